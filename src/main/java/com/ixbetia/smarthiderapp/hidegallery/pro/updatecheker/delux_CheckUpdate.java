/*
 * Checks for a newer app version at most once per interval. When the interval since the stored
 * lastUpdateChecked time has passed, the constructor starts the Check task and records the current
 * time. Check downloads JSON from the delux_updateCheckUrl resource and parses it into a
 * delux_UpdateObj. Back on the UI thread, it shows a dialog only when the remote version exceeds
 * the versionCode resource. The first button opens the download link through a chooser, while the
 * second button and cancel just close the dialog.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.updatecheker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.http.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class delux_CheckUpdate {
	/**
	 * 3 days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
	 */
	public static final Long DEFAULT_UPDATE_INTERVAL = new Long(3 * 24 * 60 * 60 * 1000);
	Context ctx;
	private final HttpUtils http;
	

	public delux_CheckUpdate(Context context,
			Long updateInterval) {
		this.ctx = context;
		http = new HttpUtils();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Long lastChecked = prefs.getLong("lastUpdateChecked", new Long(0));
		Long currentTime=System.currentTimeMillis();
		// With no stored value lastChecked is 0, so the first run always checks; after that a
		// check runs only once more than updateInterval ms have passed.
		if(currentTime-updateInterval>lastChecked) {

			new Check().execute();
			// The time is saved as soon as the task starts, so a failed download still waits a
			// full interval before the next try.
			prefs.edit().putLong("lastUpdateChecked", System.currentTimeMillis()).commit();
		}
	}
	
	private void showAlertDialog(final delux_UpdateObj obj) {
		AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
		
		builder.setMessage(obj.message);
		if(obj.title!=null) {
			builder.setTitle(obj.title);
		}
		
		
		builder.setPositiveButton(obj.button1, new android.content.DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(obj.downloadLink);
                    Intent i = new Intent(Intent.ACTION_VIEW,uri);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(Intent.createChooser(i, "Lets Go"));
            }
        });
		
		builder.setNegativeButton(obj.button2, new android.content.DialogInterface.OnClickListener() {
			
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }
        });
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
		
	}
	
	/**
	 * getString and getInt throw JSONException for a missing key, so all six keys must be present
	 * or no object is returned.
	 */
	public delux_UpdateObj parseJson(String json) throws JSONException {
		delux_UpdateObj obj=new delux_UpdateObj();
		
		JSONObject object=new JSONObject(json);
		
		
		obj.downloadLink=object.getString("downloadLink");
		obj.button1=object.getString("button1");
		obj.button2=object.getString("button2");
		obj.message=object.getString("message");
		obj.title=object.getString("title");
		obj.version=object.getInt("version");
		
		return obj;
	}
	
	public class Check extends AsyncTask<Void, Void, delux_UpdateObj> {

		@Override
		protected delux_UpdateObj doInBackground(Void... params) {
			delux_UpdateObj obj=null;
			try {
				String url=ctx.getResources().getString(R.string.delux_updateCheckUrl);
				String json = http.getPage(url);
				obj = parseJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}
		
		@Override
		protected void onPostExecute(delux_UpdateObj result) {
			int currentVersion;
			if(result!=null) {
				currentVersion=Integer.parseInt(ctx.getResources().getString(R.integer.versionCode));
				
				if(result.version>currentVersion){
					showAlertDialog(result);
				}
			}
		}
	}
}
