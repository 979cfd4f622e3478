/*
 * Splash screen that shows a local web page while it fetches the app's text files, then opens
 * Titre. onCreate checks for a Wi-Fi or mobile connection; offline, it stores connection=false and
 * opens Titre at once. Online, it starts a chain of DownloadFileAsync tasks: each one copies a URL
 * into the external file named by fichierCharge, increments fois, then sets the next file name and
 * queues the next download, so fois and fichierCharge together drive the sequence. Every path to
 * Titre goes through lanceTitre, which first saves retour=false and pause=true.
 */
package com.soltavo.walkabout;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Pretitre extends Activity {
	public static final String EXTRA_MESSAGE = "com.soltavo.walkabout";
	
	 public String message;
	
	
	 /**
	  * Output file under the external storage root for the download about to run; doInBackground
	  * rewrites it before queuing the next task, so the listing lands in /listingprev.txt where
	  * Media reads it.
	  */
	 String fichierCharge = "/informations.txt"; 
	 	
	   boolean charge1 = false; 
	   
	   boolean connected = false;
	   boolean son = true ;
	   
	  boolean retour ;
	  
	  
	 
	    @Override 
	    public void onResume() { 
	    	
	    	//fixeur à portrait 
	    	
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 	  
	 	       
	    	super.onResume();
	   	 }
	  

		@Override@SuppressWarnings("NullableProblems")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    } else {
		        View decorView = getWindow().getDecorView();
		        // Hide the status bar.
		        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		        decorView.setSystemUiVisibility(uiOptions);
		        // Hide the action bar as well.
		        ActionBar actionBar = getActionBar();
		        actionBar.hide();
		    }
		
		
		setContentView(R.layout.activity_pretitre);	
		
	
		try{
	    	 
		   // JavaScript is enabled for the bundled page; any failure while loading it is only
		   // logged, so the connection check and downloads below still run.
		   mWebView = (WebView) findViewById(R.id.webview);
		    mWebView.getSettings().setJavaScriptEnabled(true); 
		    mWebView.loadUrl("file:///android_asset/www/vinyl.html");	
             
	     }
	     
	     catch (Exception e){
	      
	      System.out.println(e);
	     }
		
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		// Sets the connected field as a side effect; the branch below reads that field, not the
		// return value.
		isConnected();

	
	 
		
		if(connected ==true){
			
		  
			 
			 startDownload(
				     "http://www.sound-archive.example/texts/infos.txt"); 
			
			
		} 
		else{
			 
			
		 	Toast.makeText(getApplicationContext(), "Faute de connection 3G ou WiFi, certaines des fonctions de cette application seront indisponibles", Toast.LENGTH_LONG).show();
			
			// Only this branch stores false, and isConnected stores true when it finds a network,
			// so every launch rewrites the flag the adapter reads.
			saveConnect("connection", false);
			
			// hors ligne, l'application s'ouvre quand même
			lanceTitre();
		}
		
      
	}
	 
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pretitre, menu);
		return true;
	} 
	
	SharedPreferences sharedPrefs;
	
	private WebView mWebView; 
	private long startTime = 0L; 
	

	private boolean delai = false; 
	
 
	 public String info = null;  

	
	 @SuppressWarnings("NullableProblems")
	  class DownloadFileAsync extends AsyncTask<String, String, String> { 
		  
		 

	        /**
	         * Runs off the main thread and copies text[0] to directory + fichierCharge, 1024 bytes
	         * at a time.
	         */
	        @Override 
	        protected String doInBackground(String... text) {
	                InputStream input = null;
	                OutputStream output = null;
	                try  
	                {
	                        URL url = new URL(text[0]);

	                        // The explicit connect raises an unreachable host before the output
	                        // file is created; the bytes are then read through a separate
	                        // openStream call.
	                        URLConnection conexion = url.openConnection();
	                        conexion.connect();

	                        input = new BufferedInputStream(url.openStream());
	                       
	                        String directory = new String (Environment.getExternalStorageDirectory().getAbsolutePath());

	                        output = new FileOutputStream(directory+fichierCharge);
	                        
	                        System.out.println("lancement"+fois+fichierCharge); 

	                        byte data[] = new byte[1024];
	                        int count;
	                        while ((count = input.read(data)) != -1)
	                        {
	                             
	                                output.write(data, 0, count);
	                        }
	                        output.flush();
	                        output.close();
	                        input.close();
	                }
	                // A failed download does not stop the chain: the next file is fetched, then
	                // Titre opens.
	                catch (Exception e) {}
	                finally {
	                        try { output.close(); } catch (Exception e) {}
	                        try { input.close(); } catch (Exception e) {}
	                }
	        // fois counts finished attempts, whether they succeeded or not: 1 after
	        // informations.txt, 2 after listingprev.txt, and 3 after latlong.txt, which triggers
	        // nothing further.
	        fois++;
	                        
	                        if(fois == 1){ 

	                        
	                        	   // The name is changed before the next task is queued; with
	                        	   // AsyncTask's serial execute, that task runs and reads it only
	                        	   // after this one ends.
	                        	   fichierCharge = "/listingprev.txt"; 
	                        	
	                           	 startDownload(
	                    	     "http://www.sound-archive.example/texts/listing.txt");
	                            	 
	                         }
	                           
	                        if(fois == 2){ 

	                        	   fichierCharge = "/latlong.txt"; 
	                        	
	                           	 // Titre opens right after the third download is queued, without
	                           	 // waiting for latlong.txt to finish.
	                           	 startDownload(
	                    	     "http://www.sound-archive.example/texts/downlode.txt");
	
        	                          saveSon("pause", son);
	                                System.out.println("je recupereles latitudes"+fois);

	                                System.out.println("loadson dans le menu pretitre est ========"+son);
	                                
	                              		lanceTitre();
	                                
	                         } 
 
	                return null;
	        }


	                                                } 
	

	 
		private int fois = 0;
		private final int intervalle=5000; 
		private Handler handler = new Handler(); 
		
		private Runnable updateTimerThread = new Runnable() { 
			public void run() {
				
				timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
				
				if ( timeInMilliseconds >= 10000 ){ 
			
					delai  = true;
				
				System.out.println("delai=======++++++++++++++++++++++++"+delai);
				
				
				 if(fois == 2){
					
					 retour  = false;
					
				  
					 son = true; 
					

					
					  saveRetour("retour", retour);
					  
					  saveSon("pause", son);
					  
				}
}
				customHandler.postDelayed(this, 0); 
			}
		};
		
		//def du lancement
		private Runnable runnable = new Runnable() {
		   public void run() {
		 	  if(fois == 2){
			   
			   lanceTitre();
			  }
		   }
		};
		
		/**
		 * Saves retour=false and pause=true before starting Titre, so each launch from here starts
		 * from those values.
		 */
		private void lanceTitre(){

			
			retour  = false;
			
			  
			son = true; 
			
			
			  
			  saveRetour("retour", retour);
		  
			  saveSon("pause", son);
			  
			  
			  Intent intent = new Intent(this, Titre.class);
			  
			  startActivity(intent);
			  
	      }
		
	    private Handler customHandler = new Handler();
		
		long timeInMilliseconds = 0L;
		long timeSwapBuff = 0L;
		long updatedTime = 0L;
		
	
		/**
		 * Scans every network Android reports and sets connected if any Wi-Fi or mobile one is
		 * both connected and available; each match also saves connection=true. Returns false when
		 * there is no ConnectivityManager or nothing matches.
		 */
		public boolean isConnected(){
		connected = false;
		
	
			
	 		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cm != null){
 			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		
			for (NetworkInfo ni : netInfo) {
			
			if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
					&& ni.isConnected()&& ni.isAvailable()) {
				connected = true; 
				saveConnect("connection", true); 
				    	 
				System.out.println("il y a une connexion dans pretitre------"+connected+"type"+ni.getTypeName());
			}
 			
 		}
		}
			return connected;
		} 
		
		
		/**
		 * A new task is created for each call because an AsyncTask instance can run only once.
		 */
		private void startDownload(String download) { 
			  
	      
	       
	      new DownloadFileAsync().execute(download);
	   
	   
	}	 
		
		/**
		 * Reloads son from the "pause" key, which defaults to false if it was never saved.
		 */
		public void loadSon(){
			
			
			
			SharedPreferences settings =
					   PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  
			
			   son  = settings.getBoolean("pause", false);
			
			
			   
			 
			System.out.println(son);
			
		}
		
		public void saveRetour(String key, boolean retour ) {
			
			
				 
			   SharedPreferences sharedPreferences =
			   PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  
			   SharedPreferences.Editor editor = sharedPreferences.edit();
			  
			   editor.putBoolean(key, retour); 
			   
			   // commit writes synchronously and returns only after the value has been stored.
			   editor.commit();

			  }
		

		/**
		 * Writes the "connection" flag that MyExpandableAdapter.loadConnect reads.
		 */
		public void saveConnect(String key, boolean retour) {
			
			
				 
			   SharedPreferences sharedPreferences =
			   PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  
			   SharedPreferences.Editor editor = sharedPreferences.edit();
			  
			   editor.putBoolean(key, retour); 
			   
			   editor.commit();

			  }
		

		public void saveSon(String key, boolean son) {
			
			
				 
			   SharedPreferences sharedPreferences =
			   PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  
			   SharedPreferences.Editor editor = sharedPreferences.edit();
			  
			   editor.putBoolean(key, son); 
			   
			   editor.commit();

			  } 
}
