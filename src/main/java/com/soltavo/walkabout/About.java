/*
 * Shows the about layout and wires its two views: tapping qui starts the Qui screen and tapping
 * quoi starts the Quoi screen, each on top of this one.
 */
package com.soltavo.walkabout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The about section: leads to Qui and Quoi.
 */
public class About extends Activity {

	public static boolean setBooleanRing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// About.this is needed because inside the anonymous listener a plain this is the listener,
		// not a Context.
		findViewById(R.id.qui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(About.this, Qui.class));
			}
		});
		findViewById(R.id.quoi).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(About.this, Quoi.class));
			}
		});
	}
}
