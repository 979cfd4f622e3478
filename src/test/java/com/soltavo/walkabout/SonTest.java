/*
 * Checks the sound item and the home key on the screens bound to the music service. The pause
 * preference reads true while the music is wanted; the sound item flips it and the icon, while the
 * home key only pauses the music. It also checks that after leaving with home and returning, the
 * screen is still bound and its sound item still works, and that the home key pauses the music
 * after a return from another screen.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SonTest {

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee(Stockage.LISTING);
		// Each test starts with the music wanted.
		Stockage.preferences().edit().putBoolean("pause", true).commit();
	}

	/**
	 * Gives the drawable resource the item's icon was made from.
	 */
	static int icone(MenuItem item) {
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void lItemSonArreteEtRelanceLaMusique() {
		Titre titre = Hote.ouvre(Titre.class, null);
		assertTrue(Hote.musique.mPlayer.isPlaying());
		// Item 4 of the menu is the sound item.
		assertEquals(R.drawable.ic_soundon, icone(titre.menu.getItem(4)));

		shadowOf(titre).clickMenuItem(R.id.menu_son);
		assertFalse(Hote.musique.mPlayer.isPlaying());
		assertEquals(R.drawable.ic_soundoff, icone(titre.menu.getItem(4)));
		assertFalse(Stockage.preferences().getBoolean("pause", true));

		shadowOf(titre).clickMenuItem(R.id.menu_son);
		assertTrue(Hote.musique.mPlayer.isPlaying());
		assertEquals(R.drawable.ic_soundon, icone(titre.menu.getItem(4)));
		assertTrue(Stockage.preferences().getBoolean("pause", false));
	}

	@Test
	public void laToucheHomeMetLaMusiqueEnPauseSansChangerLeChoix() {
		Titre titre = Hote.ouvre(Titre.class, null);
		titre.onUserLeaveHint();

		assertFalse(Hote.musique.mPlayer.isPlaying());
		assertTrue(Stockage.preferences().getBoolean("pause", false));
	}

	/** Leaves the screen and comes back to it. */
	private static void revient(ActivityController<? extends Activity> ecran) {
		ecran.pause().stop().restart().start().resume();
		Hote.avance();
	}

	@Test
	public void deRetourApresLaToucheHomeLItemSonArreteLaMusique() throws Exception {
		Stockage.ecrit("latlong.txt", Stockage.COORDONNEES);
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Activity> classe : Arrays.asList(Titre.class, ProgInit.class, Carte.class)) {
			// Each class gets a fresh wanted and playing state before it is opened, since the
			// previous round turned the music off.
			Stockage.preferences().edit().putBoolean("pause", true).commit();
			Hote.musique.resumeMusic();
			ActivityController<? extends Activity> ecran = Hote.lance(classe, null);
			ecran.userLeaving();
			revient(ecran);
			// The screen's Scon connection must still be bound to the service after the return.
			assertTrue(classe.getName(), shadowOf(app).getBoundServiceConnections()
					.contains(ReflectionHelpers.getField(ecran.get(), "Scon")));

			shadowOf(ecran.get()).clickMenuItem(R.id.menu_son);
			assertFalse(classe.getName(), Hote.musique.mPlayer.isPlaying());
			assertEquals(classe.getName(), R.drawable.ic_soundoff,
					icone(ReflectionHelpers.<Menu>getField(ecran.get(), "menu").getItem(4)));
			assertFalse(classe.getName(), Stockage.preferences().getBoolean("pause", true));
			ecran.pause().stop().destroy();
		}
	}

	@Test
	public void deRetourDUnAutreEcranLaToucheHomeMetLaMusiqueEnPause() {
		// Each row is a screen and a menu item that starts another screen from it.
		Object[][] cas = { { Titre.class, R.id.menu_prog_init }, { ProgInit.class, R.id.menu_carte } };
		for (Object[] un : cas) {
			Hote.musique.resumeMusic();
			ActivityController<? extends Activity> ecran = Hote.lance(
					((Class<?>) un[0]).asSubclass(Activity.class), null);
			shadowOf(ecran.get()).clickMenuItem((Integer) un[1]);
			// Coming back after the other screen, the home key must still pause the music.
			revient(ecran);
			ecran.userLeaving();
			assertFalse(un[0].toString(), Hote.musique.mPlayer.isPlaying());
		}
	}
}
