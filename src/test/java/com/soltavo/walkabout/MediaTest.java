/*
 * Checks the Media list and the replay screens it opens, against a local test site that serves the
 * recordings. The list's groups are audio, video and photos; each test taps a stop through tape,
 * then opens the returned intent itself. It covers playback and seeking, a stop with no recording,
 * a slow network, the photo pages and the offline case.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import site.Site;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	static final String SITE = "http://www.sound-archive.example/media/";
	Site site;

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		site = Site.demarre();
		Stockage.tournee(Stockage.LISTING);
		// With connection true the list hands out the site's addresses; the offline test sets it
		// to false.
		Stockage.preferences().edit().putBoolean("connection", true).commit();
	}

	@After
	public void arrete() {
		site.arrete();
	}

	/** Taps a stop of a group in Media's list, and returns the screen it asks for. */
	private static Intent tape(int groupe, int etape) {
		Media media = Hote.ouvre(Media.class, null);
		ExpandableListView liste = media.getExpandableListView();
		// Builds the child view the list would show for that stop and clicks it directly, without
		// scrolling the list.
		liste.getExpandableListAdapter().getChildView(groupe, etape, false, null, liste).performClick();
		Hote.avance();
		// Reads the application's queue of started screens, so null means the tap opened nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static int pages(Intent intent) throws Exception {
		Replayphotos photos = Hote.ouvre(Replayphotos.class, intent);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vpg);
		// The adapter appears only once the photos are loaded, so the page count is read after
		// waiting for it.
		assertTrue(Hote.attends(() -> pager.getAdapter() != null));
		return pager.getAdapter().getCount();
	}

	/** Opens the audio of the first stop, and waits until it plays by itself. */
	private static Replayson joue() throws Exception {
		Intent audio = tape(0, 0);
		assertEquals(SITE + "AUDIO/Avignon.mp3", audio.getStringExtra(Media.EXTRA_MESSAGE));
		Replayson replay = Hote.ouvre(Replayson.class, audio);
		// Waits for playback, which begins asynchronously after the screen opens.
		assertTrue(Hote.attends(() -> replay.mPlayer.isPlaying()));
		return replay;
	}

	private static void touche(View vue, int code) {
		vue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void audioOuvreReplaysonQuiJoueLaSession() throws Exception {
		Replayson replay = joue();
		assertEquals("session Avignon", ((TextView) replay.findViewById(R.id.session)).getText().toString());
		assertEquals(View.GONE, replay.findViewById(R.id.load).getVisibility());
	}

	@Test
	public void enPauseLaBarreDeplaceLaLectureEtLeRetourArreteLeControleur() throws Exception {
		Replayson replay = joue();
		touche(replay.mediacontroller, KeyEvent.KEYCODE_MEDIA_PAUSE);
		// The MediaController's seek bar is looked up by the platform's internal id name, as it
		// has no public id.
		SeekBar barre = (SeekBar) replay.mediacontroller.findViewById(Resources.getSystem()
				.getIdentifier("mediacontroller_progress", "id", "android"));
		touche(barre, KeyEvent.KEYCODE_DPAD_RIGHT);
		int voulu = barre.getProgress();
		Hote.avance();
		assertTrue(voulu > 0);
		// After the queued work runs, the player's position must equal the bar's new progress.
		assertEquals(voulu, replay.mPlayer.getCurrentPosition());

		touche(replay.mediacontroller, KeyEvent.KEYCODE_MEDIA_PLAY);
		replay.onBackPressed();
		// Two seconds of idle main looper let the back press finish the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(replay.isFinishing());
	}

	@Test
	public void uneSessionSansEnregistrementRameneAMedia() throws Exception {
		// The second stop of the audio group is expected to have no recording on the site.
		Replayson replay = Hote.ouvre(Replayson.class, tape(0, 1));

		assertTrue(Hote.attends(() -> shadowOf(replay).peekNextStartedActivity() != null));
		assertEquals("Désolé, Cette session n'a pas (encore?) été enregistrée...", ShadowToast.getTextOfLatestToast());
		assertEquals(Media.class.getName(), shadowOf(replay).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A site that takes the requests and never answers, as on a slow network: the screens show
	 * their loading text and wait for it off the main thread.
	 */
	@Test
	public void unReseauLentNeFigePasLesEcrans() throws Exception {
		// The intents are taken while the site still answers; the site is then stopped so only the
		// silent proxy is reachable.
		Intent audio = tape(0, 0);
		Intent photos = tape(2, 1);
		site.arrete();
		// A socket that listens on a free port but never accepts: requests routed to it through
		// the proxy properties hang. The daemon timer closes it after ten seconds so the test
		// cannot hang if an assertion fails first.
		try (ServerSocket muet = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(muet.getLocalPort()));
			new Timer(true).schedule(new TimerTask() {
				public void run() {
					try {
						muet.close();
					} catch (IOException e) {
					}
				}
			}, 10000);
			Replayson replay = Hote.ouvre(Replayson.class, audio);
			Replayphotos album = Hote.ouvre(Replayphotos.class, photos);
			// Neither screen may have given up or moved on while the requests hang, and the audio
			// screen shows its loading view.
			assertNull(shadowOf(replay).peekNextStartedActivity());
			assertNull(shadowOf(album).peekNextStartedActivity());
			assertEquals(View.VISIBLE, replay.findViewById(R.id.load).getVisibility());
			// Closing the socket makes the pending requests fail, after which the album screen
			// starts another screen.
			muet.close();
			assertTrue(Hote.attends(() -> shadowOf(album).peekNextStartedActivity() != null));
		}
		// Restarts the site so the after-test stop has a running site to stop.
		site = Site.demarre();
	}

	@Test
	public void videoOuvreReplayvideoSurLeMp4() {
		Intent video = tape(1, 0);
		assertEquals(Replayvideo.class.getName(), video.getComponent().getClassName());

		Replayvideo replay = Hote.ouvre(Replayvideo.class, video);
		ShadowVideoView vue = shadowOf((VideoView) replay.findViewById(R.id.video));
		assertEquals(SITE + "VIDEO/Avignon.mp4", vue.getVideoURIString());
		assertEquals(ShadowVideoView.START, vue.getCurrentVideoState());
	}

	@Test
	public void photosFeuilletteLesPhotosDeLEtapeEtLAlbum() throws Exception {
		Intent etape = tape(2, 1);
		assertEquals(SITE + "PHOTOS/Avignon/pic", etape.getStringExtra(Media.EXTRA_MESSAGE));
		assertEquals(2, pages(etape));

		Intent origine = tape(2, 0);
		assertEquals("ALBUM", origine.getStringExtra(Media.EXTRA_MESSAGE));
		// The origin album gives one page per file in the assets album folder.
		assertEquals(RuntimeEnvironment.getApplication().getAssets().list("album").length, pages(origine));
	}

	@Test
	public void uneListeVideLaisseLAlbumDeLOrigine() throws Exception {
		Stockage.tournee("");
		assertEquals("ALBUM", tape(2, 0).getStringExtra(Media.EXTRA_MESSAGE));
	}

	@Test
	public void unePhotoIllisibleMontreLesPrecedentes() throws Exception {
		// With Nimes as the second stop, its photos give a single page.
		Stockage.tournee("Marseille: 06/07/2019;Nimes: 01/05/2023");
		assertEquals(1, pages(tape(2, 1)));
	}

	@Test
	public void horsLigneSeulLAlbumDeLOrigineSOuvre() throws Exception {
		Stockage.preferences().edit().putBoolean("connection", false).commit();

		// Offline, audio opens nothing and a toast explains why.
		assertNull(tape(0, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Faute de connection seuls"));
		// A stop's photos fall back to the bundled album, which again shows two pages.
		Intent photos = tape(2, 1);
		assertEquals("ALBUM", photos.getStringExtra(Media.EXTRA_MESSAGE));
		assertEquals(2, pages(photos));
	}
}
