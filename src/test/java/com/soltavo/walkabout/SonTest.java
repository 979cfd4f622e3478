package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SonTest {

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee(Stockage.LISTING);
		Stockage.preferences().edit().putBoolean("pause", true).commit();
	}

	static int icone(MenuItem item) {
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void lItemSonArreteEtRelanceLaMusique() {
		Titre titre = Hote.ouvre(Titre.class, null);
		assertTrue(Hote.musique.mPlayer.isPlaying());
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
}
