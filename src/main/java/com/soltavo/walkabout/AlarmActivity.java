package com.soltavo.walkabout;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets the reminder for the session date received from Titre (dd/MM/yyyy): an alarm that opens
 * Song on that day, and the preferences fixee and alarme that Titre reads back.
 */
public class AlarmActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String laDate = getIntent().getStringExtra(Titre.EXTRA_MESSAGE);
		try {
			Date date = new SimpleDateFormat("dd/MM/yyyy").parse(laDate);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext()).edit();
			editor.putBoolean("fixee", true);
			editor.putLong("alarme", date.getTime());
			editor.commit();

			PendingIntent song = PendingIntent.getActivity(this, 0, new Intent(this, Song.class),
					PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), song);

			Toast.makeText(getApplicationContext(), "Notification posée pour le " + laDate,
					Toast.LENGTH_LONG).show();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		startActivity(new Intent(this, Titre.class));
		finish();
	}
}
