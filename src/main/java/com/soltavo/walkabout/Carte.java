/*
 * Shows a walking tour on a Google map. It reads stop names with dd/MM/yyyy dates, plus a file of
 * coordinates, from external storage into parallel lists. It then marks each stop with an icon for
 * past, today or future, and joins the stops with a red line. Tapping a marker's info window opens
 * a photo album, an audio replay or a live stream, or shows a toast, depending on the stop.
 * Background music comes from a bound MusicService, and its on/off state is kept in the "pause"
 * preference and shown by a menu icon. Lifecycle callbacks unbind the service on leaving and
 * rebind on resume, and lanceA tells in-app navigation apart from leaving with the Home key.
 */
package com.soltavo.walkabout;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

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

public class Carte extends FragmentActivity implements GoogleMap.OnMapClickListener {

	/**
	 * Read when the music service connects. When true and son is set, the music is paused.
	 */
	public static boolean setBooleanRing;

	/**
	 * Markers in the order initMap adds them: the origin first, then the stops that got an icon,
	 * from coordinate index 1 on.
	 */
	private List<Marker> markersVilles = new ArrayList<Marker>();
	/**
	 * Filled by recupEtapes, with index 0 as the origin. For each i from 1, initMap reads
	 * datesList.get(i) and locationList.get(i), so those lists need at least as many entries as
	 * this one.
	 */
	private List<LatLng> coordListVilles = new ArrayList<LatLng>();
	private List<String> locationList = new ArrayList<String>();
	private List<String> datesList = new ArrayList<String>();
	private List<String> sessionsPasses = new ArrayList<String>();
	private LatLng Session1;
	private LatLng Session2;
	private LatLng Session3;
	private LatLng Session4;
	private LatLng Session5;
	private LatLng Session6;
	private LatLng Session7;
	private LatLng Session8;

	private GoogleMap googleMap; 
	PolylineOptions polylineOptions1,polylineOptions2,polylineOptions3;
	Polyline polylineFinal, polylineFinal1, polylineFinal2;
	
	boolean gpsStatus = false;
	int typeCarte = 0;
	/**
	 * Set by verifieDate in dd/MM/yyyy form, and parsed by compareDate, so verifieDate must run
	 * before any date comparison.
	 */
	String cejour; // la date à partir de laquelle on travaille (aujourd'hui)
	public String message;
	/**
	 * archive, futur and live are written together by compareDate, and the caller reads them right
	 * after the call.
	 */
	private boolean archive;
	private boolean futur;
	private boolean live;
	boolean pauseGL = false;
	int id;
	Date aujourdhui; // la date du jour à partir de laquelle on travaille
	public static final String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";	
	String leTitre = null;
	String laDate = null;
	String licone;
	boolean phoneCalling;
	PhoneStateListener phoneStateListener;
	Menu menu;
    /**
     * Mirrors the boolean stored under the preference key "pause": true means the music plays and
     * the menu shows the sound-on icon.
     */
    boolean son; 
    boolean connection; 
    /**
     * Written by isConnected; onCreate reads this field rather than the method's return value.
     */
    boolean connected;
    private boolean charge1 = false;
    /**
     * Appended to the external storage directory; recupListing reads this file and
     * DownloadFileAsync writes it.
     */
    String fichierCharge = "/listingprev.txt";
    /**
     * Set by every va* method just before startActivity, so onUserLeaveHint does not treat the
     * switch as a Home press; onResume clears it.
     */
    boolean lanceA;
	/**
	 * True below API 16, where onCreateOptionsMenu inflates nothing and menu stays null; stoppeSon
	 * checks it before touching the icon.
	 */
	boolean vieux = false;
	
	MediaPlayer mediaPlayer;
	/**
	 * Base of the audio address built in the info window listener: the stop's name, then AUDIO/
	 * and .mp3.
	 */
	static final String url = "http://www.sound-archive.example/collection/auteurs/poesiesonore/";
    Context c;    
	
