package com.soltavo.walkabout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.util.ByteArrayBuffer;

// cette activity recupere les photos à afficher et permet un slide entre elles
public class Replayphotos extends Activity {
	
	/**
	 * Photos are decoded in order into tBM, and the pager shows them in that order. A URL album is
	 * fetched one photo at a time; the local "ALBUM" is read from assets.
	 */
	Context mContext;
	
	  ArrayList<Integer> imaIds = new ArrayList<Integer>();
	  ArrayList<Bitmap> tBM = new ArrayList<Bitmap>();
	  
	  public final static String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	  String message, ladresse;
	  InputStream in;
	  Bitmap bit;
	  String s;
	  boolean charge = false, acheve=false;
	  // answer of the last HEAD request, for the photo that is to be fetched next
	  boolean dispo;
	  String chiffre = null;
	  int nbreFois = 0;
	  String[] fichiers;
	  TextView loading;
	  boolean albu;
	  RelativeLayout rl;
	  
	  // boite de dialogue avec progression
	  private ProgressDialog prgDialog;
	  public static final int progress_bar_type = 0;
	  
	  // numero de la premiere photo
	  int n= 1;
	  
	  boolean connection;
	  
	  ProgressBar loadingProgressBar;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// exists() runs its HEAD requests off the main thread, in onCreate's task and in LoadImage;
		// permitAll lifts the main thread's network check all the same.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Photo URLs are the received prefix plus chiffre plus ".jpg". With n = 1 the first is
		// prefix + "1.jpg", then "2.jpg", and so on.
		chiffre = Integer.toString(n);
		
		// recevoir le message
		Intent intent = getIntent();
		message = intent.getStringExtra(EXTRA_MESSAGE);

		setContentView(R.layout.activity_replayphotos);
		// orientation paysage
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// recuperation des preferences
		loadConnect();
		
		System.out.println("messagedeMediadansphoto========="+message);
		
		// "adresse" en provenance de la precedente fenetre
		ladresse = message;
		System.out.println("ladressse recue pour les photos est celle ci====="+s);
		
