package com.soltavo.walkabout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * Programme screen: shows the programme listing from external storage and the availabilities from a
 * raw resource, and drives the music service through a binding. The sound choice is stored under
 * the preference key "pause", where true means sound on, so other screens can read it.
 */
public class ProgInit extends ActionBarActivity {
	
	
	TextView programme ,disponibilites , contactme;
	String listing = null;
	String[] splited;
	private MusicService mServ;
    public static boolean setBooleanRing = false ;
    boolean son = false , lanceA;
	boolean retour = false , Home = false;	// pour que si je rentre du menu je ne lance pas la musique et contraire controler par l'appli 'Home'
	
	long userInteractionTime;
	Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		 // Below API 16 fullscreen uses the window flag and the support action bar;
		 // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, where the platform action bar is
		 // used.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			  System.out.println("ce'est celui ci que j'éxecute");
			  
				android.support.v7.app.ActionBar supactionbar = getSupportActionBar();
			  supactionbar.show();
	        }
		  else {
			  View decorView = getWindow().getDecorView();
		  int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		  decorView.setSystemUiVisibility(uiOptions);
		  android.app.ActionBar actionBar = getActionBar();
          actionBar.show();
		  }
			
			// Must run before the binding block, because son decides whether the service is also
			// started.
			loadSon();
		        setContentView(R.layout.activity_prog_init);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// BIND_AUTO_CREATE creates the service, but mServ only arrives later in
				// onServiceConnected; startService is added only when the saved state says sound
				// on.
				if(!mIsBound){   // binding du service
               	 doBindService();
               if(son){
               	Intent objIntent = new Intent (this, MusicService.class);
                  startService(objIntent);
                
                 }}
				
				TextView contactme =(TextView)findViewById(R.id.contact);
				contactme.setText(Html.fromHtml("<a href=\"mailto:contact@mail.example\">Contact me!</a>"));  
				contactme.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		
		recupListingprev();
	
	}
	
	
	//recupe la liste programme prev et les disponibilités
public void recupListingprev(){
	BufferedReader input = null;
	File file = null;
	 String directory = new String(Environment.getExternalStorageDirectory().getAbsolutePath() );
	 file = new File(directory + "/listingprev.txt");
	   if (!file.exists()) {
		   System.out.println("le fichier " + file + "n'existe pas");
		   
		   
	   }
	try {
	 // When the file is missing this throws, input stays null, and the close in finally ends in
	 // the empty catch.
	 input = new BufferedReader(new FileReader(file));
   String line;
 
   while ((line = input.readLine()) != null) {
	    listing = line;
		
	    
	}
		} catch (IOException e) {
  System.out.println("There was a problem: " + e);
  e.printStackTrace();
	} finally {
	    try {
	        input.close();
	    } catch (Exception e) { }
	

	    // The availability resource below is read inside finally, so it is shown even when the
	    // listing could not be read.
	    if (listing != null) {
	    	decode(listing);
	    }
	
	    try {
			String firststringdispo;
			
			
			Resources res = this.getResources();  //récupération d'un fichier depuis ressources/raw
			InputStream in_s = res.openRawResource(R.raw.disponi);
			byte[] b = new byte[in_s.available()]; 
			in_s.read(b);
			in_s.close();
			// Bytes are decoded with the platform default charset; the buffer size comes from
			// available().
			firststringdispo = new String(b);
			
			decodebis(firststringdispo);
			
			
			 
		} catch (IOException e) {
			
			
		}
	}
	
	
	
}	

      //décode le fichier programprev
public void decode(String tab){

	 splited = tab.split(";" );
	programme = (TextView) findViewById(R.id.programmeinit);
	programme.setMovementMethod(new ScrollingMovementMethod());
	programme.setText(" ");
	for(int i = 1 ; i < splited.length ; i++){
		
		programme.append(splited[i] + "\n "); 
		
	}
	
	
	  Typeface typeFace=Typeface.createFromAsset(getAssets(),"verdana.ttf");
	
	programme.setTypeface(typeFace);
	programme.setTextColor(Color.WHITE);
	
	
	}	
