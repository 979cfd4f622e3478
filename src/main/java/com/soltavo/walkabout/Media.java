/*
 * Shows a three-group expandable list of Audio, Video and Photos whose entries come from a listing
 * file on external storage, and sends its menu items to other screens. onCreate hides the system
 * bars and locks portrait, then must call recupListing before setChildData1, because the child
 * lists are built from the place names that parsing fills in. The labels, child lists and font go
 * to MyExpandableAdapter, which handles child taps itself through the static context set here.
 * Back and the menu open other activities instead of finishing this one.
 */
package com.soltavo.walkabout;

import android.app.ActionBar;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Media extends ExpandableListActivity {
	public static final String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	/**
	 * Set in onCreate to the base context; MyExpandableAdapter reads it when a child is tapped, so
	 * it holds the context of the most recently created Media.
	 */
	static Context context; 
	public String message;
	  Typeface typeface;
	
	   private ArrayList<String> addElementsgroup1 = new ArrayList<String>();
	   /**
	    * One ArrayList<String> per group, at the same index as its label in addElementsgroup1; the
	    * adapter casts each entry back to that type.
	    */
	   private ArrayList<Object> childelements1 = new ArrayList<Object>();
	   /**
	    * Place names parsed from the listing file; index 0 is never shown, because setChildData1
	    * starts copying at 1.
	    */
	   private List<String> lieux = new ArrayList<String>(); 
	   private List<String> dates = new ArrayList<String>();
	 
	   boolean clique = false;
	   
	   private int lastExpandedPosition = -1;
	  
	   String categorie = "";
	      
	
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	 
	  context = getBaseContext();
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
	  setContentView(R.layout.activity_media);
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	  
	  // The font loaded here reaches the adapter through this local variable; the typeface field
	  // is not assigned.
	  Typeface typeface = Typeface.createFromAsset(getAssets(), "verdana.ttf"); 
	  
	  // Must run before setChildData1, which copies from lieux; if the file cannot be read, lieux
	  // stays empty and each child list is empty except Photos, which still gets its Origine...
	  // entry.
	  recupListing();
	  
	
	 final ExpandableListView expandbleLis1 = getExpandableListView();
	    expandbleLis1.setGroupIndicator(null);
	    expandbleLis1.setClickable(true);
	   expandbleLis1.setChildIndicator(null); 
	    expandbleLis1.setDividerHeight(20); 
	    
	    setGroupParents1(); 
	    setChildData1();

	     MyExpandableAdapter adapter = new MyExpandableAdapter(this, addElementsgroup1,
	       childelements1, typeface);
	     adapter.setInflater((LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE),
	       this);
	     expandbleLis1.setAdapter(adapter);
	     
	     // The list keeps a single child-click listener, so the next call replaces this one; that
	     // anonymous listener only consumes the click, and taps are acted on by the listener the
	     // adapter sets on each child view.
	     expandbleLis1.setOnChildClickListener(this);
	  
	     expandbleLis1.setOnChildClickListener(new OnChildClickListener() {

	   public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
	     int childPosition, long id) {
	    return true;
	   
	   }
	  });

	     expandbleLis1.setOnGroupExpandListener(new OnGroupExpandListener() {
	   
	   public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
	     long id) {
	    return true;
	   }
	   
	   public void onGroupExpand(int groupPosition) {
	 
	    System.out.println("la position du groupe est::::====="+ groupPosition); 
	    
	       expandbleLis1.setDividerHeight(15); 
	    
	   }
	  }); 
	     
  }
  
  @Override
