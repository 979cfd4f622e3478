package com.soltavo.walkabout;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * The background music: raw/tony in a loop once the service is started. The screens bind to it
 * and pause or resume it from their sound item.
 */
public class MusicService extends Service {

	private final IBinder mBinder = new ServiceBinder();
	MediaPlayer mPlayer;

	public class ServiceBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPlayer = MediaPlayer.create(this, R.raw.tony);
		mPlayer.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mPlayer.start();
		return START_STICKY;
	}

	public void pauseMusic() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void resumeMusic() {
		if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	@Override
	public void onDestroy() {
		mPlayer.release();
		mPlayer = null;
		super.onDestroy();
	}
}
