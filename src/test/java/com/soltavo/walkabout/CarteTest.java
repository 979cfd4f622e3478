/*
 * Checks the map screen: one marker per stop, a red line through the stored coordinates, the
 * screen each marker's info window opens, and the return to Titre when offline. Before each test
 * the tour holds four stops, two past, one far in the future and one today, and latlong.txt holds
 * their coordinates, so the expected icons run passe, passe, avenir, live.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarteTest {

	/**
	 * The stored coordinates with one more point appended, so there is a position for each of the
	 * four stops.
	 */
	static final String COORDONNEES = Stockage.COORDONNEES + ";lat/lng: (48.856614,2.352222)";

	@Before
	public void prepare() throws Exception {
		Hote.prepare();
		Stockage.tournee("Marseille: 06/07/2019;AVIGNON, France: 12/03/2022;Lyon: 06/06/2099;Paris: "
				+ Stockage.aujourdhui());
		Stockage.ecrit("latlong.txt", COORDONNEES);
	}

	/** A tap on the marker's row of the map's view, which stands for its info window. */
	private static Intent tape(Carte carte, int rang) {
		ViewGroup vue = (ViewGroup) carte.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		((ViewGroup) vue.getChildAt(0)).getChildAt(rang).performClick();
		Hote.avance();
		// Returns null when the tap starts no screen, which the future stop's check relies on.
		return shadowOf(carte).getNextStartedActivity();
	}

	@Test
	public void unMarqueurParEtapeEtUneLigneRouge() {
		Carte carte = Hote.ouvre(Carte.class, null);
		GoogleMap map = ((SupportMapFragment) carte.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		List<String> positions = new ArrayList<String>();
		int[] icones = { R.drawable.ic_passe, R.drawable.ic_passe, R.drawable.ic_avenir, R.drawable.ic_live };
		// The first marker is titled Origine... rather than with its stop's name; the others keep
		// the names from the tour.
		String[] titres = { "Origine...", "AVIGNON, France", "Lyon", "Paris" };
		for (int i = 0; i < 4; i++) {
			Marker marqueur = map.markers.get(i);
			assertEquals(titres[i], marqueur.getTitle());
			assertEquals(icones[i], marqueur.options.icon.resourceId);
			positions.add(marqueur.options.position.toString());
		}
		assertEquals(COORDONNEES, String.join(";", positions));
		PolylineOptions ligne = map.polylines.get(0).options;
		assertEquals(Color.RED, ligne.color);
		// The point list prints as [a, b, ...]; swapping the separators and dropping the brackets
		// gives the same semicolon form as COORDONNEES.
		assertEquals(COORDONNEES, ligne.points.toString().replace(", ", ";").replaceAll("^\\[|\\]$", ""));
	}

	@Test
	public void lesFenetresDesMarqueursOuvrentLeurEtape() {
		Carte carte = Hote.ouvre(Carte.class, null);

		Intent passe = tape(carte, 1);
		assertEquals(Replayson.class.getName(), passe.getComponent().getClassName());
		assertEquals("http://www.sound-archive.example/collection/auteurs/poesiesonore/AUDIO/Avignon.mp3",
				passe.getStringExtra(Carte.EXTRA_MESSAGE));

		// The future stop opens nothing and only warns with a toast.
		assertEquals(null, tape(carte, 2));
		assertEquals("Cette session n'a pas encore eu lieu vous ne pouvez pas la consulter!",
				ShadowToast.getTextOfLatestToast());

		Intent live = tape(carte, 3);
		assertEquals(Intent.ACTION_VIEW, live.getAction());
		assertEquals("http://stream.giss.tv:8000/radio-fmr.mp3", live.getDataString());

		// Tapping the origin opens the bundled album rather than a recording.
		Intent origine = tape(carte, 0);
		assertEquals(Replayphotos.class.getName(), origine.getComponent().getClassName());
		assertEquals("ALBUM", origine.getStringExtra(Carte.EXTRA_MESSAGE));
	}

	@Test
	public void horsLigneRetourneATitre() {
		Hote.reseau(false);
		Carte carte = Hote.ouvre(Carte.class, null);

		assertEquals("L'application ne peut afficher une carte sans connection",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Titre.class.getName(),
				shadowOf(carte).getNextStartedActivity().getComponent().getClassName());
	}
}
