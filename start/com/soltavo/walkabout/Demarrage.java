/*
 * Runs the app from its launcher activity against the local Site, whose proxy settings send its
 * downloads to a folder of files, and prints every screen on the way. Through ouvre, each started
 * activity is opened with Hote and its views are walked by montre. The loop ends at Titre; then
 * the test waits for latlong.txt and prints the three tour files. The closing site.arrete clears
 * the proxy properties.
 */
package com.soltavo.walkabout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import site.Site;

/**
 * The start: the site's stand-in, then the app's launcher activity as a user opens it, and each
 * screen it leads to until the home screen, printed; then the files the downloads wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void demarre() throws Exception {
		Site site = Site.demarre();
		Hote.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity ecran = ouvre(intent);
		// Stops at Titre, or when no further activity is started within Hote.attends' ten seconds;
		// peek only looks, and the get below takes the intent.
		while (!(ecran instanceof Titre)
				&& Hote.attends(() -> shadowOf(app).peekNextStartedActivity() != null)) {
			ecran = ouvre(shadowOf(app).getNextStartedActivity());
		}
		File dossier = Environment.getExternalStorageDirectory();
		// The downloads may still be running in the background; if the file is missing after ten
		// seconds, the loop prints "(absent)" instead of failing.
		Hote.attends(() -> new File(dossier, "latlong.txt").exists());
		for (String nom : new String[] { "informations.txt", "listingprev.txt", "latlong.txt" }) {
			File fichier = new File(dossier, nom);
			System.out.println("== " + fichier + "\n"
					+ (fichier.exists() ? new String(Files.readAllBytes(fichier.toPath())) : "(absent)"));
		}
		site.arrete();
	}

	private static Activity ouvre(Intent intent) throws Exception {
		// The intent must name its component, because the class is loaded by that name.
		Activity ecran = Hote.ouvre(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		System.out.println("== " + ecran.getClass().getSimpleName());
		montre(ecran.getWindow().getDecorView());
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		return ecran;
	}

	private static void montre(View vue) {
		if (vue.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView is itself a ViewGroup, so it is tested first and its children are never walked.
		if (vue instanceof WebView) {
			System.out.println("page: " + shadowOf((WebView) vue).getLastLoadedUrl());
		} else if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
			System.out.println(((TextView) vue).getText());
		} else if (vue instanceof ImageView && vue.getId() != View.NO_ID) {
			System.out.println("[" + vue.getResources().getResourceEntryName(vue.getId()) + "]");
		} else if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				montre(((ViewGroup) vue).getChildAt(i));
			}
		}
	}
}
