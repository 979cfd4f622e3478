package com.soltavo.walkabout;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The tour's files in external storage, where Pretitre leaves them, and the preferences. */
final class Stockage {

	static final String LISTING = "Marseille: 06/07/2019;Avignon: 12/03/2022;Lyon: 06/06/2099";
	static final String INFOS = "Prochaine session:\nSamedi - 06/06/2099\n";
	/** The stops' coordinates, as Pretitre saves them in latlong.txt. */
	static final String COORDONNEES = "lat/lng: (43.296482,5.36978);lat/lng: (43.949317,4.805528);"
			+ "lat/lng: (45.764043,4.835659)";

	static File fichier(String nom) {
		return new File(Environment.getExternalStorageDirectory(), nom);
	}

	static void ecrit(String nom, String contenu) throws IOException {
		Files.write(fichier(nom).toPath(), contenu.getBytes());
	}

	static String lit(File fichier) {
		try {
			return new String(Files.readAllBytes(fichier.toPath()));
		} catch (IOException e) {
			return null;
		}
	}

	/** The listing with informations.txt, whose last line names the next session. */
	static void tournee(String listing) throws IOException {
		ecrit("listingprev.txt", listing);
		ecrit("informations.txt", INFOS);
	}

	static String aujourdhui() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
}
