/*
 * Plays a recorded session's MP3 from the URL passed in the intent. onCreate shows the session
 * name cut from that URL. A background task then sends an HTTP HEAD request through exists(), and
 * initPlayer either sends the user to Media or streams the file through mPlayer with a
 * MediaController. The activity is itself the controller's MediaPlayerControl, so each control
 * call is forwarded to mPlayer. son marks that playback has begun. The menu, back, destroy and
 * onCompletion paths release the player and set mPlayer to null, which is why the getters check
 * for null.
 */
package com.soltavo.walkabout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Replayson extends ActionBarActivity implements  MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl, MediaPlayer.OnCompletionListener {

	        
	        /**
	         * Created in onCreate and released, then set to null, by onOptionsItemSelected,
	         * onDestroy, onBackPressed and onCompletion.
	         */
	        MediaPlayer	mPlayer;	        
	        public String message1;
	        public String message2;
	        String message;
	        public final static String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	        Button buttonStop;
	        /**
	         * son turns true in onPrepared just before playback starts; coupeSon turns true when
	         * the menu stops the sound. On a new instance both are false, so onCreate always goes
	         * on to the existence check.
	         */
	        boolean son=false, coupeSon = false;
	        private TextView txt;
	        private TextView load;
	        ProgressDialog pDialog;
	        MediaController mediacontroller;
	        private Handler mHandler = new Handler();
	        /**
	         * Read by the prepared callback before it shows the controller; the shown code only
	         * ever sets it to false.
	         */
	        boolean vieux = false;
	        
	        private ImageView boutonPlay;
	        boolean play=false, pause = false;

	        @Override
	        protected void onCreate(Bundle savedInstanceState) {

	                super.onCreate(savedInstanceState);
	        		// Below Jelly Bean the window flag and the support action bar are used; from
	        		// Jelly Bean on, the system UI fullscreen flag and the framework action bar
	        		// are used.
	        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	        		{
	        			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        	        ActionBar actionBar = getSupportActionBar();
	        	        actionBar.hide();
	        		}
	        		else
	        		{
	        			vieux = false;
	        			
	        	        View decorView = getWindow().getDecorView();
	        	   		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
	        		  decorView.setSystemUiVisibility(uiOptions);
	        	        
	        	   		android.app.ActionBar aab = getActionBar();
	        	        aab.hide();
	        
				      
	        		}
	        		
	        		// Portrait is requested here and again in onResume.
	        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        		// exists() and prepareAsync() keep network I/O off the main thread; permitAll lifts
	        		// its check all the same.
	        		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
	        		{
	        			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        			StrictMode.setThreadPolicy(policy);
	        		}
	                // recevoir le message
	                Intent intent = getIntent();
	                // Both fields read the same extra, so they always hold the same value and
	                // message ends up with it either way.
	                message1 = intent.getStringExtra(EXTRA_MESSAGE);
	                message2 = intent.getStringExtra(EXTRA_MESSAGE);
	                System.out.println("lemessagereçu en provenance delacarteest======="+message2);
	                setContentView(R.layout.activity_replayson);
	                
	                
	              
	                txt = (TextView)findViewById(R.id.session);
	                
	                
	                if(message1!=null)
	                {
	                	message=message1;
	   
	                	// Example: "a/b/12.mp3" splits on "/" to give the last piece "12.mp3", and
	                	// splitting that on ".mp3" (a regex, so the dot matches any character)
	                	// leaves "12", shown as "session 12".
	                	String splited[] = message1.split("/");
	                	
	                	String splitedbis[] = splited[splited.length-1].split(".mp3");
	                	
	                	String session = splitedbis[0];
	                	
	                	txt.setText("session "+ session);
	                	txt.setTextColor(Color.rgb(255, 255, 255));
	                	                	
		                
	                }
	                if(message2!=null)
	        		{
	                	message=message2;
	                	
	                	String splited[] = message2.split("/");
	                	
	                	String splitedbis[] = splited[splited.length-1].split(".mp3");
	                	
	                	String session = splitedbis[0];
	                	
	                	txt.setText("session "+ session);
	                	txt.setTextColor(Color.rgb(255, 255, 255));
	                }
	            

	             // Creation d'une instance de MediaPlayer
	                mPlayer = new MediaPlayer();
	                
	                // on verifie que le son n'a pas été lancé par ailleurs
	    			if(mPlayer.isPlaying()==false && coupeSon==false && son==false)
	    			{
	    				// The HEAD request of exists() runs off the main thread; initPlayer
	    				// follows with its answer.
	    				new AsyncTask<String, Void, Boolean>() {
	    					// The HEAD request runs on a worker thread; onPostExecute runs on the
	    					// main thread, so initPlayer can touch views.
	    					protected Boolean doInBackground(String... adresse) {
	    						return exists(adresse[0]);
	    					}

	    					protected void onPostExecute(Boolean existe) {
	    						try {

	    							initPlayer(existe);
	    						} catch (IOException e) {
	    							e.printStackTrace();
	    						}
	    					}
	    				}.execute(message);
	    			}

	    			
	    		}
	        
	        // pour les mediacontroller
	        void initPlayer(boolean existe) throws IOException 
	        {
	        		// The controller is anchored to replayaudio_view and drives this activity
	        		// through the MediaPlayerControl methods below.
	        		mediacontroller = new MediaController(Replayson.this);

	        		mediacontroller.setAnchorView(findViewById(R.id.replayaudio_view));
	        		
	        		mediacontroller.setAlwaysDrawnWithCacheEnabled(true);

	        		mediacontroller.setMediaPlayer(this);
	        	
	        	
	        		System.out.println("message==================="+message);
	        		
	        		 // When the file is missing, the user gets a toast and the Media screen is
	        		 // opened; this activity is not finished.
	        		 if(existe==false)
	        		{
	        			Toast toast = Toast.makeText(getApplicationContext(), "Désolé, Cette session n'a pas (encore?) été enregistrée...", Toast.LENGTH_LONG);
	        			toast.show();
	        			Intent i = new Intent(this, Media.class);	
	        			startActivity(i);
	        		}
	        		
		
	        	else
	        	{
		        		// A failing setDataSource only shows a toast or logs the error.
		        		// prepareAsync then throws IllegalStateException, which is caught below.
		        		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		        		try {
		        			mPlayer.setDataSource(message);
		        		} catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
		        			Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();

		        		} catch (IOException e) {
		        			e.printStackTrace();
		        		}

		        		try {
		        			mPlayer.setOnPreparedListener(this);
		        			// prepareAsync returns at once. The prepared callback comes later on
		        			// the main looper, after initPlayer has returned, so the listener set
		        			// below is the one that receives it.
		        			mPlayer.prepareAsync();
		        		} catch (IllegalStateException e) {

		        			Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
		        		}


		        		// From here on this listener replaces the one set above: it hands the player
		        		// to that one, which starts it, then shows the controller and hides the
		        		// loading text.
		        		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

		        			public void onPrepared(MediaPlayer mp) 
		        			{
		        				Replayson.this.onPrepared(mp);

		        				// Posted so that the controller is shown after onPrepared has
		        				// returned. show(0) keeps the controller on screen with no
		        				// timeout.
		        				mHandler.post(new Runnable() {
		        					public void run() {
		        						if(vieux==false)
		        						{
		        							mediacontroller.setEnabled(true);
		        							mediacontroller.show(0);
		        						}
		        						
		        						load = (TextView) findViewById(R.id.load);
								      	load.setVisibility(View.GONE);
		        					}
		        				});



		        				// The error listener is attached only once preparation has
		        				// succeeded. Returning true marks the error as handled, so the
		        				// player does not go on to call a completion listener.
		        				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

		        					public boolean onError(MediaPlayer media, int what, int extra) {
		        						System.out.println("l'erreur porte le numero  ==========="+what);
		        						
		        						return true;
		        					}

		        				});

		        			}

		        		});
	        	}

	        }
	        
	        /**
	         * Returns true only when the HEAD response code is 200, with redirects followed. Any
	         * other code (404, 206 and so on) gives false, and so does any exception.
	         * setFollowRedirects is static, so it applies to every HttpURLConnection in the
	         * process.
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
	        public boolean onCreateOptionsMenu(Menu menu) {
	                // Inflate the menu; this adds items to the action bar if it is present.
	                getMenuInflater().inflate(R.menu.replayson, menu);
	                return true;
	        }
	        
	        @Override
	        public boolean onOptionsItemSelected(MenuItem item) {
				// If sound is playing and has begun, the player is stopped, released and set to
				// null before the chosen screen opens. The method returns true for every item,
				// including ones it does not match.
				int id = item.getItemId();

				// destruction du media player avant de quitter

				if (mPlayer!=null && mPlayer.isPlaying() && son)
				{

					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
					coupeSon = true;
					son = false;
				}

				if (id == R.id.menu_tony) {
					vaPropos();
				}

				else if (id == R.id.menu_prog_init) {
					vaProgramme();
				}

				else if (id == R.id.menu_carte) {
					vaCarte();

				}
				else if (id == R.id.menu_memories) {
					vaArchives();
				}
				else if (id == R.id.menu_titre) {
									vaTitre();

				}
				
				return true;
								
			}

	        /**
	         * Each va method starts its screen without finishing this activity.
	         */
	        void vaTitre() {
				Intent i = new Intent(this, Titre.class);
				
				startActivity(i);
				
			}
			
		
		void vaCarte() {
					Intent i = new Intent(this, Carte.class);
					
					startActivity(i);
				
				}

		
		void vaPropos() {
			Intent i = new Intent(this, About.class);
			
			startActivity(i);
		}
		
		
		void vaProgramme() {
			Intent i = new Intent(this, ProgInit.class);
			
			startActivity(i);
		}
		
		
		void vaArchives() {
			Intent i = new Intent(this, Media.class);
			
			startActivity(i);
		}
	        
	   
		// au retour sur l'activité, verrouiller en portrait
		  @Override public void onResume() { 
			  // The lock is applied again here, before super.onResume, whenever the activity comes
			  // back.
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onResume();  
		  }
	        
	        @Override
	        public void onPause() {
	                super.onPause();
	        }
	        
	        @Override
			public void onDestroy() {
				// The player is released and the field nulled, as the controller may still ask it.
				if (mPlayer!=null ) {
					mPlayer.release();
					mPlayer = null;
				}
				super.onDestroy();
			}
	    
	        @Override
			public void onPrepared(MediaPlayer media) {
					// son is set before start, so getDuration reports the real duration from this
					// point on.
					son = true;
					media.start();
					
				}

			@Override
			public boolean onTouchEvent( MotionEvent event) {

				// The controller exists once exists() has answered.
				if (mediacontroller != null) mediacontroller.show();
				// Returning false leaves the touch event unconsumed.
				return false;
			}

			public void hide() {
			}
			
			@Override
			public void start() {
				// The controller's play call starts an idle player and stops a playing one. A
				// stopped MediaPlayer has to be prepared again before it can start.
				if(!mPlayer.isPlaying())
					mPlayer.start();
				else
					mPlayer.stop();
			}
			
			        	    		

			@Override
			public void pause() {
				// Acts as a toggle: it pauses a playing player and resumes a paused one.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else
					mPlayer.start();
			}


			@Override
			public boolean canPause() {
				// Reporting true lets the controller show its pause and seek buttons.
				return true;
			}

			@Override
			public boolean canSeekBackward() {
				return true;
			}

			@Override
			public boolean canSeekForward() {
				return true;
			}

			@Override
			public int getAudioSessionId() {
				return 0;
			}

			@Override
			public int getBufferPercentage() {
				// With 0, the controller shows no buffered progress.
				return 0;
			}

			@Override
			public int getCurrentPosition() {
				// The controller keeps asking once onCompletion, onBackPressed or onDestroy
				// have set mPlayer to null.
				if (mPlayer == null) return 0;
				return mPlayer.getCurrentPosition();
			}

			@Override
			public int getDuration() {
				// Returns the duration once playback has begun (son), paused or not, and -1
				// before or once released.
				if ((mPlayer != null) && son) {
					return mPlayer.getDuration();
				} else
					return -1;
			}

			@Override
			public boolean isPlaying() {
				// Returns false once the player has been released and set to null.
				return mPlayer != null && mPlayer.isPlaying();
			}

			@Override
			public void seekTo(int pos) {
				mPlayer.seekTo(pos);	
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing here leaves mPlayer null, so the controller's later queries get 0 or
				// -1.
				System.out.println("j'ai fini le son=========");
				
				if(mPlayer!=null)
				{
					mPlayer.release();
					mPlayer = null;
				}
			}
    
			
			
			 @Override
				public void onBackPressed() {
				 // The player is released before finish, so playback stops as soon as the screen
				 // is left this way.
				 if(mPlayer!=null)
					{
						mPlayer.release();
						mPlayer = null;
					}
					finish();
				}
			 
			
}