	/**
	 * Clears connected first, so a stale true never survives. It then sets connected if any WIFI
	 * or MOBILE network is both connected and available.
	 */
	public boolean isConnected(){ 	
        connected = false; 	
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 	
        if(cm != null){ 	
                NetworkInfo[] netInfo = cm.getAllNetworkInfo(); 	
                for(NetworkInfo ni: netInfo){ 
                if((ni.getTypeName().equalsIgnoreCase("WIFI") 	
                     	|| (ni.getTypeName().equalsIgnoreCase("MOBILE")))){ 		
                    if(ni.isConnected() &&  ni.isAvailable()){ 				
                        connected = true;
                        System.out.println("il y a une connexion------" +connected+ "type" +ni.getTypeName());
                    }	 
                } 
            } 
        } 
        return connected; 
    }
    
    
    // pour le service musique
    private MusicService mServ;
    private boolean mIsBound = false; 
    /**
     * Runs asynchronously after doBindService. Music is paused here only when setBooleanRing and
     * son are both true.
     */
    private ServiceConnection Scon =new ServiceConnection(){
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServ = ((MusicService.ServiceBinder)binder).getService();
            if(setBooleanRing==false) {
                System.out.println("pour l'intant le phone ne phone pas==========");
                } else {
                	// mServ has just been assigned, so stoppeSon can call the service here.
                	if (son) stoppeSon();
                	System.out.println("le phone sonne ou le phone est utilisé");

                }
        }
 
        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };
 
    /**
     * mIsBound turns true at once, before onServiceConnected has delivered mServ, so a call to
     * stoppeSon or lanceSon in that gap would find mServ still null.
     */
    void doBindService(){
        bindService(new Intent(this,MusicService.class), 
               Scon,Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }
 
    /**
     * The mIsBound guard makes repeated calls harmless; onPause, onStop, onDestroy,
     * onUserLeaveHint and the va* methods all call this.
     */
    void doUnbindService()
    {
        if(mIsBound)
        {
            unbindService(Scon);
            mIsBound = false;
        }
    }
     
   
    @Override
    public void onBackPressed() {
    	// Starts the title screen before the default back handling finishes this activity.
    	Intent i = new Intent (this, Titre.class);
		startActivity(i);
        super.onBackPressed();       // Calling SuperClass's onBackPressed
      }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below API 16 fullscreen uses a window flag; from API 16 it uses a system UI flag and
		// keeps the action bar visible for the menu.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		       vieux = true;
		  }
		else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			vieux = false;
			ActionBar actionBar = getActionBar();
			actionBar.show();
		}
		// Loads son before binding, because Scon reads it when the service connects.
		loadSon();
		retour = true;
		setContentView(R.layout.activity_carte);
	  	final TelephonyManager TelephonyMgr = (TelephonyManager)
	               getSystemService(Context.TELEPHONY_SERVICE);
	  	phoneStateListener = new TeleListener(c);
	  	TelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Both files must be read before initMap, which indexes the coordinate, name and date
		// lists together.
		recupListing();
		recupEtapes();
	
	   // Binding alone does not start playback; startService is called only when the saved
	   // preference says the music is on.
	   if (!mIsBound) {
           doBindService();
           if (son) {
           Intent objIntent = new Intent(this, MusicService.class);
           startService(objIntent);
           }
        }

	    isConnected();
	    
	    // Must come before initMap, whose compareDate calls parse cejour.
	    verifieDate(c); 	  	

		displayGpsStatus();
		
		// Without WIFI or mobile data no map is built: the user sees a toast and is sent to the
		// title screen.
		if (connected) {  		
			try {
				initMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(getApplicationContext(), "L'application ne peut afficher une carte sans connection", Toast.LENGTH_LONG).show();
			 vaTitre();
		}

	}


	/**
	 * Only informs the user with a toast; gpsStatus does not change how the map is built.
	 */
	private void displayGpsStatus() {
		ContentResolver contentResolver = getBaseContext()
			  .getContentResolver();
		  gpsStatus = Settings.Secure
			  .isLocationProviderEnabled(contentResolver, 
			  LocationManager.GPS_PROVIDER);
		  if (gpsStatus) {
			  Toast.makeText(getApplicationContext(), "GPS OK", Toast.LENGTH_SHORT).show();
		  } else {
		 	  Toast.makeText(getApplicationContext(), "GPS INACTIF", Toast.LENGTH_SHORT).show();
		  }
	}	


	private void initMap() {
		// Guarded so the map, markers, line and listener are set up only once per activity
		// instance.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			if (typeCarte==1) {
				  googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE); // pour la carte satellite
			  }
			else {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.setOnMapClickListener(this);
		
			LatLng position = new LatLng(43.296482, 5.369779999999992); // centrer la carte sur Marseille
			// Zoom 3 keeps a wide area in view around the starting point.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position , 3));


			// ajout d'un marquer pour l'origine du voyage
			id = R.drawable.ic_passe ;
			
			// default marker for origin...
			Marker mars = googleMap.addMarker(new MarkerOptions().position(coordListVilles.get(0)).title("Origine...")
					.icon(BitmapDescriptorFactory.fromResource(id)));
			markersVilles.add(mars);   

			// ajout des marqueurs pour les destinations du voyage
			for (int i = 1; i < coordListVilles.size(); i++){
				// If the date fails to parse, compareDate leaves the flags as they were, so the
				// stop gets the previous stop's icon; if no flag was ever set, it gets no marker.
				compareDate(datesList.get(i)); // comparer chaque date à la date actuelle
				   if (archive==true) { // cas de la date archive
					   id = R.drawable.ic_passe ;
					   Marker ville = googleMap.addMarker(new MarkerOptions().position(coordListVilles.get(i))
							   .title(locationList.get(i)).snippet(datesList.get(i))
							   .icon(BitmapDescriptorFactory.fromResource(id)));
					   markersVilles.add(ville); 
				   }
				   else if (futur==true) {
					   id = R.drawable.ic_avenir ;
					   Marker ville = googleMap.addMarker(new MarkerOptions().position(coordListVilles.get(i))
							   .title(locationList.get(i)).snippet(datesList.get(i))
							   .icon(BitmapDescriptorFactory.fromResource(id)));
					   markersVilles.add(ville); 	
				   }
				   else if (live==true){
					   id = R.drawable.ic_live ; //c'est la date d'aujourd'hui
					   Marker ville = googleMap.addMarker(new MarkerOptions().position(coordListVilles.get(i))
							   .title(locationList.get(i)).snippet(datesList.get(i))
							   .icon(BitmapDescriptorFactory.fromResource(id)));
					   markersVilles.add(ville);
				   }
			 }

			//rajout de la map pour les segments en rouges (les villes traversées)
			 // add polyline joignant toutes les coordonnées
		    PolylineOptions polylineOptions = new PolylineOptions();
        	
		    // The red line passes through every coordinate in file order, origin included; width
		    // and colour are set to the same values on each pass.
		    for (int i = 0; i < coordListVilles.size(); i++) {
		 	  	polylineOptions.width(5).color(Color.RED);
		 	  	polylineOptions.add(coordListVilles.get(i));
		    }
		 	googleMap.addPolyline(polylineOptions);
	
			if (googleMap==null) {
			  Toast.makeText(getApplicationContext(), "et merde! j'arrive pas à créer la carte", Toast.LENGTH_SHORT).show();
			}
			  
			//au clic sur le marqueur lance l'info
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				        public void onInfoWindowClick(Marker marker) {
				        	
				        	String letitre = marker.getTitle();
				        	
				        	// The origin marker is matched by its fixed title and opens the photo
				        	// album with the message "ALBUM".
				        	if (letitre.equals("Origine...")) {
				        		message = "ALBUM";
			            	    Intent i = new Intent(Carte.this, Replayphotos.class);
				                i.putExtra(EXTRA_MESSAGE, message);
				                doUnbindService();
				                startActivity(i);
				        	}
				        	else {
				
				        		// The audio name is the text before the first comma, with a
				        		// capital first letter and the rest in lower case. For example,
				        		// the title "PARIS, France" gives "Paris" and the message
				        		// url+"AUDIO/Paris.mp3".
				        		String LesmessagesDEP[] = letitre.split(",");
				        		String name = LesmessagesDEP[0];	  
				        		// mettre le noms des fichiers en majuscule au début des fichiers 
				        		// pour la recherche des fichiers sur le serveur
				        	    name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
				        	    message = url+"AUDIO/"+name+ ".mp3";
				        		try {
									InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									String d=marker.getSnippet(); // date du marqueur
									marker.getId();
									System.out.println("la date du marker cliqué est====="+d+"    "+id);
									
									// Uses the marker's snippet, which initMap filled with the
									// stop's date, so the branch taken matches the icon shown.
									compareDate(d); // comparer la date du marqueur cliqué à la date actuelle
											// lancer l'archive sur place locale
										   if (archive==true) {
											   System.out.println("c'est le cas archive dans carteinfo");
											   stoppeSon();
												doUnbindService();												
								        	   Intent i = new Intent(Carte.this, Replayson.class);
								        	   i.putExtra(EXTRA_MESSAGE, message);
								        	   startActivity(i);							   
										   }
										   if (futur==true) {
											   System.out.println("c'est le cas futur dans carteinfo");
												 Toast.makeText(getApplicationContext(), "Cette session n'a pas encore eu lieu vous ne pouvez pas la consulter!", Toast.LENGTH_SHORT).show();
										   }		   							  
										   if (live==true) {
											   System.out.println("c'est le cas live dans carteinfo");
												// Today's stop pauses the music and hands a stream
												// URI to whatever app handles ACTION_VIEW.
												Uri myUri = Uri.parse("http://stream.giss.tv:8000/radio-fmr.mp3");
												Intent i = new Intent(Intent.ACTION_VIEW, myUri); 
												stoppeSon();
												doUnbindService();
												startActivity(i);									   
										   }               
										        		
									leTitre = marker.getTitle();
									
								} catch (ArrayIndexOutOfBoundsException e){
									System.out.println("ArrayIndexOutOfBoundsException");
								}
				        		
				        	}
				        	}
				         });
		    }		
	}
	

	/**
	 * aujourdhui and laDate use the locale's short date-time format. cejour drops the time, so
	 * only the calendar day counts in later comparisons.
	 */
	private void verifieDate(Context context) {
		// la date du jour quand l'application est lancée

			aujourdhui = new Date(); // la date du jour quand l'application est lancée
		    DateFormat shortDateFormat = DateFormat.getDateTimeInstance(
		        DateFormat.SHORT,
		        DateFormat.SHORT);
			laDate = shortDateFormat.format(aujourdhui);

		    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		    Date today = Calendar.getInstance().getTime();        
		    cejour = df.format(today);
		    System.out.println("Report Date: " + cejour);
			System.out.println("la date initiale telle que récupérée======"+aujourdhui);
	}


	/**
	 * Both strings are parsed with the same day-only pattern, so each becomes midnight of its day
	 * and equals holds exactly for the same day. A date one day before cejour gives archive, one
	 * day after gives futur, and the same day gives live. On a ParseException no flag changes.
	 */
	private void compareDate(String s) {
		// comparer les dates
	    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date2;
		Date date1;
		try {
			date1 = formatter.parse(s);
			System.out.println(date1);

		    date2 = formatter.parse(cejour);
			if (date1.before(date2)) {
					archive = true;
					futur = false;
					live = false;
					System.out.println("archive === "+ archive);
			}
			if (date1.after(date2)) {
				futur = true;
				archive = false;
				live = false;
				System.out.println("archive === "+ archive);
			}
			if (date1.equals(date2)) {
				archive=false;
				live = true;
				futur = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}


	
	private void startDownload(String s) {
		new DownloadFileAsync().execute(s);
	}

	/**
	 * Copies the content at the given address into the external storage file named by
	 * fichierCharge, in 1024-byte chunks.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				InputStream input = new BufferedInputStream(url.openStream());
				String directory = new String(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath());
				System.out.println(directory);

				// c'est ici que le fichier est créé
				OutputStream output = new FileOutputStream(directory+fichierCharge);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// Percent of the reported length copied so far: with a length of 2048, the
					// first chunk publishes "50".
					publishProgress("" + (int)((total*100)/lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {}
			return null;

		}
	}


	/**
	 * Reads only the first line of latlong.txt, in which ';' separates the points and ','
	 * separates latitude from longitude. A missing file is only logged here; opening it then
	 * throws, and the IOException handler below catches that.
	 */
	public void recupEtapes(){
		 String directory = new String(
				 Environment.getExternalStorageDirectory()
				 .getAbsolutePath());
		 File file = new File( directory + "/latlong.txt");
		 if(!file.exists()){
			 System.out.println("le fichier "+ file + "n'existe pas");
		 }
		 BufferedReader in = null;
		 try {
			 in = new BufferedReader(new FileReader(file));
			 String line = in.readLine();
			 // an empty file lists no stops
			 if (line == null) return;
			 final String[] temp2 = line.split(";");
			 for(String element2: temp2){
				 final String[] temp = element2.split(",");
				 System.out.println("element coordonnées recuperes carte" + temp[0]);
				 // Skips the first 10 characters of the latitude part and drops the last character
				 // of the longitude part. For example, "lat/lng: (43.3,5.37)" gives "lat/lng:
				 // (43.3", read as 43.3, and "5.37)", read as 5.37.
				 double vallat = Double.parseDouble(temp[0].substring(10, temp[0].length()));
				 double vallong = Double.parseDouble(temp[1].substring(0, temp[1].length()-1));
				 LatLng position = new LatLng(vallat,vallong);
				 coordListVilles.add(position);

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
	

	 /**
	  * Reads only the first line of the listing, whose entries are separated by ';' and have the
	  * form "name: date". The name and the date go into locationList and datesList at the same
	  * index.
	  */
	 public void recupListing(){
		 String directory = new String(
				 Environment.getExternalStorageDirectory()
				 .getAbsolutePath());
		 File file = new File( directory + fichierCharge);
		 if(!file.exists()){
			 System.out.println("le fichier "+ file + "n'existe pas");
		 }
		 BufferedReader in = null;
		 try {
			 in = new BufferedReader(new FileReader(file));
			 String line = in.readLine();
			 // an empty file lists no stops
			 if (line == null) return;
			 final String[] temp2 = line.split(";");
			 for(String element2: temp2){
				 final String[] temp = element2.split(":");
				 locationList.add(temp[0]);
				 System.out.println("elements du listing recuperes dans carte" + element2);
				 // an entry without ':' keeps its place, with no date
				 final String klef = temp.length > 1 ? temp[1].substring(1, temp[1].length()) : "";
				 datesList.add(klef);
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
	
	
	/**
	 * The menu is inflated from API 16, where vieux is false; below, the menu field stays null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getMenuInflater().inflate(R.menu.carte, menu);
			this.menu = menu;
			loadSon();
			changeIcone();
		}
		return true;
	}
	
	/**
	 * The sound toggle must stay at index 4 of the carte menu; this assumes menu has been
	 * inflated.
	 */
	private void changeIcone() {
		if (son) menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundon));
		else menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundoff));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	        int ide = item.getItemId();
	        System.out.println("sondansoptions cliques =======" + son);
	          if (ide == R.id.menu_tony) {
	        	  vaPropos();     
	          } else  if (ide == R.id.menu_prog_init) {
	        	  vaProgramme();	
	          } else  if (ide == R.id.menu_memories) {
	        	  vaMedia();	
	          } else  if (ide == R.id.menu_titre) {
	        	  vaTitre();
	          } else if (ide ==R.id.menu_son) {
	        	  System.out.println("C'est le cas où l'on clique sur le menu son================");
	              if (son==true) {
		        	  System.out.println("C'est le cas où je stoppe================");
	            	  stoppeSon();
	              }
	              else if (son==false)
	            	 { // le son est arrêté jusque-là
		        	  System.out.println("c'est le cas où jexecuteLanceSon================");
		        	  lanceSon();
	            	 }

	          }
		return true;
	}


	/**
	 * Every va* method saves retour and son, unbinds, and sets lanceA so that onUserLeaveHint
	 * treats the switch as in-app navigation and leaves the music running. onResume resets lanceA
	 * to false.
	 */
	void vaPropos() {
  	  Intent i = new Intent(this, About.class);
  	  // Only vaPropos forces retour to true before saving it; the others save its current value.
  	  retour = true;
  	  saveRetour("retour", retour);
  	  saveSon("pause",son);
        doUnbindService();
        lanceA = true;
  		startActivity(i);  
	}
	

	void vaProgramme() {
  	  Intent i = new Intent(this, ProgInit.class);
  	  saveRetour("retour", retour);
  	  saveSon("pause",son);
        doUnbindService();
        lanceA = true;
			startActivity(i);  
	}
	

	void vaMedia() {
  	  Intent i = new Intent(this, Media.class);
  	  // Stops the music first, so the "pause" preference saved next is false.
  	  stoppeSon();
  	  saveRetour("retour", retour);
  	  saveSon("pause",son);
        doUnbindService();
        lanceA = true;
			startActivity(i);
	}
	
	
	void vaTitre() {
  	  Intent i = new Intent(this, Titre.class);
  	  saveRetour("retour", retour);
  	  saveSon("pause",son);
  	  System.out.println("je suis dans carte et j'enregistre le son qui devrait être false===="+son);
        doUnbindService();
        lanceA = true;
			startActivity(i);
	}
	


	@Override
	public void onMapClick(LatLng point) {
		
	}
	
    /**
     * Reads the "connection" preference, defaulting to false.
     */
    public void loadConnect() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        connection = pref.getBoolean("connection", false);
        System.out.println(connection);
    }

    
     public void loadSon() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing preference counts as music off.
        son = pref.getBoolean("pause", false);
        System.out.println(son);
    }

    
    public void saveSon(String key, boolean son) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, son);
        // commit writes synchronously, so the next activity to read the preferences sees the new
        // value.
        editor.commit();
        System.out.println("son a été enregistré comme===="+son);
    }

    public void saveRetour(String key, boolean retour) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, retour);
        editor.commit();
    }
    


    private void stoppeSon() {
    	// Outside a Home press, the music pauses, son turns false and is saved, and the menu icon,
    	// if one exists, switches to sound-off.
    	if (!Home) {
    	   mServ.pauseMusic();
    	   son=false;
    	   saveRetour("retour", retour);
    	   saveSon("pause",son);
    	   if (vieux == false && menu != null) menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundoff));
    	}
    	// After a Home press, the music pauses but son keeps its value, so the saved preference
    	// still says the music is on when onResume reloads it; retour is set true.
    	if (Home) {
    		mServ.pauseMusic();
    		saveSon("pause",son);
    	    retour = true;
    		saveRetour("retour", retour);
    	}
    }

    /**
     * The reverse of stoppeSon's normal branch: it resumes playback, saves son as true and shows
     * the sound-on icon when a menu is in use.
     */
    private void lanceSon() {
    	mServ.resumeMusic();
    	son=true;
		saveRetour("retour", retour);
    	saveSon("pause",son);
     	if (vieux == false) menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundon));
    }
    
    long userInteractionTime;
    
    @Override
    public void onUserInteraction() {
        // Records the time of the last touch or key event on this activity.
        userInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }
    
    

    @Override
    public void onUserLeaveHint(){
    	long diff = System.currentTimeMillis() - userInteractionTime;
    	super.onUserLeaveHint();
    	if (!lanceA) {
	    	  System.out.println("appname Home Key Pressed");
	    	  Home = true;
  			  stoppeSon();
  			  doUnbindService();
    	}
    	else {
  			  doUnbindService();
    		  Log.i("appname", "We are leaving, but will probably be back shortly!");
    	}
    }
    

    /**
     * Set by onUserLeaveHint and cleared by onResume; it selects which stoppeSon branch runs.
     */
    boolean Home = false;
    boolean retour = false;
    
    	@Override
        public void onPause()
            {
    				// Unbinding here pairs with the rebinding in onResume.
    				doUnbindService();
    			    super.onPause();
            }
     
    	@Override
		protected void onStop()
			{
    		  		doUnbindService();
    		  		super.onStop();
			}
    	
     
        @Override
        public void onResume()
            {
	  		// Reloads son from preferences. Back on the screen, neither the Home key nor a
	  		// navigation is under way, and the service that onPause unbound is bound again.
	  		loadSon();
	  		Home = false;
	  		lanceA = false;
	  		if (!mIsBound) doBindService();
        	super.onResume();
    	}
        @Override
		public void onDestroy()
			{
    		  // Also stops the phone-state listener registered in onCreate, so it does not outlive
    		  // the activity.
    		  doUnbindService();
    		  ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
    				  PhoneStateListener.LISTEN_NONE);
    		  super.onDestroy();
			}
	
}
