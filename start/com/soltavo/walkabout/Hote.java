package com.soltavo.walkabout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The part of a device that Robolectric leaves to its caller, shared by the tests and the start:
 * a network with its type name, the real MusicService behind bindService and startService, and
 * media info for every sound and URL.
 */
public final class Hote {

	public static MusicService musique;

	public static void prepare() {
		reseau(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		musique = Robolectric.setupService(MusicService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), musique.onBind(null));
	}

	/** Brings the WIFI network up, or takes every network down. */
	public static void reseau(boolean enLigne) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf(
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.clearAllNetworks();
		if (enLigne) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			cm.setActiveNetworkInfo(wifi);
		}
	}

	/** Runs what is due on the main thread, and hands each startService to the MusicService. */
	public static void avance() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent demande;
		while ((demande = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			musique.onStartCommand(demande, 0, 0);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances until the condition holds, for at most ten seconds of background work. */
	public static boolean attends(BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 10000;
		avance();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
			avance();
		}
		return condition.getAsBoolean();
	}
}
