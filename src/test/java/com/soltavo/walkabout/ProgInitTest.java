/*
 * Checks that the programme screen reads listingprev.txt from external storage, shows every stop
 * after the first, and lists the weekly availabilities.
 */
package com.soltavo.walkabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProgInitTest {

	@Before
	public void prepare() {
		Hote.prepare();
	}

	@Test
	public void montreLesEtapesApresLaPremiereEtLesDisponibilites() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "listingprev.txt").toPath(),
				"Marseille: 06/07/2019;Avignon: 12/03/2022;Lyon: 06/06/2099".getBytes());

		ProgInit prog = Robolectric.buildActivity(ProgInit.class).setup().get();

		String programme = ((TextView) prog.findViewById(R.id.programmeinit)).getText().toString();
		// Marseille, the first stop, is left out; each stop after it is preceded by a space and
		// followed by a line break, which leaves a trailing space.
		assertEquals(" Avignon: 12/03/2022\n Lyon: 06/06/2099\n ", programme);
		String dispos = ((TextView) prog.findViewById(R.id.disponibilites)).getText().toString();
		assertTrue(dispos, dispos.contains("Mercredi: repetitions\n "));
	}
}
