/*
 * Plays a video whose address arrives as a string extra: the string is parsed to a Uri, handed to
 * the VideoView and started at once, with a MediaController for play, pause and seek.
 */
package com.soltavo.walkabout;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the mp4 URL received in the intent, with a MediaController.
 */
public class Replayvideo extends Activity {

	public final static String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	VideoView video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replayvideo);

		String message = getIntent().getStringExtra(EXTRA_MESSAGE);
		video = (VideoView) findViewById(R.id.video);
		// Anchoring the controller to the video view places its bar over that view.
		MediaController mediacontroller = new MediaController(this);
		mediacontroller.setAnchorView(video);
		video.setMediaController(mediacontroller);
		video.setVideoURI(Uri.parse(message));
		video.start();
	}
}
