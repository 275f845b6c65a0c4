/*
 * Builds one row per launcher activity of the other installed apps, with its icon, label, package
 * and whether the app is enabled. A tap runs ToggleTask, which asks su to run pm disable on an
 * enabled app or pm enable on a disabled one. Only when the command exits with 0 is the row's flag
 * flipped and the list redrawn; otherwise a toast reports the failure.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.Apps;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

import java.util.ArrayList;

/**
 * Lists the launcher apps; a tap hides (pm disable) or shows (pm enable) the app through su.
 */
public class delux_HiddenAppsActivity extends LogoutAct {

	/**
	 * Shared by the adapter and the click listener, so a tapped position is also an index into it;
	 * ToggleTask changes the Apps in place.
	 */
	private final ArrayList<Apps> apps = new ArrayList<Apps>();
	private ArrayAdapter<Apps> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.delux_settings_hiddenApps);
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Disabled apps are listed too, so a hidden app can be shown again.
		for (ResolveInfo info : pm.queryIntentActivities(launcher, PackageManager.GET_DISABLED_COMPONENTS)) {
			// This app itself is left out: disabling it would lock the user out of the vault.
			if (info.activityInfo.packageName.equals(getPackageName())) {
				continue;
			}
			Apps app = new Apps();
			app.icon = info.loadIcon(pm);
			app.title = info.loadLabel(pm).toString();
			app.packageName = info.activityInfo.packageName;
			app.isVisible = info.activityInfo.applicationInfo.enabled;
			apps.add(app);
		}
		// No layout resource is given because getView builds each row as a TextView itself,
		// reusing convertView when one is offered.
		adapter = new ArrayAdapter<Apps>(this, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = convertView == null ? new TextView(delux_HiddenAppsActivity.this) : (TextView) convertView;
				Apps app = getItem(position);
				row.setCompoundDrawablesWithIntrinsicBounds(app.icon, null, null, null);
				// A disabled app's second line ends with the hidden label, as in the title, then
				// the package followed by " - " and that label.
				row.setText(app.isVisible ? app.title + "\n" + app.packageName
						: app.title + "\n" + app.packageName + " - " + getString(R.string.delux_hidden_apps_hidden));
				return row;
			}
		};
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new ToggleTask().execute(apps.get(position));
			}
		});
		setContentView(list);
	}

	private class ToggleTask extends AsyncTask<Apps, Void, Boolean> {
		/**
		 * Kept from doInBackground so onPostExecute flips the same entry.
		 */
		private Apps app;

		@Override
		protected Boolean doInBackground(Apps... params) {
			app = params[0];
			try {
				// Another app's state can be changed only as root.
				Process p = Runtime.getRuntime().exec(new String[]{"su", "-c",
						"pm " + (app.isVisible ? "disable " : "enable ") + app.packageName});
				// A zero exit code counts as success; a missing su binary makes exec throw, which
				// counts as failure.
				return p.waitFor() == 0;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			if (done) {
				app.isVisible = !app.isVisible;
				adapter.notifyDataSetChanged();
			} else {
				showOldToast(R.string.delux_hidden_apps_root_failed);
			}
		}
	}
}
