/*
 * Checks the session reminder from end to end: accepting the next-session dialog on Titre asks
 * AlarmActivity to set an alarm for the session day, the alarm opens Song, which rings and shows a
 * notice until OK, and afterwards the dialog only reports the date. It also checks that leaving
 * Song stops the ringing and that an unreadable date sets nothing.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class RappelTest {

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee(Stockage.LISTING);
	}

	/**
	 * Taps the next-session view on Titre and returns the dialog it shows.
	 */
	private static AlertDialog ouvreLaProchaineSession() {
		Titre titre = Hote.ouvre(Titre.class, null);
		titre.findViewById(R.id.nextsession).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ouiPoseLeRappelQuiOuvreSongLeJourDeLaSession() throws Exception {
		ouvreLaProchaineSession().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Hote.avance();
		Intent demande = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), demande.getComponent().getClassName());
		assertEquals("06/06/2099", demande.getStringExtra(Titre.EXTRA_MESSAGE));

		AlarmActivity alarme = Hote.ouvre(AlarmActivity.class, demande);
		// Parsed with the same pattern as AlarmActivity, so it is the first millisecond of that
		// day in the default time zone, the value the alarm and the alarme preference must hold.
		long jour = new SimpleDateFormat("dd/MM/yyyy").parse("06/06/2099").getTime();
		assertTrue(Stockage.preferences().getBoolean("fixee", false));
		assertEquals(jour, Stockage.preferences().getLong("alarme", 0));
		ShadowAlarmManager.ScheduledAlarm prevue = shadowOf((AlarmManager) alarme
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(jour, prevue.getTriggerAtMs());
		// The alarm's PendingIntent is opened to check that it targets Song.
		Intent rappel = shadowOf(prevue.operation).getSavedIntent();
		assertEquals(Song.class.getName(), rappel.getComponent().getClassName());
		assertTrue(alarme.isFinishing());

		Song song = Hote.ouvre(Song.class, rappel);
		MediaPlayer son = song.m;
		assertTrue(son.isPlaying());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aujourd'hui session Walkabout...", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Hote.avance();
		// END means the player was released once OK was pressed.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(son).getState());
		assertTrue(song.isFinishing());

		AlertDialog ensuite = ouvreLaProchaineSession();
		// Once the reminder is set, the dialog shows the session day and date, hides the yes
		// button and labels the other one OK.
		assertEquals("Prochaine session: Samedi - 06/06/2099", shadowOf(ensuite).getMessage().toString());
		assertEquals(View.GONE, ensuite.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals("OK", ensuite.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void songQuitteSansOKArreteLaSonnerie() {
		ActivityController<Song> song = Hote.lance(Song.class, null);
		MediaPlayer son = song.get().m;
		// Leaving Song through pause, stop and destroy, without pressing OK, must still release
		// the player.
		song.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(son).getState());
	}

	@Test
	public void uneDateIllisibleNePoseRien() {
		Intent demande = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class)
				.putExtra(Titre.EXTRA_MESSAGE, "bientot");
		AlarmActivity alarme = Hote.ouvre(AlarmActivity.class, demande);

		assertFalse(Stockage.preferences().getBoolean("fixee", false));
		assertNull(shadowOf((AlarmManager) alarme.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm());
	}
}
