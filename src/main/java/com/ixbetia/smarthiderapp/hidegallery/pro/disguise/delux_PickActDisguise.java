package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Each disguise is an activity component. An explicitly enabled component marks the active
 * disguise.
 */
public class delux_PickActDisguise extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any DisguiseObj is built, since its constructor queries pm.
		pm = getPackageManager();
		
		
		// Insertion order is the row order used by the adapter and the click handler.
		disguises.add(new DisguiseObj(R.drawable.delux_icon, "Audio Manager",
				"The default audio manager disguise", delux_DisguisAct.class));
	
		disguises.add(new DisguiseObj(R.drawable.delux_ic_launcher_light, "White Light",
				"White light to lighten up the world", delux_DisguiseColorsAct.class));

		
		ListView listView = new ListView(this);
		RelativeLayout rLatyout = new RelativeLayout(this);
		
		
		listView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rLatyout.addView(listView);
		listView.setAdapter((new MyAdapter(this)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which indexes disguises directly because rows follow
				// list order.
				DisguiseObj disguise = disguises.get(arg2);
				
				showDescriptionDialog(disguise);
				
			}
		});
		
		setContentView(rLatyout);
	}

	private void showDescriptionDialog(final DisguiseObj disguise) {
		// Demo starts the component by explicit intent. Activate switches which component is
		// enabled.
		new AlertDialog.Builder(this).setTitle(disguise.title).setMessage(disguise.desc)
        .setPositiveButton("Demo", new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent().setComponent(disguise.component));
				
			}
		}).setNegativeButton("Activate", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				//disable any active disguises
				for (DisguiseObj d : disguises) {
					if (d.isActive)
						d.disableComponent();
				}
				
				//enable the new one
				disguise.enableComponent();
			}
		}).show();
		
	}



	class DisguiseObj {

		public DisguiseObj(int icon, String title, String desc, Class activity) {
			this.icon = icon;
			this.title = title;
			this.desc = desc;
			component = new ComponentName(delux_PickActDisguise.this,
					activity);
			// Only an explicit ENABLED state counts. A component still in its manifest default
			// reads as COMPONENT_ENABLED_STATE_DEFAULT and shows as inactive.
			isActive = pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		}

		public String title, desc;
		public int icon;
		public boolean isActive;
		public ComponentName component;
		public void disableComponent() {
			// DONT_KILL_APP keeps the app process running through the state change.
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		
		public void enableComponent() {
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);
		}

	}
	
	/**
	 * 2 is only the initial capacity; adding more disguises still works.
	 */
	ArrayList<DisguiseObj> disguises = new ArrayList<DisguiseObj>(2);
	PackageManager pm;

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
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
			// Returns the position, not the disguise; callers index disguises themselves.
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
	     
	        // Both branches set visibility because a recycled row keeps the previous row's state.
	        if (disguise.isActive)
	        	holder.isActive.setVisibility(View.VISIBLE);
	        else 
	        	holder.isActive.setVisibility(View.GONE);
	       	
			return convertView;
		}

	
		
	}
}
