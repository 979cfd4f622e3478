/*
 * Checks how the screens lead to each other: the about screen's links and web pages, every menu
 * item listed in the table, the back key on Media and Titre's background image after a rotation.
 * Before each test a tour and its coordinates are stored, since several screens read them when
 * they open.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee(Stockage.LISTING);
		Stockage.ecrit("latlong.txt", Stockage.COORDONNEES);
	}

	/**
	 * Takes the next intent from the application's queue of started screens and gives its class
	 * name, or null once the queue is empty.
	 */
	private static String suivant() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Gives the last URL the WebView with that id loaded.
	 */
	private static String page(Activity ecran, int webview) {
		return shadowOf((WebView) ecran.findViewById(webview)).getLastLoadedUrl();
	}

	@Test
	public void aProposMeneAQuiEtQuoi() {
		shadowOf(Hote.ouvre(Titre.class, null)).clickMenuItem(R.id.menu_tony);
		assertEquals(About.class.getName(), suivant());

		About propos = Hote.ouvre(About.class, null);
		propos.findViewById(R.id.qui).performClick();
		assertEquals(Qui.class.getName(), suivant());
		propos.findViewById(R.id.quoi).performClick();
		assertEquals(Quoi.class.getName(), suivant());
		assertEquals("file:///android_asset/www/tonydiv.html", page(Hote.ouvre(Qui.class, null), R.id.webview));
		assertEquals("file:///android_asset/www/quoidiv.html", page(Hote.ouvre(Quoi.class, null), R.id.webviewquoi));
	}

	@Test
	public void lesMenusOuvrentLesEcransQuIlsNomment() {
		// Each row is a screen to open, the menu item to click on it, and the screen that item
		// must start.
		Object[][] chemins = {
				{ Titre.class, R.id.menu_prog_init, ProgInit.class }, { Titre.class, R.id.menu_carte, Carte.class },
				{ Titre.class, R.id.menu_memories, Media.class },
				{ ProgInit.class, R.id.menu_carte, Carte.class }, { ProgInit.class, R.id.menu_titre, Titre.class },
				{ ProgInit.class, R.id.menu_tony, About.class }, { ProgInit.class, R.id.menu_memories, Media.class },
				{ Carte.class, R.id.menu_tony, About.class }, { Carte.class, R.id.menu_prog_init, ProgInit.class },
				{ Carte.class, R.id.menu_memories, Media.class }, { Carte.class, R.id.menu_titre, Titre.class },
				{ Media.class, R.id.menu_carte, Carte.class }, { Media.class, R.id.menu_prog_init, ProgInit.class },
				{ Media.class, R.id.menu_titre, Titre.class }, { Media.class, R.id.menu_tony, About.class },
				{ Replayson.class, R.id.menu_tony, About.class }, { Replayson.class, R.id.menu_prog_init, ProgInit.class },
				{ Replayson.class, R.id.menu_carte, Carte.class }, { Replayson.class, R.id.menu_memories, Media.class },
				{ Replayson.class, R.id.menu_titre, Titre.class } };
		for (Object[] chemin : chemins) {
			Activity ecran = Hote.ouvre(((Class<?>) chemin[0]).asSubclass(Activity.class), null);
			// Empties the queue of screens started while opening, so the check below only sees the
			// one the menu item starts.
			while (suivant() != null) {
			}
			shadowOf(ecran).clickMenuItem((Integer) chemin[1]);
			// The message names the screen and item id, so a failing row can be told apart.
			assertEquals(chemin[0] + " " + chemin[1], ((Class<?>) chemin[2]).getName(), suivant());
		}
	}

	@Test
	public void retourDeMediaOuvreTitre() {
		Hote.ouvre(Media.class, null).onBackPressed();
		assertEquals(Titre.class.getName(), suivant());
	}

	@Test
	public void tournerTitreChangeLImageDeFond() {
		Titre titre = Hote.ouvre(Titre.class, null);
		ImageView fond = (ImageView) titre.findViewById(R.id.imageView1);
		// A copy of the current configuration, so only the orientation changes when it is handed
		// to Titre.
		Configuration config = new Configuration(titre.getResources().getConfiguration());

		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		titre.onConfigurationChanged(config);
		// Landscape must give the _h image and portrait the _v image.
		assertEquals(R.drawable.ratio_test_h, shadowOf(fond.getDrawable()).getCreatedFromResId());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		titre.onConfigurationChanged(config);
		assertEquals(R.drawable.ratio_test_v, shadowOf(fond.getDrawable()).getCreatedFromResId());
	}
}