//décode le fichier disponibilités

public void decodebis(String tab){

	 splited = tab.split(";" );
	disponibilites = (TextView) findViewById(R.id.disponibilites);
	disponibilites.setMovementMethod(new ScrollingMovementMethod());
	disponibilites.setText(" ");
	for(int i = 0 ; i < splited.length ; i++){
		
		disponibilites.append(splited[i] + "\n "); 
		
	}
	
	
	  Typeface typeFace=Typeface.createFromAsset(getAssets(),"verdana.ttf");
	
	disponibilites.setTypeface(typeFace);
	disponibilites.setTextColor(Color.BLACK);
	
	
	}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.prog_init, menu);
	// Kept for changeIcone, stoppeSon and lanceSon, which all need the menu to exist.
	this.menu = menu;
	changeIcone();
	return true;
}
/* J'ai ajouter ceci afin de gérer les deux icones pour lancer ou arreter le son dans le menu */

 private void changeIcone(){
	 
	if(son){ 
		
		 
	// Index 4 must stay the sound item in R.menu.prog_init.
	menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundon));
	
	}
	 else { 
	 menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_soundoff));
	
}
}	

@Override
public boolean onOptionsItemSelected(MenuItem item) { //les menu items
	int id = item.getItemId();
	
	if (id == R.id.menu_carte) {
		vaCarte();
	}
	else if (id == R.id.menu_titre) {
		
		vaTitre();
	}
	
	else if (id == R.id.menu_tony) {
		
		vaPropos();
	}
	
	else if (id == R.id.menu_son && son){   
		
		System.out.println("jexecutestoppeSon================");
		stoppeSon();
		}
	else if (id == R.id.menu_son && !son){   
		
		System.out.println("jexecuteLanceSon================");
		lanceSon();
        }
	else if (id == R.id.menu_memories) {
		
		vaArchives();
       
	}

	return true;
}
	

/**
 * Each navigation saves retour=true and the current son, unbinds, and sets lanceA so
 * onUserLeaveHint treats the departure as navigation rather than the Home key.
 */
void vaCarte(){
	Intent i = new Intent(this, Carte.class);
	retour = true;
	saveRetour("retour",retour);
	saveSon("pause",son);
	doUnbindService();
	lanceA = true;
  startActivity(i);	
}

void vaArchives(){
	Intent i = new Intent(this, Media.class);
	retour = true;
	saveRetour("retour",retour);
	// Music is paused before Media starts; unless Home is set, son is also saved as false.
	stoppeSon();
	saveSon("pause",son);
	doUnbindService();		
	lanceA = true;
	startActivity(i);
	
}

void vaTitre(){
	retour = true;
	saveRetour("retour",retour);
	saveSon("pause",son);
	System.out.println("le son quand je titre proginit apresl'avoir stoppé est===="+ son);
	doUnbindService();

	Intent i = new Intent(this, Titre.class);
	lanceA = true;
	startActivity(i);	
}

void vaPropos(){
	Intent i = new Intent(this, About.class);
	retour = true;
	saveRetour("retour",retour);
	saveSon("pause",son);
	doUnbindService();
	lanceA = true;
  startActivity(i);	
}


/**
 * Outside Home the pause is the user's choice: the icon switches and false is saved. After the
 * Home key only playback pauses and son is saved unchanged, so the choice survives a return. Both
 * branches need mServ connected.
 */
private void stoppeSon(){
	if(!Home){
    	  mServ.pauseMusic();
	     
	MenuItem Menusoundoff =  menu.getItem(4);
	Menusoundoff.setIcon(getResources().getDrawable(R.drawable.ic_soundoff));
	retour = true;
	saveRetour("retour",retour);
	son = false;
	saveSon("pause",son);}
	if(Home){
	    	  mServ.pauseMusic();	
	    	  saveSon("pause",son);
	    	  retour = true;
	  	     saveRetour("retour",retour);
		
	}
}


