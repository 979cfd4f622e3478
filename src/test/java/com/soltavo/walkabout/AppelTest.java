/*
 * Checks how a phone call affects the background music: with the call state set to ringing or
 * off-hook, opening a screen pauses the music, stores false under pause and shows the sound-off
 * icon; with no call, the music keeps playing and the sound-on icon shows. Each test starts with
 * pause set to true.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppelTest {

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee(Stockage.LISTING);
		Stockage.preferences().edit().putBoolean("pause", true).commit();
	}

	/**
	 * Sets the call state that the shadowed TelephonyManager reports to the screens.
	 */
	private static void appel(int etat) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(etat);
	}

	@Test
	public void unEcranOuvertPendantUnAppelMetLaMusiqueEnPause() {
		appel(TelephonyManager.CALL_STATE_RINGING);
		Titre titre = Hote.ouvre(Titre.class, null);
		assertFalse(Hote.musique.mPlayer.isPlaying());
		assertFalse(Stockage.preferences().getBoolean("pause", true));
		assertEquals(R.drawable.ic_soundoff, SonTest.icone(titre.menu.getItem(4)));

		// Restores the playing state left by the ringing case, so the off-hook case is judged on
		// its own.
		Stockage.preferences().edit().putBoolean("pause", true).commit();
		Hote.musique.resumeMusic();
		appel(TelephonyManager.CALL_STATE_OFFHOOK);
		Hote.ouvre(Quoi.class, null);
		assertFalse(Hote.musique.mPlayer.isPlaying());
		assertFalse(Stockage.preferences().getBoolean("pause", true));
	}

	@Test
	public void sansAppelRienNEstMisEnPause() {
		appel(TelephonyManager.CALL_STATE_IDLE);
		Titre titre = Hote.ouvre(Titre.class, null);
		assertTrue(Hote.musique.mPlayer.isPlaying());
		assertTrue(Stockage.preferences().getBoolean("pause", false));
		assertEquals(R.drawable.ic_soundon, SonTest.icone(titre.menu.getItem(4)));
	}
}
