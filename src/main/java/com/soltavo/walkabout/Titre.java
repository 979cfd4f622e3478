/*
 * Runs the title screen: binds to and starts the music service, restores sound and return flags
 * from the default shared preferences, and reads two text files from external storage to decide
 * whether a session takes place today. The dates of the listing, and a saved alarm date when
 * "fixee" is set, are compared with today; any match shows the live icon and a one-time toast,
 * otherwise the other image stays. Tapping the next-session image opens a dialog that can start
 * AlarmActivity with the date text taken from informations.txt. The menu's navigation methods save
 * the flags, unbind, stop call listening and set lanceA, so onUserLeaveHint can tell them from the
 * Home key, which pauses the music; onResume undoes these steps. sonStop and sonLance need mServ
 * connected, and the sound icon is expected at menu index 4.
 */
package com.soltavo.walkabout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Titre extends ActionBarActivity implements MediaPlayer.OnCompletionListener {

	/**
	 * Key under which open() hands mes to AlarmActivity.
	 */
	public final static String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	Context c;
	Bitmap resizedBitmap;
	/**
	 * Read in onServiceConnected: when true, the service that just connected has its music paused
	 * if son is set.
	 */
	public static boolean setBooleanRing;

	private MediaPlayer mediaPlayer;

	/**
	 * Set on connect and cleared on disconnect; sonStop and sonLance call it directly, so they
	 * must only run once the connection is made.
	 */
	private com.soltavo.walkabout.MusicService mServ;
	boolean charge1 = false;
	/**
	 * Appended to the external storage root to name the download target.
	 */
	String fichierCharge = "/ajouts.txt";

	/**
	 * Source width and height used by getResizedBitmap in place of the bitmap's own size.
	 */
	int w;
	int h;
	/**
	 * Parallel lists filled by recupListing: index i of both belongs to the same entry, and an
	 * entry without a date holds "".
	 */
	private List<String> datesList = new ArrayList<String>();
	private List<String> locationList = new ArrayList<String>();
	String[] resultat;
	/**
	 * Last line of informations.txt; stays null when the file cannot be read or has no lines.
	 */
	String info = null;
	Spanned infohtml = null;
	
	/**
	 * True while music should play; saved under the key "pause" and loaded with default false.
	 */
	boolean son = true;
	
	boolean pause = false;

	private ImageView session = null;
	private ImageView livecesoir = null;
	
	private ImageView potards = null;

	Menu menu;

	/**
	 * Set true by compareDate on a date equal to today, and nothing here sets it back to false, so
	 * one matching date is enough.
	 */
	boolean live = false;
	/**
	 * Like alarmeF, this reflects only the last date compared.
	 */
	boolean archive = false;
	/**
	 * Holds the "toast" preference, which becomes 1 once the live toast has been shown.
	 */
	int fois = 0;
	boolean montreToast = true;
	PhoneStateListener phoneStateListener;
	String d;
	String cejour;
	String prochaine;
	/**
	 * Alarm time in milliseconds from the "alarme" preference; 0 when none was saved.
	 */
	public long duree;
	public String mes;
	public String message;
	public boolean fixee;

	/**
	 * True from a va* navigation call until the next onResume.
	 */
	boolean lanceA;
	SharedPreferences sharedPrefs;
	boolean alarmeF;
	String laDate = null;
	AlertDialog alertDialog;
	RelativeLayout.LayoutParams logonextparams;

	/**
	 * Set by onUserLeaveHint when no navigation is pending; it switches sonStop to its Home
	 * branch, and onResume clears it.
	 */
	boolean Home;
	boolean sauveParams = false;
	/**
	 * Set by the back key and by a Home-key stop, persisted under "retour", and read in onCreate
	 * and onResume.
	 */
	private boolean retour = false;
	private boolean connection;

	/**
	 * Set as soon as a bind is requested, without waiting for the connection callback.
	 */
	private boolean mIsBound = false;

	long userInteractionTime = 0;

	void doBindService() {
		bindService(new Intent(this, MusicService.class), Scon,
				Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	/**
	 * Guarded by mIsBound, so onPause, onStop, onUserLeaveHint, onDestroy and the navigation
	 * methods can each call it and only the first call unbinds.
	 */
	void doUnbindService() {
		if (mIsBound) {
			unbindService(Scon);
			mIsBound = false;
		}
	}

	Date aujourdhui;

	private ServiceConnection Scon = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			mServ = null;
		}

		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast needs a binder of type MusicService.ServiceBinder.
			mServ = ((MusicService.ServiceBinder) binder).getService();
			// The call state, read when the screen listens in onCreate, pauses the music once
			// the service is here.
			if (!setBooleanRing) {
				System.out
						.println("pour l'intant le phone ne phone pas==========");
			} else {
				if (son == true) {
					sonStop();
				}
				System.out
						.println("le phone sonne ou le phone est utilisé");
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Before Jelly Bean, full screen comes from a window flag and the support action bar; from
		// Jelly Bean on, from a system UI flag and the platform action bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getSupportActionBar();
			actionBar.show();
		} else {
			View decorView = getWindow().getDecorView();
			// Hide the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

			decorView.setSystemUiVisibility(uiOptions);
			android.app.ActionBar actionBar = getActionBar();
			System.out
					.println("je démarre et je veux savoir ce qui se passe avec load son"+son);
			actionBar.show();
		}

		// Besides binding, the service is also started, so it keeps running after the screen
		// unbinds.
		if (mIsBound == false) {

			doBindService();
			Intent objIntent = new Intent(this, MusicService.class);
			startService(objIntent);

		}

		loadConnect();
		
		loadSon();
		System.out.println("je starte dans titre et je veux savoir ce qui se passe avec load son"+son);
		loadRetour();
		// After a back-key or Home-key exit, son is loaded again and then forced to false for this
		// instance; the saved "pause" value stays as it was until something saves it.
		if (retour == true) {
			loadSon();
			son = false;
		}

		// Must come before the findViewById calls below.
		setContentView(R.layout.activity_titre);
		
	
		// Listen for phone call state changes
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneStateListener = new TeleListener(c);
		TelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


	
		// compareDate parses cejour, so verifieDate must run before the loop, and recupListing
		// must have filled datesList.
		recupListing();
		verifieDate(c);

		// Each listed date is compared; a date that fails to parse, such as an empty one, is
		// printed and skipped.
		for (int i = 0; i < datesList.size(); i++) {
			compareDate(datesList.get(i));
		
		}
		recupInfos();
		loadFixee();
		// A saved alarm whose day, formatted dd/MM/yyyy into d, is today also turns live on.
		if (fixee == true) {
			loadAlarme();
			getDate(duree, "dd/MM/yyyy");
			compareDate(d);

		}

		// The trimmed text after the first "-" of the last line of informations.txt becomes the
		// value sent to AlarmActivity. For example, "Samedi - 14/03/2015" gives "14/03/2015"; with
		// no file or no "-", it is empty and AlarmActivity sets nothing.
		String[] morceaux = String.valueOf(info).split("-");
		prochaine = morceaux.length > 1 ? morceaux[1].trim() : "";
		mes = prochaine;
		session = (ImageView) findViewById(R.id.nextsession);

		session.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(v);

			}
		});
		// The toast shows only while the stored count is not 1.
		loadToast();
		if (fois == 1) {
			montreToast = false;
		}
		System.out.println("live===============" + live);
		potards = (ImageView) findViewById(R.id.potards);
		livecesoir = (ImageView) findViewById(R.id.ic_live);
		if (live == false) {
			livecesoir.setVisibility(View.INVISIBLE);
			potards.setVisibility(View.VISIBLE);
			livecesoir.invalidate();
			potards.invalidate();
		}
		if (live == true) {

			// The toast lasts 15000 ms; saving 1 under "toast" makes later creations skip it.
			if (montreToast == true) {
				showToast(15000);
				saveToast("toast", 1);
			}
			potards.setVisibility(View.GONE);
			livecesoir.setVisibility(View.VISIBLE);

			livecesoir.invalidate();
			potards.invalidate();

			// The click unbinds and pauses the music before handing the stream address to another
			// app through ACTION_VIEW.
			livecesoir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doUnbindService();
					sonStop();
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://live1.radiovague.com:8000/blurfm"));
					startActivity(i);

				}
			});

		}

	}

	@SuppressWarnings({ "resource" })
	public void recupListing() {
		BufferedReader in = null;
		String directory = new String(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		File file = new File(directory + "/listingprev.txt");
		if (!file.exists()) {
			System.out.println("le fichier " + file + "n'existe pas");
		}
		try {
			in = new BufferedReader(new FileReader(file));

			// Only the first line holds the listing; an empty file lists no stops
			String ligne = in.readLine();
			if (ligne == null) return;
			String[] splited = ligne.split(";");

			for (String s : splited) {
				String[] asd = s.split(":");
				locationList.add(asd[0]);

				// an entry without ':' keeps its place, with no date
				String date = asd.length > 1 ? asd[1].substring(1, asd[1].length()) : "";
				datesList.add(date);
			}

		} catch (IOException e) {
			System.out.println("There was a problem: " + e);
			e.printStackTrace();
		} finally {
			try {
				// When the reader was never opened, closing it throws and the empty catch absorbs
				// it.
				in.close();
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void verifieDate(Context context) {
		aujourdhui = new Date();
		DateFormat shortDateFormat = DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT);
		laDate = shortDateFormat.format(aujourdhui);

		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date today = Calendar.getInstance().getTime();
		cejour = df.format(today);

	}

	/**
	 * Both dates go through the same dd/MM/yyyy pattern, so both sit at midnight and "equal" means
	 * the same day. With cejour 14/03/2015, "13/03/2015" sets archive true, "15/03/2015" sets it
	 * false, and "14/03/2015" sets alarmeF and live and leaves archive alone.
	 */
	private void compareDate(String s) {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		try {

			Date date1 = formatter.parse(s);
			Date date2 = formatter.parse(cejour);
			if (date1.before(date2)) {
				archive = true;
				alarmeF = false;
			}

			if (date1.after(date2)) {
				archive = false;
				alarmeF = false;
			}

			if (date1.equals(date2)) {
				alarmeF = true;
				live = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without a fixed alarm, the dialog offers a notification with yes and no buttons; with one,
	 * it shows the info and a single dismiss button.
	 */
	public void open(View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		if (fixee == false) {
			alertDialogBuilder
					.setMessage("Prochaine session: "
							+ info
							+ "\nVoulez vous recevoir une notification?");

		} else {
			alertDialogBuilder.setMessage("Prochaine session: " + info);

		}

		if (fixee == false) {
			alertDialogBuilder.setPositiveButton(R.string.positive_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Flags are saved and the service unbound before AlarmActivity starts,
							// as in the va* methods.
							doUnbindService();
							saveSon("pause", son);
							saveRetour("retour", retour);
							Intent positiveActivity = new Intent(Titre.this,
									AlarmActivity.class);
							positiveActivity.putExtra(EXTRA_MESSAGE, mes);
							startActivity(positiveActivity);
						}
					});
		}
		if (fixee == false) {
			alertDialogBuilder.setNegativeButton(R.string.negative_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// alertDialog is the dialog created at the end of this method, so it
							// is set by the time a button is pressed.
							alertDialog.dismiss();
						}
					});
		}
		if (fixee == true) {
			alertDialogBuilder.setNegativeButton(R.string.negative_button2,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();

						}

					});
		}

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Runs the download off the UI thread.
	 */
	private void startDownload(String s) {

		new DownloadFileAsync().execute(s);
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		/**
		 * Opens a connection only to read the length, then a second stream for the bytes, and
		 * copies them in 1024-byte chunks to the file named by fichierCharge. Progress is
		 * published as a percent string, for example 512 of 2048 bytes gives "25". Any exception
		 * ends the copy without a message; finally closes both streams.
		 */
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream output = null;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				// -1 when the server sends no length, which makes the published percentages
				// negative.
				int lenghtOfFile = conexion.getContentLength();

				input = new BufferedInputStream(url.openStream());
				String directory = new String(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath());
				System.out.println(directory);

				output = new FileOutputStream(directory
						+ fichierCharge);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					output.write(data, 0, count);

				}

				charge1 = true;
				System.out.println("j'ecris---------" + charge1);

				output.flush();

				output.close();
				input.close();
				charge1 = true;
				System.out.println("j'ecris---------" + "File downloaded"
						+ charge1);

			} catch (Exception e) {
			} finally {
				try {
					output.close();
				} catch (Exception e) {
				}
				try {
					input.close();
				} catch (Exception e) {
				}
			}

			return null;

		}

	}

	/**
	 * Keeps only the last line of informations.txt; a file with no lines leaves info as it was,
	 * which is null the first time.
	 */
	public void recupInfos() {

		@SuppressWarnings("resource")
		BufferedReader in = null;
		String directory = new String(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		File file = new File(directory + "/informations.txt");
		if (!file.exists()) {
			System.out.println("le fichier " + file + "n'existe pas");
		}
		try {
			in = new BufferedReader(new FileReader(file));
			String line = "";

			// Keep the last line of the file
			while ((line = in.readLine()) != null) {

				info = line;

			}

		} catch (IOException e) {
			System.out.println("There was a problem: " + e);
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	@SuppressWarnings({ "deprecation", "unused" })
	public int getScreenOrientation() {
		Display getOrient = getWindowManager().getDefaultDisplay();
		int orientation;

		ImageView instructions = (ImageView) findViewById(R.id.imageView1);

		if (getOrient.getWidth() == getOrient.getHeight()) {
			// square
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (getOrient.getWidth() < getOrient.getHeight()) {
				// portrait
				orientation = Configuration.ORIENTATION_PORTRAIT;
				instructions.setImageResource(R.drawable.ratio_test_v);

			} else {

				// landscape
				orientation = Configuration.ORIENTATION_LANDSCAPE;
				instructions.setImageResource(R.drawable.ratio_test_h);
			}
		}
		return orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		ImageView instructions = (ImageView) findViewById(R.id.imageView1);
		ImageView logo = (ImageView) findViewById(R.id.nextsession);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			instructions.setImageResource(R.drawable.ratio_test_h);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					logo.getLayoutParams());
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			logo.setPadding(45, 0, 0, 0);
			logo.setLayoutParams(lp);
			logo.invalidate();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			instructions.setImageResource(R.drawable.ratio_test_v);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					logo.getLayoutParams());
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			logo.setPadding(0, 0, 26, 5);

			logo.setLayoutParams(lp);

			logo.invalidate();
		}

	}

	/**
	 * A LENGTH_SHORT toast is shown again every 500 ms so it stays up for the whole duration;
	 * 15000 ms gives about 30 ticks before onFinish cancels it.
	 */
	private void showToast(int duration) {

		final Toast toast = Toast.makeText(getBaseContext(),
				"aujourd'hui session walkabout live !", Toast.LENGTH_SHORT);
		toast.show();
		new CountDownTimer(duration, 500) {
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			public void onFinish() {
				toast.cancel();
			}
		}.start();
	}

	/**
	 * Saved synchronously with commit, so loadToast sees the value right away.
	 */
	public void saveToast(String key, int i) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, i);
		editor.commit();
	}

	public void loadToast() {
		fois = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getInt("toast", 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.titre, menu);
		this.menu = menu;

		loadSon();
		changeIcone();

		return true;
	}

	/**
	 * Expects the sound item at index 4 of the inflated menu. With sound off after a return, it
	 * also pauses the music through sonStop, which needs mServ connected.
	 */
	private void changeIcone() {

		if (son == true) {
			menu.getItem(4).setIcon(
					getResources().getDrawable(R.drawable.ic_soundon));
		} else {
			menu.getItem(4).setIcon(
					getResources().getDrawable(R.drawable.ic_soundoff));
			if (retour == true && son==false){
				sonStop();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_tony) {
			vaPropos();
		} else if (id == R.id.menu_prog_init) {
			vaProgramme();
		} else if (id == R.id.menu_carte) {
			vaCarte();
		} else if (id == R.id.menu_memories) {

			// The music is paused before the media screen opens.
			sonStop();
			vaMedia();

		} else if (id == R.id.menu_son && son == true) {
			if (son == true) {
				son = false;

				sonStop();

				saveSon("pause", son);

			}

		} else if (id == R.id.menu_son && son == false) {
			son = true;

			saveSon("pause", son);
			sonLance();

		}

		return true;
	}

	/**
	 * All four va* methods take the same steps before starting their screen: save son and retour,
	 * unbind, stop call listening, and set lanceA so the coming onUserLeaveHint is not taken for
	 * the Home key.
	 */
	void vaCarte() {
		Intent i = new Intent(this, Carte.class);

		saveSon("pause", son);
		saveRetour("retour", retour);
		doUnbindService();
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		lanceA = true;
		
		startActivity(i);
	}

	void vaPropos() {
		Intent i = new Intent(this, About.class);
		doUnbindService();

		saveSon("pause", son);
		saveRetour("retour", retour);
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		lanceA = true;
		
		startActivity(i);
	}

	void vaProgramme() {

		saveSon("pause", son);
		saveRetour("retour", retour);
		doUnbindService();
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		Intent i = new Intent(this, ProgInit.class);
		lanceA = true;
		
		startActivity(i);

	}

	void vaMedia() {
		Intent i = new Intent(this, Media.class);
		saveSon("pause", son);
		saveRetour("retour", retour);
		doUnbindService();

		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		lanceA = true;
		
		startActivity(i);
	}

	/**
	 * Needs mServ. The icon waits for the menu, which follows the saved "pause" when it is built.
	 */
	void sonStop() {
		// A normal stop turns the icon off and saves son as false. A Home-key stop pauses the
		// service but saves son unchanged and saves retour as true, so the next start knows the
		// screen was left.
		if (Home == false) {
			System.out
					.println("C'est le cas du standard stoppe son===============");
			mServ.pauseMusic();
			if (menu != null) menu.getItem(4)
					.setIcon(
							getResources().getDrawable(R.drawable.ic_soundoff));
			son = false;
			saveSon("pause", son);

		}
		if (Home == true) {
			System.out
					.println("C'est le cas du home button stoppe son===============");
			mServ.pauseMusic();
			saveSon("pause", son);
			retour = true;
			saveRetour("retour", retour);

		}
	}

	/**
	 * Needs both mServ and menu; menu exists only after onCreateOptionsMenu has run.
	 */
	void sonLance() {
		mServ.resumeMusic();
		son = true;

		menu.getItem(4).setIcon(
				getResources().getDrawable(R.drawable.ic_soundon));
		saveSon("pause", son);
	}

	/**
	 * With nothing saved, the default false starts the screen with sound off.
	 */
	public void loadSon() {
		son = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("pause", false);

	}

	/**
	 * Writes the given value under the given key with a synchronous commit; every caller here
	 * passes the key "pause".
	 */
	public void saveSon(String key, boolean son) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, son);
		editor.commit();
		System.out.println("son a été enregistré comme===="+son);
	}

	public void loadRetour() {
		retour = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("retour", false);

	}

	public void saveRetour(String key, boolean ret) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, ret);
		editor.commit();
	}

	/**
	 * Scale factors are the target size over the fields w and h, not over bm's size, so bm must be
	 * at least w by h. For example, w=400, h=300 with a 200 by 150 target gives 0.5 and 0.5. The
	 * result is also kept in resizedBitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		resizedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, false);

		return resizedBitmap;
	}

	/**
	 * The player built with new is replaced by the one MediaPlayer.create returns for the raw
	 * resource; son is set true once it starts.
	 */
	public void initPlayer() {

		mediaPlayer = null;
		mediaPlayer = new MediaPlayer();

		mediaPlayer = MediaPlayer.create(this, R.raw.tony);

		try {
			mediaPlayer.start();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		}

		mediaPlayer.setOnCompletionListener(this);

		son = true;
	}

	/**
	 * Completion of the clip triggers no action.
	 */
	public void onCompletion(MediaPlayer mp) {
		return;
	}

	public void loadConnect() {
		connection = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("connection", false);
		System.out.println("connection ========="+connection);
	}

	public void loadFixee() {
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		fixee = sharedPrefs.getBoolean("fixee", false);
	}

	/**
	 * Reads the alarm time, 0 when none was saved.
	 */
	public void loadAlarme() {
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		duree = sharedPrefs.getLong("alarme", 0);
	}

	/**
	 * Stores the result in d instead of returning it; a value of 0 formats as the epoch day in the
	 * device's time zone.
	 */
	public void getDate(long milliSeconds, String dateFormat) {

		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		d = formatter.format(calendar.getTime());
		System.out.println("après transformation une alarme aété posée pour le====="+d);
	}

	@Override
	public void onPause() {
		super.onPause();
		doUnbindService();

	}

	@Override
	protected void onStop() {
		super.onStop();
		doUnbindService();
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {

			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onUserInteraction() {
		// Records the time of each touch or key event.
		userInteractionTime = System.currentTimeMillis();
		super.onUserInteraction();
	}

	@Override
	public void onUserLeaveHint() {
		long t = System.currentTimeMillis() - userInteractionTime;
		super.onUserLeaveHint();
	
		// lanceA is set only by the va* navigation methods, and onResume clears it. Any other
		// leave hint counts as the Home key and pauses the music.
		if (lanceA == false) {
			System.out.println("appname Home Key Pressed");
			Home = true;
			sonStop();

			doUnbindService();
		} else {
			// A navigation in progress only unbinds here; the music is not paused.
			doUnbindService();
			Log.i("appname",
					"We are leaving, but will probably be back shortly!");
		}

	}

	@Override
	public void onBackPressed() {
		// super finishes the screen; the flags saved afterwards let the next onCreate know it was
		// left with the back key.
		super.onBackPressed();
		retour = true;
		saveRetour("retour", retour);
		saveSon("pause", son);
	
	}

	@Override
	public void onResume() {
		super.onResume();

		// Back on the screen: neither the Home key nor a navigation is under way, and the call
		// listener that onStop and the va* methods removed listens again.
		Home = false;
		lanceA = false;
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		// son is reloaded only after a return; otherwise the field keeps its current value.
		loadRetour();
		doBindService();
		if (retour == true) {
			loadSon();
			System.out.println("SON DANS ONRESUME DE TITRE====="+son);

		}
		System.out.println("le son dans les shared on resume est===="+son);
		System.out.println("le service est abonné========="+"ou pas?======="+mIsBound);
		getScreenOrientation();
		loadToast();
		if (fois == 1) {
			montreToast = false;
		}

		// info is read again, but prochaine and mes keep the values computed in onCreate.
		recupInfos();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getSupportActionBar();
			actionBar.show();

		} else {
			View decorView = getWindow().getDecorView();
			// Hide the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

			decorView.setSystemUiVisibility(uiOptions);
			ActionBar actionBar = getSupportActionBar();

			actionBar.show();
		}

	}

	@Override
	public void onDestroy() {

		// Unbinds before the activity is torn down; a no-op when already unbound.
		doUnbindService();
		super.onDestroy();
	}

}