		// album local : les photos sont lues dans les assets
		if(message.equals("ALBUM") && acheve==false)
		{
			albu = true;
			recupAssets();
		}
		else
			s = ladresse+chiffre+".jpg";
		// telechargement et affichage
		if(albu==false)
		{
			new AsyncTask<String, Void, Boolean>() {
				protected Boolean doInBackground(String... adresse) {
					return exists(adresse[0]);
				}

				protected void onPostExecute(Boolean existe) {
					dispo = existe;
					// si la photo n'est pas dispo et que connecté --> PROD REMOTE
					if(dispo==false && connection==true)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Désolé, Cette session n'a pas (encore?) été enregistrée...", Toast.LENGTH_LONG);
						toast.show();
						Intent i = new Intent(Replayphotos.this, Media.class);	
						startActivity(i);
					}
					else
					{
						startDownload(ladresse+chiffre+".jpg");
					}
				}
			}.execute(s);
		}
	}
	
	
	
	 /**
	  * The parameter shadows the field s. Nothing is launched once the album is finished or when
	  * it is the local one.
	  */
	 private void startDownload(String s) {
		charge = false;
		if(!acheve && !albu)
				new LoadImage().execute(s);
	}

	public void recupBitmap(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	 {
		

		 try {
		 String[] list = getAssets().list("album");

		  for (int i=0; i<list.length; i++)
		  {
			  InputStream inputs = getAssets().open("album/"+list[i]);
			 
			  // Each asset is read fully into memory first, through a 4 KiB buffer into a growable
			  // array that starts at 50 bytes.
			  BufferedInputStream bis = new BufferedInputStream(inputs, 4 * 1024);
		        ByteArrayBuffer baf = new ByteArrayBuffer( 50 );
		        int current = 0;
		        while (( current = bis.read()) != -1 )
		            baf.append(( byte )current);
		        bis.close();
		        byte [] b = baf.toByteArray();
		 

        if (options != null) {
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(b, 0, b.length, options2);

            // The bounds-only decode fills outWidth and outHeight, and the sample size is written
            // into the caller's options.
            options.inSampleSize = Replayphotos.calculateInSampleSize(options2,
                    reqWidth, reqHeight);

            options2.inJustDecodeBounds = false;
            Bitmap myBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            inputs.close();
            tBM.add(myBitmap);
            acheve = true;
			creePager();
        }
		    }
		 }
		    catch(Exception e)
		    {}
         }
	 
	 /**
	  * Returns the largest power of two that keeps both halved dimensions above the request.
	  * Example: 4000x3000 with a request of 800x600 gives halves 2000x1500. The value goes 1 to 2
	  * (2000>800, 1500>600), then 2 to 4 (1000>800, 750>600), and stops at 4 (500 is not >800).
	  * Images already within the request, or with unknown (zero) size, return 1.
	  */
	 private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
		        int reqHeight) {
		    // Raw height and width of image
		    final int height = options.outHeight;
		    final int width = options.outWidth;
		    int inSampleSize = 1;

		    if (height > reqHeight || width > reqWidth) {

		        // Calculate ratios of height and width to requested height and
		        // width
		        final int halfHeight = height / 2;
		        final int halfWidth = width / 2;

		        // Calculate the largest inSampleSize value that is a power of 2
		        // and keeps both
		        // height and width larger than the requested height and width.
		        while (((halfHeight / inSampleSize) > reqHeight)
		                && ((halfWidth / inSampleSize) > reqWidth)) {
		            inSampleSize *= 2;
		        }
		    }

		    return inSampleSize;
		}
	 
	 // lecture de toutes les images du dossier "album" des assets
	 public void recupAssets()
	 {
		 try {
			 String[] list = getAssets().list("album");
			 for (int i=0; i<list.length; i++)
			 {
				 InputStream photo = getAssets().open("album/"+list[i]);
				 bit = BitmapFactory.decodeStream(photo);
				 photo.close();
				 tBM.add(bit);
				 bit = null;
			 }
		 }
		 catch(IOException e)
		 {}
		 acheve = true;
		 creePager();
	 }
	 
	 
	 /** Inner class to get bitmap at Background thread using AsyncTask */
	    private class LoadImage extends AsyncTask<String, Integer, Bitmap> {
			
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	          	bit=null;
	          	// si la photo est dispo et si ce n'est pas la fin de l'album
	          	if(dispo && acheve==false)
	          	{
	          		loading = (TextView)findViewById(R.id.loading);
					// message de téléchargement en cours
	          		loading.setText("téléchargement en cours de la photo "+chiffre);

	          	}
	          	else
	          		acheve = true;
	      
	         
	        }

	        @Override
	        protected Bitmap doInBackground(String... args) {
	        		    
	        		    try {
	        		        URL url = new URL(args[0]);
	        					URLConnection conection = url.openConnection();
	        					conection.setRequestProperty("Accept-Encoding", "");
	        					conection.connect();
	        					in = (InputStream) conection.getContent();
	        					bit = BitmapFactory.decodeStream(in);
	        					
	        					byte[] b = IOUtils.toByteArray(in);    
	        					in.close();
	        					// la photo suivante est-elle dispo ? (HEAD hors du fil principal)
	        					dispo = exists(ladresse+(n+1)+".jpg");

	        					
	        					} 
	        		        
	        		        catch (Exception e) {
	        				e.printStackTrace();
	        				// Any failure marks the album finished. The returned bit is then
	        				// whatever was decoded before the error, or null.
	        				acheve=true;

	        		    }
	        			return bit;
	        		}

	        @Override
	        protected void onPostExecute(Bitmap image) {
	        	// A null image (a failed download or undecodable data) ends the album.
	        	if(image != null) {
	                                tBM.add(image);
	                                nbreFois++;
                                	charge=true;
                                	
                                	// charge was just set true, so only acheve decides whether the
                                	// chain goes on.
                                	if(charge && acheve==false)
                                	{
                                		n++;
                        				chiffre = Integer.toString(n);

                        				// si la photo suivante est dispo et si ce n'est pas la fin de l'album
                        				if(dispo && acheve==false)
                        				{
                        					startDownload(ladresse+chiffre+".jpg");
                        				}
                        				else
                        				{
                        					// The first missing number ends the album: after 1.jpg
                        					// to 5.jpg, a missing 6.jpg stops the chain even if
                        					// 7.jpg exists.
                        					acheve=true;
                        					Toast toast = Toast.makeText(Replayphotos.this, "téléchargement achevé avec succès", Toast.LENGTH_SHORT);
                        					toast.show();
                        					creePager();
                        				}
                                	}
           
                                	
	            }
	        	else
	        	{
	        		acheve = true;
	        		creePager();
	        	}
	    			
	        }
	    }
	 

	 void creePager()
	 {
		 if(tBM.size()<1)
       	  {
			  Toast toast = Toast.makeText(this, "Désolé, pour l'instant, il n'y a aucune image de cette session...", Toast.LENGTH_LONG);
			  toast.show();
       	  }
            
                
		 // The pager is built once the album is finished, for any album with photos.
		 if(acheve && tBM.size()>0)
		 {

			 	ViewPagerAdapter adapter = new ViewPagerAdapter(Replayphotos.this, tBM, imaIds);
			 
			 	ViewPager myPager = (ViewPager) findViewById(R.id.vpg);
           
            loading = (TextView) findViewById(R.id.loading);
            loading.setVisibility(View.GONE);
            // load adapter to pager
            myPager.setAdapter(adapter);
            myPager.setCurrentItem(0);

		 }
		  
	 }
	
	
	/**
	 * Sends a HEAD request and returns true only for status 200, so other 2xx codes count as
	 * absent. Any exception, such as a malformed URL or no network, returns false.
	 * setFollowRedirects is static and applies to every HttpURLConnection in the process.
	 */
	public static boolean exists(String URLName){
	    try {
	      HttpURLConnection.setFollowRedirects(true);
	      HttpURLConnection con =
	         (HttpURLConnection) new URL(URLName).openConnection();        
	      con.setRequestMethod("HEAD");
	      con.setRequestProperty("Accept-Encoding", "");
	      boolean existe = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	      con.disconnect();
	      return existe;
	    }
	    catch (Exception e) {
	       e.printStackTrace();
	       return false;
	    }
	  }
	 
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
	  {
		  int orientation = newConfig.orientation;
	  }
	}

	protected void onProgressUpdate(Integer... values) {
	      if(values.length>0){
	         for(int i=0;i<values.length;i++){
	          
	         }
	     }
	}
	
	// recupération des préférences
	public void loadConnect() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this
						.getApplicationContext());

		// Defaults to false when the preference was never saved.
		connection = preferences.getBoolean("connection", false);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.replayphotos, menu);
		return true;
	}
	
		
	
	// au retour sur l'activité, verrouiller en paysage
	  @Override public void onResume() { 
		  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();  
	  }

}
