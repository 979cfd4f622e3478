package com.soltavo.walkabout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

/**
 * The part of a device that Robolectric leaves to its caller, shared by the tests and the start:
 * a network with its type name, the real MusicService behind bindService and startService, media
 * info for every sound and URL, and no bitmap from data that is no image.
 */
public final class Hote {

	public static MusicService musique;
	private static int liens;

	public static void prepare() {
		reseau(true);
		liens = 0;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As on a device, data that is no image decodes to no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Application app = RuntimeEnvironment.getApplication();
		musique = Robolectric.setupService(MusicService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), musique.onBind(null));
		// As on a device, unbindService leaves the connection's onServiceDisconnected alone.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// As on a device, URLConnection.getContent() hands over the stream whatever the type (the
		// JVM would decode an image/jpeg itself). The factory can be set once per JVM.
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				public Object getContent(URLConnection connexion) throws IOException {
					return connexion.getInputStream();
				}
			});
		} catch (Error dejaPose) {
		}
	}

	/** Names the networks, WIFI and MOBILE, and brings WIFI up or leaves both down. */
	public static void reseau(boolean enLigne) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		reseau(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		reseau(cm, ConnectivityManager.TYPE_WIFI, "WIFI", enLigne);
	}

	private static void reseau(ShadowConnectivityManager cm, int type, String nom, boolean connecte) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connecte ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, connecte,
				connecte ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", nom);
		cm.setNetworkInfo(type, info);
		if (connecte) {
			cm.setActiveNetworkInfo(info);
		}
	}

	/**
	 * Opens a screen as a device does: what its onCreate asked of startService reaches the
	 * service before the posted onServiceConnected.
	 */
	public static <T extends Activity> T ouvre(Class<T> classe, Intent intent) {
		return lance(classe, intent).get();
	}

	/** The same, with the screen's controller, to take it through its lifecycle. */
	public static <T extends Activity> ActivityController<T> lance(Class<T> classe, Intent intent) {
		ActivityController<T> ecran = Robolectric.buildActivity(classe, intent).create();
		avance();
		ecran.start().postCreate(null).resume().visible().topActivityResumed(true);
		avance();
		return ecran;
	}

	/** Hands each startService to the MusicService, then runs what is due on the main thread. */
	public static void avance() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		do {
			// Robolectric lists each bindService among the started services too: those are skipped.
			int binds = app.getBoundServiceConnections().size() + app.getUnboundServiceConnections().size();
			Intent demande;
			while ((demande = app.getNextStartedService()) != null) {
				if (liens < binds) {
					liens++;
				} else {
					musique.onStartCommand(demande, 0, 0);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (app.peekNextStartedService() != null);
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
