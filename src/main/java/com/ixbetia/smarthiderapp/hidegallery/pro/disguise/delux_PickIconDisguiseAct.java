/*
 * Lists the app's disguise screens, each with one or more launcher icons, and switches which
 * launcher icon and disguise entry the app exposes. onCreate builds DisguiseScreen entries from
 * DisguiseObj icons, reading each component's enabled state from the PackageManager, and MyAdapter
 * draws one row per screen. Row taps reach onClick, which opens an icon popup, a preview or an
 * activation; activation results come back through onActivityResult. Both the confirm dialog and
 * onActivityResult flip component states, save the hide-icon preference, ask launchers to restart
 * and refresh the list. The shared disguiseScreens list and pm must be set up in onCreate before
 * any click or result arrives.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.DonutHelper;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PopupMenuCompatAct;

import java.util.ArrayList;
import java.util.List;

public class delux_PickIconDisguiseAct extends LogoutAct implements View.OnClickListener {

	PackageManager pm;
	/**
	 * Holds DisguiseScreen objects in display order; index 0 must be the audio screen, because
	 * onActivityResult falls back to its first icon.
	 */
	ArrayList disguiseScreens = new ArrayList(3);
	MyAdapter adapter;
	ActivityManager activityManager;

	/**
	 * The dialog shows the chosen icon, looked up by index in the screen's icon list.
	 */
	private void confirmIconChangeDialog(final DisguiseScreen dis, final int index) {
		new AlertDialog.Builder(this).setMessage("Change icon change ?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Every screen's active icons are disabled before the chosen one is enabled,
					// so that icon is the only one this activity leaves enabled.
					for (Object d : disguiseScreens) {
						((DisguiseScreen)d).disableAllIcons();
					}
					delux_PickActDisguise.disableLauncherEntries(pm, getPackageName());
					dis.enableIcon(index);
					// The launchers are restarted only after the component states change, so they
					// pick up the new icon.
					restartLauncher();
					showToast("Icon changed, your phone may require a restart for changes to take effect");
					adapter.notifyDataSetChanged();
				}
				
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			}).setIcon(((DisguiseObj)dis.disguiseIcons.get(index)).icon).create().show();
	}
	
	/**
	 * Returns true when the lock type is "pin", or when the SDK is above DONUT and DonutHelper
	 * reports no telephony; otherwise false.
	 */
	private boolean hasDialer() {
		boolean hd;
		if (prefs.getLockType().equals("pin"))
			hd = true;
		else {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				if (!DonutHelper.hasTelephony(this)) {
					hd = true;
				} else hd = false;
			} else hd = false;
		}
		return hd;
	}
	
	/**
	 * Finds every home-screen app through a MAIN/HOME query and asks ActivityManager to restart
	 * each package; any exception ends the loop at that package and is only printed.
	 */
	private void restartLauncher() {
		if (activityManager == null) {
			activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		}
        Intent intent=new Intent(Intent.ACTION_MAIN,null); 
        //MAIN with the HOME category finds the home screen apps 
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveinfoList=pm.queryIntentActivities(intent,0); 
        try {
			for(int i=0;i<resolveinfoList.size();i++){ 
				ResolveInfo resolveInfo=resolveinfoList.get(i); 
				String packageName= resolveInfo.activityInfo.packageName; 
				activityManager.restartPackage(packageName); 
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Copies the PIN, escape PIN and hide-icon flag from prefs into the given intent and returns
	 * that same intent.
	 */
	private Intent setDataBundleForHideIcon(Intent intent) {
		intent.putExtra("pin", prefs.getPassword());
		intent.putExtra("escapePin", prefs.getEscapePin());
		intent.putExtra("hideAppIcon", prefs.hideAppIcon());
		return intent;
	}
	
	private void sendBroadcastForHiddenIcon() {
		// The PINs ride along, so the broadcast goes to this app's own package only.
		sendBroadcast(setDataBundleForHideIcon(new Intent("com.shiva.hideitpro.galleryvault.hidepictures.hideicon").setPackage(getPackageName())));
	}
	
	/**
	 * The request code is not checked; only RESULT_OK matters, so every startActivityForResult(…,
	 * 11) call here lands in this method.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			delux_PickActDisguise.disableLauncherEntries(pm, getPackageName());
			// A disguise started from the Activate button returns its launching intent, which
			// carries "component" as a ComponentName short string; that string selects the icon to
			// enable on every screen.
			String component = data.getStringExtra("component");
			if (component != null) {
				for (Object d : disguiseScreens) {
					((DisguiseScreen)d).disableAllIcons();
				}
				for (Object d : disguiseScreens) {
					((DisguiseScreen)d).enableIcon(component);
				}
				adapter.notifyDataSetChanged();
				prefs.setHideAppIcon(false);
				sendBroadcastForHiddenIcon();
			} else {
				// With no component, the result is treated as a choice about the no-icon mode; a
				// missing "hideAppIcon" reads as false and re-enables the first audio icon.
				boolean hide = data.getBooleanExtra("hideAppIcon", false);
				if (hide) {
					for (Object d : disguiseScreens) {
						((DisguiseScreen)d).disableAllIcons();
					}
					prefs.setHideAppIcon(true);
				} else {
					DisguiseScreen d = (DisguiseScreen)disguiseScreens.get(0);
					d.enableIcon(0);
					prefs.setHideAppIcon(false);
				}
				sendBroadcastForHiddenIcon();
				adapter.notifyDataSetChanged();
			}
			// Runs after either branch, so any accepted result restarts the launchers and redraws
			// the rows.
			restartLauncher();
			showToast("Screen changed, your phone may require a restart for changes to take effect");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Every clickable row view carries its DisguiseScreen as its tag, set in getView or
	 * showIconOptions, so the tag names the screen the click belongs to.
	 */
	@Override
	public void onClick(View v){
		DisguiseScreen dis = (DisguiseScreen)v.getTag();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.delux_imageView1:
			// A screen with one icon has nothing to choose, so the tap does nothing.
			if (dis.disguiseIcons.size() > 1) {
				// show popup menu to choose icon
				showIconOptions(dis, v);
			}
			break;
		case R.id.delux_button1:
			// Screens with a preview activity open it with "preview" set; the no-icon screen has
			// no preview component, so it runs its outside intent instead.
			if (dis.previewComponent != null) {
				intent.setComponent(dis.previewComponent);
				intent.putExtra("preview", true);
				startActivity(intent);
			} else {
				DisguiseObj obj = (DisguiseObj)dis.disguiseIcons.get(0);
				try {
				startActivityForResult(obj.outsideIntent, 11);
				} catch (ActivityNotFoundException e) {
					showToast("No preview for this screen");
				}
			}
			break;
		// Activation passes the current icon's component so the preview activity can return it to
		// onActivityResult.
		case R.id.delux_button2:
			if (dis.previewComponent != null) {
				intent.setComponent(dis.previewComponent);
				intent.putExtra("activate", true);
				intent.putExtra("component", ((DisguiseObj)dis.disguiseIcons.get(dis.currentIcon)).component
						.toShortString());
				startActivityForResult(intent, 11);
			} else {
				DisguiseObj obj = (DisguiseObj)dis.disguiseIcons.get(0);
				try {
					// If no activity handles the outside intent, the store page for its package is
					// opened, first through the market scheme and then through the web store
					// address.
					startActivityForResult(obj.outsideIntent, 11);
				} catch (ActivityNotFoundException e) {
					getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+obj.outsideIntent.getPackage())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+obj.outsideIntent.getPackage())));
					}
				}
			}
			break;
		default:
			// Any other view id is taken as an icon index within the tagged screen and goes to the
			// confirm dialog.
			confirmIconChangeDialog(dis, v.getId());
			break;
		}
	}

	/**
	 * Passes each icon's position, drawable and this activity as listener to the menu, and tags
	 * each added view with the screen so onClick can find it.
	 */
	private void showIconOptions(DisguiseScreen dis, View v) {
		PopupMenuCompatAct menu = new PopupMenuCompatAct(this);
		int size = dis.disguiseIcons.size();
		for (int i = 0; i < size; i ++) {
			View iv = menu.addView(i, 
					((DisguiseObj)dis.disguiseIcons.get(i)).icon, this);
			iv.setTag(dis);
		}
		menu.showAtView(v, false, null);
	}

	/**
	 * pm must be assigned before the DisguiseObj constructors run, because each one queries its
	 * component's state through it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Change app icon");
		setContentView(R.layout.delux_pick_icon_for_disguise);
		
		pm = getPackageManager();
		
		String pName = getPackageName();
		ArrayList audioDisguises = new ArrayList(7);
		// Only the default audio icon passes true, so it counts as active while its component is
		// still in the manifest default state.
		audioDisguises.add(new DisguiseObj(R.drawable.delux_icon, 
				"AudioDisguiseEntryDefault", pm, pName, true));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_one, 
				"AudioDisguiseEntryOne", pm, pName, false));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_two, 
				"AudioDisguiseEntryTwo", pm, pName, false));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_three, 
				"AudioDisguiseEntryThree", pm, pName, false));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_four, 
				"AudioDisguiseEntryFour", pm, pName, false));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_five, 
				"AudioDisguiseEntryFive", pm, pName, false));
		audioDisguises.add(new DisguiseObj(R.drawable.delux_ic_disguise_audio_six, 
				"AudioDisguiseEntrySix", pm, pName, false));
		disguiseScreens.add(new DisguiseScreen(audioDisguises, 
				pm, "AudioDisguisePreview", pName,
				"Audio Manager", "The default disguise screen with volume controls", 0.0f));
		// The currency and jokes screens each have a single icon and a preview activity named by
		// the given suffix.
		disguiseScreens.add(new DisguiseScreen(R.drawable.delux_ic_disguise_currency_converter_one, 
				"CurrencyDisguiseEntryDefault", pm, pName, false,
				"CurrencyDisguisePreview", "Currency Converter",
				"A disguise screen which shows a simple tool to convert one currency to another , for eg. from USD to INR etc.",
				0.0f));
		disguiseScreens.add(new DisguiseScreen(R.drawable.delux_ic_disguise_joke_main, 
				"JokesDisguiseEntryDefault", pm, pName, false, 
				"JokesDisguisePreview", "Jokes", "A jokes screen which shows a different joke daily",
				0.0f));
		
		// The no-icon screen is added only when hasDialer is true, so the list has three or four
		// rows.
		if (hasDialer()) {
			// It carries both PINs, so it may start only an activity of this app's own package.
			Intent intent = new Intent("com.shiva.hideitpro.galleryvault.hidepictures.hideiconactivity").setPackage(pName);
			intent.putExtra("pin", prefs.getPassword());
			intent.putExtra("escapePin", prefs.getEscapePin());
			intent.putExtra("hideAppIcon", prefs.hideAppIcon());
			// Icon -1 makes the adapter draw the blank launcher image, and the active state
			// follows the saved hide-icon preference.
			disguiseScreens.add(new DisguiseScreen(new DisguiseObj(intent, -1,
					prefs.hideAppIcon()),
					"No Icon", "There will no icon for the app. Simply open your phone dialpad and dial your ## followed by your pin code to launch the app",
					null, 0.0f));
		}
		
		adapter = new MyAdapter(this);
		((ListView)findViewById(R.id.delux_listView1)).setAdapter(adapter);
	}

	/**
	 * Groups a disguise's icons, its row text and its preview component; currentIcon indexes
	 * disguiseIcons and picks the icon shown in its row.
	 */
	class DisguiseScreen {
		public ArrayList disguiseIcons;
		public String title;
		public String description;
		public ComponentName previewComponent;
		public int currentIcon;
		public float price;
		
		/**
		 * currentIcon becomes the first active icon's index; if none is active it stays at its
		 * default of 0.
		 */
		public DisguiseScreen(ArrayList icons, PackageManager pm, 
				String previewThis, String packageName, 
				String title, String desc, float price) {
			disguiseIcons = icons;
			
			int i = -1;
			int size = icons.size();
			for (i = 0; i< size; i++) {
				if (((DisguiseObj)icons.get(i)).isActive) {
					currentIcon = i;
					break;
				}
			}
			// The preview component name is the package name, a dot and the given suffix, resolved
			// in this app's package.
			previewComponent = new ComponentName(delux_PickIconDisguiseAct.this, packageName + "." + previewThis);
			description = desc;
			this.title = title;
			this.price = price;
		}
		
		/**
		 * The no-icon form: no preview component, and price keeps its default of zero, so its row
		 * reads "Activate".
		 */
		public DisguiseScreen(DisguiseObj disguiseIcon, String title, 
				String desc, String mBillingProduct, float price) {
			disguiseIcons = new ArrayList(1);
			disguiseIcons.add(disguiseIcon);
			
			currentIcon = 0;
			this.title = title;
			description = desc;
		}

		public DisguiseScreen(int icon, String active, PackageManager pm, String pack, boolean b, String prew, String title, 
				String desc, float price) {
			disguiseIcons = new ArrayList(1);
			disguiseIcons.add(new DisguiseObj(icon,
					active, pm, pack, b));
			
			currentIcon = 0;
			previewComponent = new ComponentName(delux_PickIconDisguiseAct.this, pack + "." + prew);
			this.title = title;
			description = desc;;
			this.price = price;
		}
		
		/**
		 * Icons without a component, such as the no-icon entry, are only marked inactive; the rest
		 * are disabled through the PackageManager.
		 */
		public void disableAllIcons() {
			for (Object o : disguiseIcons) {
				DisguiseObj disguiseObj = (DisguiseObj)o;
				if (disguiseObj.isActive) {
					if (disguiseObj.component != null)
						disguiseObj.disableComponent(pm);
					else
						disguiseObj.isActive = false;
				}
			}
		}

		/**
		 * Matches the string against each icon's ComponentName short string; icons without a
		 * component are skipped, and a string that matches none changes nothing.
		 */
		public void enableIcon(String active) {
			for (Object o : disguiseIcons) {
				DisguiseObj disguiseObj = (DisguiseObj)o;
				if (disguiseObj.component != null)
					if (disguiseObj.component.toShortString().equals(active)) {
						disguiseObj.enableComponent(pm);
					}
			}
		}

		/**
		 * The index must be valid for disguiseIcons, or the list lookup throws.
		 */
		public void enableIcon(int index) {
			currentIcon = index;
			((DisguiseObj)disguiseIcons.get(currentIcon)).enableComponent(pm);
		}
	}
	
	/**
	 * One selectable icon: either a component of this package whose enabled state decides if it
	 * shows, or an outside intent with no component.
	 */
	class DisguiseObj {
		public int icon;
		public ComponentName component;
		public boolean isActive;
		public Intent outsideIntent;
		public String desc;
		public String title;

		public DisguiseObj(Intent intent, int resource, boolean isActive) {
			icon = resource;
			outsideIntent = intent;
			this.isActive = isActive;
		}

		/**
		 * The component is named by package plus a dot plus the given name.
		 */
		public DisguiseObj(int resource, String componentName, PackageManager pm, String pName, boolean isDefault) {
			icon = resource;
			component = new ComponentName(delux_PickIconDisguiseAct.this, 
					pName + "." + componentName);
			// In the manifest default state, isDefault decides; any other state counts as active
			// unless it is exactly DISABLED.
			int state = pm.getComponentEnabledSetting(component);
			switch (state) {
			case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
				isActive = isDefault;
				break;
			default:
				isActive = state!=PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				break;
			}
		}
		
		
		/**
		 * The cached isActive is updated with the setting, so rows redraw correctly without
		 * querying pm again.
		 */
		public void disableComponent(PackageManager pm) {
			pm.setComponentEnabledSetting(component, 
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			isActive = false;
		}

		public void enableComponent(PackageManager pm) {
			pm.setComponentEnabledSetting(component, 
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);
			isActive = true;
		}
	}
	
	/**
	 * Adapts disguiseScreens to the list; each position is both the item and the id.
	 */
	public class MyAdapter extends BaseAdapter {

		LayoutInflater mInflater;

		public MyAdapter(Context c) {
			mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return disguiseScreens.size();
		}

		@Override
		public Object getItem(int position) {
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
                convertView = mInflater.inflate(R.layout.delux_pick_icon_for_disguise_list_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.delux_imageView1);
                holder.title = (TextView)convertView.findViewById(R.id.delux_textView1);
                holder.description = (TextView)convertView.findViewById(R.id.delux_textView2);
                holder.preview = (Button)convertView.findViewById(R.id.delux_button1);
                holder.activate = (Button)convertView.findViewById(R.id.delux_button2);
                holder.preview.setOnClickListener(delux_PickIconDisguiseAct.this);
                holder.activate.setOnClickListener(delux_PickIconDisguiseAct.this);
                holder.icon.setOnClickListener(delux_PickIconDisguiseAct.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Each bind reads the screen's current icon, so notifyDataSetChanged after an icon
            // change updates the picture and the button.
            DisguiseScreen disguiseScreen = (DisguiseScreen)disguiseScreens.get(position);
            DisguiseObj disguiseObj = (DisguiseObj)disguiseScreen.disguiseIcons.get(
            		disguiseScreen.currentIcon);
            // Icons of zero or below, such as the no-icon entry's -1, show the blank launcher
            // image.
            if (disguiseObj.icon > 0)
            	holder.icon.setImageResource(disguiseObj.icon);
            else
            	holder.icon.setImageResource(R.drawable.delux_ic_launcher_blank);
            holder.icon.setTag(disguiseScreen);
            holder.title.setText(disguiseScreen.title);
            holder.description.setText(disguiseScreen.description);
            // A nonzero price such as 1.99 shows "Buy ($1.99)"; zero shows "Activate".
            holder.activate.setText(disguiseScreen.price != 0 ? 
            			"Buy ($" + disguiseScreen.price + ")" : "Activate");
            holder.activate.setTag(disguiseScreen);
            holder.preview.setTag(disguiseScreen);
            
            // The Activate button is hidden once the row's current icon is active.
            if (disguiseObj.isActive) {
            	holder.activate.setVisibility(View.GONE);
            } else {
            	holder.activate.setVisibility(View.VISIBLE);
            }
            
            return convertView;
		}

	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        Button preview;
        Button activate;
    }
}
