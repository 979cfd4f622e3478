package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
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
		liste.getExpandableListAdapter().getChildView(groupe, etape, false, null, liste).performClick();
		Hote.avance();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static int pages(Intent intent) throws Exception {
		Replayphotos photos = Hote.ouvre(Replayphotos.class, intent);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vpg);
		assertTrue(Hote.attends(() -> pager.getAdapter() != null));
		return pager.getAdapter().getCount();
	}

	@Test
	public void audioOuvreReplaysonQuiJoueLaSession() {
		Intent audio = tape(0, 0);
		assertEquals(SITE + "AUDIO/Avignon.mp3", audio.getStringExtra(Media.EXTRA_MESSAGE));

		Replayson replay = Hote.ouvre(Replayson.class, audio);
		assertEquals("session Avignon", ((TextView) replay.findViewById(R.id.session)).getText().toString());
		assertEquals(View.GONE, replay.findViewById(R.id.load).getVisibility());
		replay.mediacontroller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
		assertTrue(replay.mPlayer.isPlaying());
	}

	@Test
	public void uneSessionSansEnregistrementRameneAMedia() {
		Replayson replay = Hote.ouvre(Replayson.class, tape(0, 1));

		assertEquals("Désolé, Cette session n'a pas (encore?) été enregistrée...", ShadowToast.getTextOfLatestToast());
		assertEquals(Media.class.getName(), shadowOf(replay).getNextStartedActivity().getComponent().getClassName());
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
		assertEquals(RuntimeEnvironment.getApplication().getAssets().list("album").length, pages(origine));
	}

	@Test
	public void horsLigneSeulLAlbumDeLOrigineSOuvre() throws Exception {
		Stockage.preferences().edit().putBoolean("connection", false).commit();

		assertNull(tape(0, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Faute de connection seuls"));
		Intent photos = tape(2, 1);
		assertEquals("ALBUM", photos.getStringExtra(Media.EXTRA_MESSAGE));
		assertEquals(2, pages(photos));
	}
}
