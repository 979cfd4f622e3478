/*
 * Feeds the Media screen's expandable list: each group row gets its label and an icon chosen by
 * its position, and each child row shows a string from its group's list. Tapping a child takes the
 * text before the first comma as a title, builds a message from the url base, a category and that
 * title, and starts a player activity with that message as an extra. The connection flag, read
 * when setInflater is called, decides whether audio and video taps act and whether photo taps get
 * a remote folder or the local ALBUM. setInflater must run before the list is drawn, since both
 * view methods inflate through it.
 */
package com.soltavo.walkabout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private ArrayList<String > parentItems;
	private ArrayList<Object > childtems;
	public static final String EXTRA_MESSAGE = "com.soltavo.walkabout.MESSAGE";
	static final String url = "http://www.sound-archive.example/media/";
	Intent intent;
	
	public String message;

	private LayoutInflater inflater;
	
	/**
	 * Keeps the caller's own lists, not copies; childern must hold one ArrayList<String> for every
	 * entry in parents, at the same index.
	 */
	public MyExpandableAdapter(Context  context,ArrayList<String> parents, ArrayList<Object> childern, Typeface typeface)
	{
		this. parentItems = parents;
		this. childtems = childern;
		this.context = context;
		this.typeface = typeface;
	} 
	
	


	/**
	 * Stores the inflater and loads the connection flag; when offline, a toast says only the
	 * Photos-Origine recordings are available, which matches the click handling below.
	 */
	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
		this.activity = activity;
		loadConnect();
		if(connection == false)
		Toast.makeText(context, "Faute de connection seuls les enregistrements liés au menu Photos-Origine seront  disponibles", Toast.LENGTH_LONG).show();
	}

	private Activity activity;
	private ArrayList<String> child;
	Context context;
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}
	boolean montreToast = false;

	 String categorie = "";
	 Typeface typeface;
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{

		child = (ArrayList<String>) childtems.get(groupPosition);
		grPosition = groupPosition;
	
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group, null);
	
		TextView tv = (TextView) convertView.findViewById(R.id.textView1);  
		tv.setBackgroundColor(android.graphics.Color.BLACK);
		
		tv.setText(child.get(childPosition));
		
		tv.setTextColor(Color.rgb(255, 255, 255));
		tv.setTypeface(typeface);
		
		tv.invalidate();
		
		
		convertView.setOnClickListener(new View.OnClickListener() {

			 
	        
			public void onClick(View v) { 
				
			
			 // Switches to Media's static base context, which is not an Activity, so each intent
			 // below sets FLAG_ACTIVITY_NEW_TASK so that startActivity accepts it.
			 context = Media.context;
				  
				 String temp = ((ArrayList<String>) childtems.get(groupPosition)).get(childPosition);
			
				 temp = temp.trim();   
				// The title is the trimmed text before the first comma: "Gare, nord" gives "Gare",
				// and text with no comma is used whole.
				String[] tab = temp.split(",");
				leTitre = tab[0];
				  TextView tv = (TextView) v.findViewById(R.id.textView1);
				   tv.setTypeface(typeface);	
			
				
				System.out.println("letitre======"+leTitre);
				
	 			
				 
			// Audio and video need the connection; offline, taps in groups 0 and 1 only log the
			// title.
			if(groupPosition == 0&& connection == true){
					  
	 				 
	 					
	 					 // Marks the tapped row red; getChildView resets the text to white
	 					 // whenever the view is bound again.
	 					 tv.setTextColor(Color.rgb(255, 0, 0));
	 			       
					  intent = new Intent(context, Replayson.class);
					  
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  
					
					  categorie = "AUDIO";
					 // With title Gare the message is url + "AUDIO/Gare.mp3"; the video branch
					 // builds the same pattern with VIDEO and .mp4.
					 message = url+categorie+"/"+leTitre+".mp3";
	 				   
						
						
						intent.putExtra(EXTRA_MESSAGE, message);
						
						context.startActivity(intent);
					    
				  } 
				 
				else if(groupPosition == 1&& connection == true){ 
					
					
					 tv.setTextColor(Color.rgb(255, 0, 0));
					 
					   
					  intent = new Intent(context, Replayvideo.class);
					  
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  
				
				
					  categorie = "VIDEO";
					  
					  message = url+categorie+"/"+leTitre+".mp4";
						
						 System.out.println("quand on clique sur videoforcalquier====="+message);
	 				 
						intent.putExtra(EXTRA_MESSAGE, message);
						
						context.startActivity(intent);
					
				 } 
			    
	 		else if(groupPosition==2){
				
	 			tv.setTextColor(Color.rgb(255, 0, 0));
	 			intent = new Intent(context, Replayphotos.class);
				  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 categorie = "PHOTOS";
				 
			// The local album opens for the Origine... entry, or for any photo entry when offline;
			// otherwise the message is url + "PHOTOS/" + title + "/pic".
			if(leTitre.equals("Origine...")||connection == false){
				 	categorie = "ALBUM";
					 message=categorie;
		 				    
						intent.putExtra(EXTRA_MESSAGE, message);
						
						context.startActivity(intent);
			}else{
				
	 			 	
				message = url+categorie+"/"+leTitre+"/pic";
					 intent.putExtra(EXTRA_MESSAGE, message);
						
						context.startActivity(intent);
			}
			} 
			
			}
			
		});		
		
		return convertView;
	} 
	
	public void lanceActivity() {}

	@Override
	public int getChildrenCount(int groupPosition) {
		 // The group count comes from parentItems, so childtems needs an entry for every label or
		 // this get throws.
		 ArrayList<String> chlist = (ArrayList<String>) childtems
				.get(groupPosition);
		return chlist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	
	private int grPosition = 0; 
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		// The row layout's root is cast to CheckedTextView, and its checked state mirrors whether
		// the group is expanded.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row, null);
	
		((CheckedTextView ) convertView).setText(parentItems.get(groupPosition));
		
		
		((CheckedTextView ) convertView).setChecked(isExpanded);
		
		((CheckedTextView) convertView).setBackgroundColor(android.graphics.Color.BLACK); 
		
		// Icons follow position: 0 audio, 1 video, 2 pictures, and any further group gets the live
		// icon.
		if(groupPosition == 0){
			Drawable img = context.getResources().getDrawable(R.drawable.ic_audiomix); 
			((CheckedTextView ) convertView).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		   
		}else if(groupPosition == 1){
			Drawable img = context.getResources().getDrawable(R.drawable.ic_videoclip); 
			((CheckedTextView ) convertView).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		}else if(groupPosition == 2){
 			Drawable img = context.getResources().getDrawable(R.drawable.ic_pictures); 
 			((CheckedTextView ) convertView).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		}else{
 			Drawable img = context.getResources().getDrawable(R.drawable.ic_live); 
 			((CheckedTextView ) convertView).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		} 
	
		return convertView;
	} 

	@Override
	public boolean hasStableIds() {
		return false;
	}
	String leTitre;


	boolean connection;
	

	
	/**
	 * Reads the "connection" boolean that Pretitre saves in default shared preferences; it is
	 * false if never written.
	 */
	public void loadConnect(){
		SharedPreferences settings =
				   PreferenceManager.getDefaultSharedPreferences(context);
		
		   connection  = settings.getBoolean("connection", false);
		
		   System.out.println("connection dans media ======"+connection);
		
	}
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
