/*
 * Plays a bundled sound as soon as the screen opens and shows an alert over it. OK stops and
 * releases the player, then closes the activity. If the screen is left another way, onDestroy
 * releases the player instead.
 */
package com.soltavo.walkabout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;

public class Song extends Activity{
	
	
	MediaPlayer m;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        m = MediaPlayer.create(getApplicationContext(), R.raw.gaji);
        m.start();
        
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Notification");
        dlgAlert.setMessage("Aujourd'hui session Walkabout...");
        
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	 m.stop();
         		 m.release();
         		 // Clearing the field stops onDestroy, which follows finish, from releasing the
         		 // player a second time.
         		 m = null;
         		dialog.cancel();
         		finish();
            }});
        
        
        dlgAlert.show();

	}

	/** Left without OK (back, rotation): the sound stops with the screen. */
	@Override
	protected void onDestroy() {
		if (m != null) {
			m.release();
			m = null;
		}
		super.onDestroy();
	}

}
