/*
 * Lists the available disguises, each pairing a disguise screen with the launcher entry that makes
 * it the app's icon. Picking a row opens a dialog. Demo starts the disguise screen itself, while
 * Activate disables every enabled launcher entry of the package, enables only the chosen one and
 * refreshes the list's active marks. Each disguise reads whether it is active from the package
 * manager when its object is built, and the Activate handler keeps that flag in step afterwards.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

import java.util.ArrayList;

/**
 * Each disguise is an activity with its own launcher entry. An explicitly enabled entry marks the
 * active disguise; the activities themselves stay enabled, so Demo and the router always start.
 */
public class delux_PickActDisguise extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before the DisguiseObj constructors below, which query the package
		// manager to set isActive.
		pm = getPackageManager();
		
		
		// Row order, and so the position-to-disguise mapping used by the click handler and
		// adapter, is the order of these adds.
		disguises.add(new DisguiseObj(R.drawable.delux_icon, "Audio Manager",
				"The default audio manager disguise", delux_DisguisAct.class, "AudioDisguiseEntryDefault"));
	
		disguises.add(new DisguiseObj(R.drawable.delux_ic_launcher_light, "White Light",
				"White light to lighten up the world", delux_DisguiseColorsAct.class, "WhiteLightDisguiseEntry"));

		
		ListView listView = new ListView(this);
		RelativeLayout layout = new RelativeLayout(this);
		
		
		listView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.addView(listView);
		// Kept in a field so the Activate handler can refresh the rows after the active entry
		// changes.
		listView.setAdapter((adapter = new MyAdapter(this)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The row position indexes disguises directly because rows follow list order.
				DisguiseObj disguise = disguises.get(position);
				
				showDescriptionDialog(disguise);
				
			}
		});
		
		setContentView(layout);
	}

	private void showDescriptionDialog(final DisguiseObj disguise) {
		new AlertDialog.Builder(this).setTitle(disguise.title).setMessage(disguise.desc)
        .setPositiveButton("Demo", new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the disguise activity by its class rather than through its launcher
				// entry, so a demo runs whichever entry is enabled.
				startActivity(new Intent().setComponent(disguise.component));
				
			}
		}).setNegativeButton("Activate", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				//disable any active disguises
				disableLauncherEntries(pm, getPackageName());
				
				//enable the new one
				disguise.enableComponent();
				// Marks the chosen disguise active and clears every other one, matching the single
				// entry left enabled.
				for (DisguiseObj d : disguises)
					d.isActive = d == disguise;
				adapter.notifyDataSetChanged();
			}
		}).show();
		
	}



	class DisguiseObj {

		public DisguiseObj(int icon, String title, String desc, Class activity, String entryName) {
			this.icon = icon;
			this.title = title;
			this.desc = desc;
			component = new ComponentName(delux_PickActDisguise.this,
					activity);
			// The entry is named relative to the package name, so for the first disguise it is the
			// package name followed by .AudioDisguiseEntryDefault.
			entry = new ComponentName(delux_PickActDisguise.this, getPackageName() + "." + entryName);
			// Active when the entry resolves, whether enabled explicitly or by the manifest default.
			isActive = !pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).setComponent(entry), 0).isEmpty();
		}

		public String title, desc;
		public int icon;
		public boolean isActive;
		public ComponentName component, entry;
		
		public void enableComponent() {
			// A flags value of -1 sets every bit, DONT_KILL_APP included, so enabling the entry
			// does not stop the running app.
			pm.setComponentEnabledSetting(entry, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);
		}

	}
	
	/**
	 * Capacity two matches the two disguises added in onCreate; each new activity instance starts
	 * with a fresh list.
	 */
	ArrayList<DisguiseObj> disguises = new ArrayList<DisguiseObj>(2);
	PackageManager pm;
	MyAdapter adapter;

	/** Disables every enabled launcher entry of the app, so the one enabled next is the only one. */
	static void disableLauncherEntries(PackageManager pm, String pkg) {
		// Only entries that currently resolve as enabled launcher activities are returned, so each
		// call disables just those, and with none it changes nothing.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		for (ResolveInfo info : pm.queryIntentActivities(main, 0))
			pm.setComponentEnabledSetting(new ComponentName(pkg, info.activityInfo.name), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder  {
        TextView title;
        ImageView icon,isActive;
        TextView desc;
    }
	
	public class MyAdapter extends BaseAdapter {
	

		public MyAdapter(Context ctx) {
			mInflater =  (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		LayoutInflater mInflater;
		
		@Override
		public int getCount() {
			return disguises.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the DisguiseObj; the click handler and
			// getView index disguises directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.delux_activity_disguise_picker_listview, parent, false);

	            holder = new ViewHolder();
	            holder.title = (TextView) convertView.findViewById(R.id.delux_textView1);
	            holder.desc = (TextView) convertView.findViewById(R.id.delux_textView2);
	            holder.icon = (ImageView) convertView.findViewById(R.id.delux_imageView1);
	            holder.isActive = (ImageView) convertView.findViewById(R.id.delux_imageView2);

	            convertView.setTag(holder);
	        } else 
	            holder = (ViewHolder) convertView.getTag();
	      
	         
	       
	        DisguiseObj disguise = disguises.get(position);
	       
	        holder.title.setText(disguise.title);
	        holder.desc.setText(disguise.desc);
	        holder.icon.setImageResource(disguise.icon);
	     
	        // The second image marks the active disguise, and because rows are recycled it has to
	        // be hidden explicitly for inactive ones.
	        if (disguise.isActive)
	        	holder.isActive.setVisibility(View.VISIBLE);
	        else 
	        	holder.isActive.setVisibility(View.GONE);
	       	
			return convertView;
		}

	
		
	}
}
