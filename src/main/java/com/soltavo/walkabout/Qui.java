package com.soltavo.walkabout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a bundled HTML page in a WebView with the action bar hidden. It shares the "pause" sound
 * preference and the music-service binding with the other screens.
 */
public class Qui extends ActionBarActivity {
	
	private WebView mWebView;
	public static boolean setBooleanRing = false ;
	public boolean son ;  //je l'utilise pour gérer si je mets un stop lorsque mon phone sonne
	boolean retour = false , Home , lanceA;
	long userInteractionTime;
	PhoneStateListener phoneStateListener;
	Context c;
	ImageView img1,img2;
	TextView bio;
    private MusicService mServ;
	
	

protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				ActionBar supactionbar = getSupportActionBar();
			  supactionbar.hide();
	        }
		  else {
			  View decorView = getWindow().getDecorView();
		  int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		  decorView.setSystemUiVisibility(uiOptions);
		  android.app.ActionBar actionBar = getActionBar();
          actionBar.hide();
		  }
		
		
		 setContentView(R.layout.activity_qui);
		
		
			loadSon();
			
       
		
// son comes from loadSon above; binding alone only creates the service, and it is started only
// when the saved state says sound on.
if(!mIsBound){   // binding du service
    	 doBindService();
    if(son){
    	Intent objIntent = new Intent (this, MusicService.class);
       startService(objIntent);
     
      }}
			
			
		
		

	    // Evenement de la classe TeleListener
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); //identify service
		// listen reports the call state at once; setBooleanRing is tested when the music service
		// connects (Scon).
		phoneStateListener = new TeleListener(c);
		TelephonyMgr.listen( phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE );
		
	 
		
		System.out.println("jesuissàqui-----------------le son est==="+ son);	 
		try {
			 mWebView = (WebView)findViewById(R.id.webview);
			// JavaScript is enabled for the bundled page.
			mWebView.getSettings().setJavaScriptEnabled(true);  //permet le javascript
			mWebView.loadUrl("file:///android_asset/www/tonydiv.html");
		   } catch (Exception e) {
		   System.out.println(e);
			}
	 
	}

public void loadSon() {
	
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	son=settings.getBoolean("pause", false);      // on va chercher avec get boolean et la valeur par défaut est false
	System.out.println(son);
	
}

/**
 * Outside Home the pause becomes the saved choice (son false); after the Home key son is saved
 * unchanged, so the choice survives a return.
 */
void sonStop(){
	if(!Home){
    	  mServ.pauseMusic();
	     
	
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

public void saveSon(String okjeserver,boolean valeur) {	
	
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(okjeserver, valeur);
    editor.commit();
    System.out.println("son a été enregistré comme===="+ valeur);
   
}
public void saveRetour(String okjeprends,boolean valeur) {	
	
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(okjeprends, valeur);
    editor.commit();
   
}

public void onUserInteraction() {
	
	userInteractionTime = System.currentTimeMillis();
	super.onUserInteraction();
	
	
}

public void onUserLeaveHint() {
	// sortie de l'activité sans lancer d'autre écran (touche Home) : on coupe le son
	long difference = System.currentTimeMillis() - userInteractionTime;
	
	
	
	super.onUserLeaveHint();
	
	// lanceA is never set in this class, so every leave hint takes this branch.
	if(!lanceA){
		
		Home = true;
		if(son){
			sonStop();}
	    doUnbindService();
	}
	else {
	doUnbindService();
	Log.i("appname","We are leaving, but will probably be back shortly!");
	}

}

/**
 * Unbinds on every pause; the mIsBound guard turns repeat calls into no-ops.
 */
public void onPause(){
super.onPause();
	
	doUnbindService();
    }


// the call listener of onCreate stops with the screen
public void onDestroy(){
	((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	super.onDestroy();
}

public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.qui, menu);
	return true;
}
	

/**
 * Set when binding is requested, before onServiceConnected delivers mServ.
 */
private boolean mIsBound = false;

void doBindService(){
	bindService(new Intent(this, MusicService.class),Scon,Context.BIND_AUTO_CREATE);
    mIsBound = true;
}

void doUnbindService(){
	if(mIsBound){
		unbindService(Scon);
		mIsBound = false;
	}
}

private ServiceConnection Scon =new ServiceConnection(){      //se couple au service de musique

public void onServiceConnected(ComponentName name, IBinder binder) {
	
	mServ = ((MusicService.ServiceBinder)binder).getService();
	// En fonction du booléen setBooleanRing
	if (setBooleanRing == false){
		System.out.println("pour l'intant le phone ne phone pas==========");}
	else {
		// Pauses only when sound was on.
		if(son){
			sonStop();
		}
		System.out.println("le phone sonne ou le phone est utilisé");
	}

}

public void onServiceDisconnected(ComponentName name) {
	mServ = null;
}

};



}