/**
 * Needs mServ connected and the menu created.
 */
private void lanceSon(){

	mServ.resumeMusic();
	
	 MenuItem Menusoundon =  menu.getItem(4);
	  Menusoundon.setIcon(getResources().getDrawable(R.drawable.ic_soundon));
	son = true;
	retour = true;
	   saveRetour("retour",retour);
	  saveSon("pause",son);    //sauve le son en cas brutal de la fermeture 
	
}

/**
 * commit writes synchronously, so the value is stored before the next activity reads it.
 */
public void saveSon(String okjeserver,boolean valeur) {	
	
     SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
     SharedPreferences.Editor editor = sharedPreferences.edit();
     editor.putBoolean(okjeserver, valeur);
     editor.commit();
    
}
/**
 * Default false: sound stays off until the user turns it on.
 */
public void loadSon() {
	
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	son=settings.getBoolean("pause", false);      // on va chercher avec get boolean et la valeur par défaut est false
	System.out.println("est ce que le son est en route===="+son);
	
}

public void saveRetour(String okjeprends,boolean valeur) {	
	
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(okjeprends, valeur);
    editor.commit();
   
}

@Override
public void onUserInteraction() {
	userInteractionTime = System.currentTimeMillis();
	super.onUserInteraction();
}

@Override
public void onUserLeaveHint() {
	// sortie de l'activité sans lancer d'autre écran (touche Home) : on coupe le son
	long difference = System.currentTimeMillis() - userInteractionTime;
	
	super.onUserLeaveHint();
	
	// lanceA is set only by the navigation methods, and onResume clears it; when it is false the
	// user left another way, so the sound is paused.
	if(!lanceA){
		System.out.println("appname Home Key Pressed");
		Home = true;
		stoppeSon();
		doUnbindService();
	}
	else {
	doUnbindService();
	Log.i("appname","We are leaving, but will probably be back shortly!");
	}

}

/**
 * onPause, onStop and onDestroy all unbind; the mIsBound guard turns the later calls into no-ops.
 */
@Override
public void onPause(){
	doUnbindService();
	
	super.onPause();
	
}

@Override
protected void onStop() {
	doUnbindService();
	super.onStop();
}

@Override
public void onDestroy(){

	doUnbindService();
	super.onDestroy();
}


@Override
public void onResume(){
	// Reloads son, since another screen may have changed the saved value. Back on the screen,
	// neither the Home key nor a navigation is under way, and the service that onPause unbound
	// is bound again.
	loadSon();
	Home = false;
	lanceA = false;
	if(!mIsBound) doBindService();
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  ActionBar mactionbar = getSupportActionBar();
	         mactionbar.show();
		  }
	  else { 
		  View decorView = getWindow().getDecorView();
	  int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
	  decorView.setSystemUiVisibility(uiOptions);
	  // Unlike onCreate, both branches here use the support action bar.
	  ActionBar mactionbar2 = getSupportActionBar();
      mactionbar2.show();
	  }
	
	super.onResume();
}



/**
 * mServ is non-null only between onServiceConnected and onServiceDisconnected.
 */
private ServiceConnection Scon =new ServiceConnection(){      

public void onServiceConnected(ComponentName name, IBinder binder) {
	
	mServ = ((MusicService.ServiceBinder)binder).getService();

}

public void onServiceDisconnected(ComponentName name) {
	mServ = null;
}

};

boolean mIsBound = false;

void doBindService(){
	bindService(new Intent(this, MusicService.class),Scon,Context.BIND_AUTO_CREATE);
    // Set when binding is requested, before the connection arrives, so an unbind can happen before
    // mServ was ever set.
    mIsBound = true;
}

/**
 * unbindService on a connection that is not bound throws IllegalArgumentException; the flag
 * prevents a second call.
 */
void doUnbindService(){
	if(mIsBound){
		unbindService(Scon);
		mIsBound = false;
	}
}	

	
}
