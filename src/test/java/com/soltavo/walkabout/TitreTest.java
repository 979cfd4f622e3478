/*
 * Robolectric tests of the Titre screen. Each test writes the tour's files to external storage
 * through Stockage, then opens the screen with Hote.ouvre so that its onCreate reads them. The
 * assertions check which views a listing with or without today's date shows and what a click on
 * them opens.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitreTest {

	@Before
	public void prepare() {
		// Runs before every test, so each one opens Titre with WIFI up and a freshly bound
		// MusicService.
		Hote.prepare();
	}

	@Test
	public void sansDateDuJourMontreLesPotardsEtLaProchaineSession() throws Exception {
		// None of the three dates (2019, 2022, 2099) is today, so the screen takes its no-session
		// branch.
		Stockage.tournee(Stockage.LISTING);
		Titre titre = Hote.ouvre(Titre.class, null);

		assertEquals(View.VISIBLE, titre.findViewById(R.id.potards).getVisibility());
		assertEquals(View.INVISIBLE, titre.findViewById(R.id.ic_live).getVisibility());

		titre.findViewById(R.id.nextsession).performClick();
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog joins the lines of informations.txt with a space: "Prochaine session:\nSamedi
		// - 06/06/2099\n" becomes "Prochaine session: Samedi - 06/06/2099".
		assertEquals("Prochaine session: Samedi - 06/06/2099\nVoulez vous recevoir une notification?",
				shadowOf(dialogue).getMessage().toString());
	}

	@Test
	public void uneListeVideEtUneSessionSansDateOuvrentTitre() throws Exception {
		Stockage.ecrit("listingprev.txt", "");
		Stockage.ecrit("informations.txt", "Prochaine session:\nbientot\n");
		Titre titre = Hote.ouvre(Titre.class, null);

		assertEquals(View.VISIBLE, titre.findViewById(R.id.potards).getVisibility());
		titre.findViewById(R.id.nextsession).performClick();
		assertEquals("Prochaine session: bientot\nVoulez vous recevoir une notification?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unJourDeSessionMontreLeLiveQuiOuvreLeFlux() throws Exception {
		// Today's date, in the listing's dd/MM/yyyy form, puts the middle stop on today.
		Stockage.tournee("Marseille: 06/07/2019;Avignon: " + Stockage.aujourdhui() + ";Lyon: 06/06/2099");
		Titre titre = Hote.ouvre(Titre.class, null);

		assertEquals(View.GONE, titre.findViewById(R.id.potards).getVisibility());
		assertEquals(View.VISIBLE, titre.findViewById(R.id.ic_live).getVisibility());
		assertEquals("aujourd'hui session walkabout live !", ShadowToast.getTextOfLatestToast());
		// The preference is read with 0 as its default, so 1 means the screen stored it.
		assertEquals(1, Stockage.preferences().getInt("toast", 0));

		titre.findViewById(R.id.ic_live).performClick();
		Intent flux = shadowOf(titre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, flux.getAction());
		assertEquals("http://live1.radiovague.com:8000/blurfm", flux.getDataString());
	}
}