public boolean onChildClick(ExpandableListView parent, View v,
		int groupPosition, int childPosition, long id) {
	  
	  System.out.println("la position du groupe est::::====="+ childPosition); 
	  
		return true;
	}
  
  
  public void setGroupParents1() { 
   
  
   addElementsgroup1.add("Audio");
   addElementsgroup1.add("Video");
   addElementsgroup1.add("Photos");
 
  }
  
  
  /**
   * Reads only the first line of listingprev.txt in the external storage root, the file Pretitre
   * downloads, as ';'-separated name:date entries; for example "Gare: 10h;Pont: 11h" yields lieux
   * [Gare, Pont] and dates [10h, 11h].
   */
  public void recupListing(){
	  
	  BufferedReader in = null;
	  
	  String directory = new String (Environment.getExternalStorageDirectory().getAbsolutePath());
	       
	     File file = new File(directory+"/listingprev.txt");
	     
	     
	     
	     // A missing file is only logged; the FileReader below then throws, the IOException catch
	     // reports it, and both lists stay empty.
	     if (!file.exists()) {
	            System.out.println("le fichier "+file+"n'existe pas");
	            
	        }
	     
	    try {
	     in = new BufferedReader(new FileReader(file));
	     
	     
	    	     
	     String zeCh = in.readLine();
	     // an empty listing has no stops
	     if (zeCh == null) return;
            
            
            
            String[] ch = zeCh.split(";");
            String[] asd;
            
      for ( int it = 0; it < ch.length; it++)  {

    	  
        		 
        		  asd = ch[it].split(":");
        		  lieux.add(asd[0]);
        		  
        		 
        		  // an entry without ':' keeps its place, with no date
        		  String l = asd.length > 1 ? asd[1] : " ";
        		  // Drops the first character, so " 10h" becomes "10h" and the " " placeholder
        		  // becomes an empty string.
        		  String veriflongueur = l.substring(1, l.length());
        		   
        		  dates.add(veriflongueur);
        		   
         }
      
	    }
	  
	    
	    
	    catch (IOException ioe)  
	    {  
	      System.out.println("There was a problem: " + ioe);    
	      ioe.printStackTrace();    
	    }  
	    finally  
	    {
	    	
	      // Any exception from close is swallowed, including the one raised when the reader was
	      // never opened because the file was missing.
	      try   
	      { 
	        in.close();     
	      } catch (Exception e){}
	    }
	    
  }
  
 
  
  
  /**
   * Builds one child list per group in group order: Audio and Video each get lieux from index 1
   * on, and Photos gets "Origine..." followed by the same names. With lieux [Tour, Gare, Pont],
   * Audio and Video show [Gare, Pont] and Photos shows [Origine..., Gare, Pont].
   */
  public void setChildData1() {
	 
	 

   ArrayList<String> child = new ArrayList<String>();
   for(int i = 1; i < lieux.size(); i++){
   child.add(lieux.get(i));
   
   }
   childelements1.add(child);
   
  
   
   child = new ArrayList<String>();
   for(int j = 1; j < lieux.size(); j++){
	   
	   child.add(lieux.get(j));
   }
   childelements1.add(child);


   child = new ArrayList<String>();
 
   // The adapter matches this exact text to open the local album instead of a remote folder.
   child.add("Origine...");
   
   for(int k = 1; k < lieux.size(); k++){
	   
	   child.add(lieux.get(k));
   }
  
   childelements1.add(child);
  }
  
 
  

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.media, menu);
      return true;
  }

  @Override 
  public boolean onOptionsItemSelected(MenuItem item) { 
      // Handle action bar item clicks here.
      int id = item.getItemId();

      //noinspection SimplifiableIfStatement
      if (id == R.id.menu_carte) {
    	  vaCarte();
      } 
      else if (id == R.id.menu_prog_init) { 
    	  
    	  vaProgramme();
    	  
      }else if (id == R.id.menu_titre) { 
    	  vaTitre();
      }else if (id == R.id.menu_tony) { 
    	  vaPropos();
      }
      
   

      return true;
  }

  
  
  
  void vaCarte(){
	  
	  Intent i = new Intent(this, Carte.class); 
	  
	  startActivity(i);
	  
  }
  void vaProgramme(){
      
	  Intent i = new Intent(this, ProgInit.class); 
	  
	  startActivity(i);
	  
  }
  
  void vaTitre(){
      
	  Intent i = new Intent(this, Titre.class); 
	  
	  startActivity(i);
	  
  }
  
  void vaPropos(){
      
	  Intent i = new Intent(this, About.class); 
	  
	  startActivity(i);
	  
  } 

  /**
   * Opens Titre without calling super, so this activity is not finished and stays beneath Titre on
   * the back stack.
   */
  @Override
	 public void onBackPressed() { 
	  
	        Intent i = new Intent(this, Titre.class); 
  
	        startActivity(i); 
	    } 
  
 
	@Override
	public void onResume() {
	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	super.onResume();
	 } 
  
 }
