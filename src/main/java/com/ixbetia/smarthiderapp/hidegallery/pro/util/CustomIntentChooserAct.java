/*
 * Builds a chooser dialog listing entries added through addIntent, followed by every activity the
 * package manager resolves for a given intent. Each entry is a CustomIntentList holding a label,
 * an icon, a package and an activity name, and the adapter draws the icon to the left of the
 * label. Picking an entry sets that package and class on the caller's intent and starts it, so the
 * intent passed in is changed in place. addIntent calls must come before getCustomIntentChooser
 * for those entries to lead the list.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomIntentChooserAct {

	

	public CustomIntentChooserAct(Activity context)	{
		this.context	=	context;
	}

	private Activity 						context;
	/**
	 * One list holds both added and resolved entries and is never cleared, so each
	 * getCustomIntentChooser call appends the resolved activities again.
	 */
	private ArrayList 						players		=	new ArrayList();
	
	public 	void addIntent(int thumbNailId,String title, String playerClass, String pack)
	{
		players.add(getIntent(thumbNailId,title, playerClass, pack));
	}
	
	/**
	 * Returns an ArrayAdapter instance containing
	 * all the details of the provided ArrayList	
	 * @param items
	 * @return ArrayAdapter
	 */
	public 	ArrayAdapter getAdapter(final ArrayList items)
	{
		return new ArrayAdapter(context, android.R.layout.select_dialog_item, android.R.id.text1, items)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				//User super class to create the View
				
					View v = super.getView(position, convertView, parent);
					TextView tv = (TextView)v.findViewById(android.R.id.text1);
	
					//Put the title on the TextView
					tv.setText(((CustomIntentList)items.get(position)).title);
					
					//Add margin between image and text (support various screen densities)
					
					Drawable dr = ((CustomIntentList)items.get(position)).icon;
					dr.setBounds(new Rect(0, 0, 72, 72));
					tv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);


					// Converts 5 dp to pixels with rounding: at density 2.0, 5 × 2.0 + 0.5 = 10.5,
					// cast to 10; at 1.5 it gives 8.
					int padding = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
				
					tv.setCompoundDrawablePadding(padding);
					
					return v;
				
				
			}
		};
	}
	
	public Dialog getCustomIntentChooser(final Intent intent, String title)
	{
		
		players.addAll(getIntentItems(intent));
		AlertDialog.Builder builder=	new AlertDialog.Builder(context);

		builder.setAdapter(getAdapter(players), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				  // which is the row index, and rows follow the order of players because the
				  // adapter is built on that same list.
				  CustomIntentList info = (CustomIntentList)players.get(which);
	          	  intent.setClassName(info.packageName, info.activityName);
	          	  context.startActivity(intent);
				
			}
		});
		
		
	  	builder.setTitle(title);

	  	return builder.create();
		
	}
	
	
	
	
	public 	CustomIntentList getIntent(int thumbNailId,String title, String playerClass, String pack)
	{
		
		CustomIntentList player = new CustomIntentList();
		player.icon 		= context.getResources().getDrawable(thumbNailId);
		player.title 		= title;
		player.activityName = playerClass;
		player.packageName 	= pack;
		return player;
			
	}
	
	public 	ArrayList getIntentItems(final Intent intent)
	{
		List<ResolveInfo>  intents;
		final	  	ArrayList  items 		= 	new ArrayList();
		final PackageManager  packageMgr 	= 	context.getPackageManager();
     	// With flags 0, results are not limited to activities with the default category; if
     	// nothing resolves, the dialog shows only entries from addIntent.
     	intents = packageMgr.queryIntentActivities(intent, 0);
     
    	for (ResolveInfo info : intents)
	    {
      		final	CustomIntentList item = new CustomIntentList();
      		item.icon 						=  info.loadIcon(packageMgr);
      		item.title 						=  info.loadLabel(packageMgr).toString();
      		item.activityName 				=  info.activityInfo.name;
      		item.packageName 				=  info.activityInfo.packageName;
      		items.add(item);
	    }
      
    	return items;
 	}
	
	
	public class CustomIntentList
	{
		public String 			title;
		public Drawable 		icon;
		public String 			packageName,activityName;
	}
	
}
