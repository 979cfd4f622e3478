/*
 * Checks the start screen that fetches the texts from the site before opening Titre: online it
 * copies three site files into local files and sets connection and pause; offline it warns, sets
 * connection false, writes nothing and opens Titre; with the site unreachable it still opens
 * Titre.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import site.Site;

@RunWith(RobolectricTestRunner.class)
public class PretitreTest {

	@Before
	public void prepare() {
		Hote.prepare();
	}

	@Test
	public void telechargeLesTextesDuSiteEtOuvreTitre() throws Exception {
		Site site = Site.demarre();
		try {
			Pretitre pretitre = Hote.ouvre(Pretitre.class, null);
			// Each pair is a file of the test site and the local file it must be copied to.
			String[][] copies = { { "texts/infos.txt", "informations.txt" },
					{ "texts/listing.txt", "listingprev.txt" }, { "texts/downlode.txt", "latlong.txt" } };
			for (String[] copie : copies) {
				String attendu = Stockage.lit(new File(Site.DOSSIER, copie[0]));
				// Downloads finish off the main thread, so each copy is awaited until its content
				// matches the site file.
				assertTrue(copie[1], Hote.attends(() -> attendu.equals(Stockage.lit(Stockage.fichier(copie[1])))));
			}
			assertTrue(Hote.attends(() -> shadowOf(pretitre).peekNextStartedActivity() != null));
			assertEquals(Titre.class.getName(),
					shadowOf(pretitre).getNextStartedActivity().getComponent().getClassName());
			assertTrue(Stockage.preferences().getBoolean("connection", false));
			assertTrue(Stockage.preferences().getBoolean("pause", false));
		} finally {
			site.arrete();
		}
	}

	@Test
	public void horsLignePrevientEtOuvreTitre() throws Exception {
		Hote.reseau(false);
		Pretitre pretitre = Hote.ouvre(Pretitre.class, null);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Faute de connection 3G ou WiFi"));
		assertFalse(Stockage.preferences().getBoolean("connection", true));
		assertEquals(Titre.class.getName(),
				shadowOf(pretitre).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Stockage.fichier("informations.txt").exists());
	}

	@Test
	public void unSiteInjoignableOuvreQuandMemeTitre() throws Exception {
		int port;
		// Opening and closing a socket yields a free port that nothing listens on, so proxied
		// requests are refused.
		try (ServerSocket ferme = new ServerSocket(0)) {
			port = ferme.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
		try {
			Pretitre pretitre = Hote.ouvre(Pretitre.class, null);
			assertTrue(Hote.attends(() -> shadowOf(pretitre).peekNextStartedActivity() != null));
			assertEquals(Titre.class.getName(),
					shadowOf(pretitre).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Clearing the proxy keeps later tests off the dead port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
