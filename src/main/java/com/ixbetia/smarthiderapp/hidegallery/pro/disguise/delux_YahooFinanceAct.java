/*
 * Shows a currency converter screen that fetches an exchange rate over HTTP and multiplies the
 * typed amount by it. doConvert starts GetDataTask, which builds a pair such as "USDINR" from the
 * two currency buttons' tags, calls API.getData in the background and writes the result on the UI
 * thread. Picking a different currency in the dialog starts a new conversion, cancelling any that
 * is still running. A long press on the first button leaves the disguise: in preview or activate
 * mode it closes with a result, otherwise it opens the password login.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.objects.delux_DataObject;
import com.ixbetia.smarthiderapp.hidegallery.pro.http.HttpUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class delux_YahooFinanceAct extends NoTitleLogoutAct {
	
	/**
	 * Builds the query URL from currency pairs and parses the JSON reply into delux_DataObject
	 * items.
	 */
	static class API {
	    final static String url_pre = 
	    		"http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(";
	    final static String url_post = 
	    		")&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";

	    /**
	     * Needs at least one pair; each is wrapped in quotes and joined with commas, so {"USDINR"}
	     * becomes the prefix, "USDINR" and the suffix. Any exception is printed and yields null.
	     */
	    public static delux_DataObject[] getData(String[] pairs) throws JSONException {
		    try {
			    delux_DataObject[] objects = new delux_DataObject[pairs.length];
			    StringBuilder sb = new StringBuilder();
			    sb.append(url_pre);
			    
			    int pairCount = pairs.length;
			    
			    int i = 0;
			    while (i < pairCount) {
			    	final String pair = pairs[i++];
				    sb.append("\"").append(pair).append("\"").append(",");
			    }
			    // Removes the comma left after the last pair.
			    sb.deleteCharAt(sb.length() - 1);
			    sb.append(url_post);
			    
			    String url = sb.toString();
			    
			    HttpUtils httpUtils = new HttpUtils();
			    // The rates sit under query, then results, then rate.
			    JSONObject json = new JSONObject(httpUtils.getPage(url));
			    JSONObject query = json.getJSONObject("query");
			    JSONObject result = query
			    		.getJSONObject("results");
			    
			    int index = 0;
			    // One pair gives a single rate object, several pairs an array.
			    JSONArray rates = result.optJSONArray("rate");
			    
			    int count = rates == null ? 0 : rates.length();
			    while (index < count) {
			    	objects[index] = new delux_DataObject(rates.getJSONObject(index++));
			    }
			    objects[0] = new delux_DataObject(result.getJSONObject("rate"));
		    	
			    return objects;
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    return null;
	    }
	}
	
	/**
	 * Runs one conversion; the currency buttons' tags hold the codes the request uses.
	 */
	class GetDataTask extends AsyncTask<Void, Void, delux_DataObject[]> {

		@Override
		protected delux_DataObject[] doInBackground(Void... params) {
			delux_DataObject[] results = null;
			String fromBtnTag = (String)fromBtn.getTag();
			String toBtnTag = (String)toBtn.getTag();
			StringBuilder sb = new StringBuilder();
			// Concatenates the two codes, so USD to INR gives "USDINR".
			sb.append(fromBtnTag).append(toBtnTag);
			try {
				results = API
						.getData(new String[] {sb.toString()});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return results;
		}
		
		/**
		 * Only the first result is used; for example, an amount of 100 at a rate of 83.0 writes
		 * 8300.0.
		 */
		@Override
		protected void onPostExecute(delux_DataObject[] results) {
			if (!isCancelled()) {
				if (results != null) try {
					float from = Float.parseFloat(fromEdit.getText().toString());
					float rate = results[0].rate;
					float to = from*rate;
					toEdit.setText(String.valueOf(to));
				} catch (NumberFormatException e) {
					// An amount with no digits, as "" or ".", leaves the last result.
				}
			}
			// The convert button and progress bar are restored even when results are null or the
			// amount can't be parsed.
			convertBtn.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.INVISIBLE);
		}
		
		protected void onPreExecute() {
			convertBtn.setVisibility(View.INVISIBLE);
			pBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The currency codes offered in the dialog; items 0 and 1 are the starting pair.
	 */
	final CharSequence[] items = {"USD", "INR", "EUR", "GBP", "AUD"};
	Button pastDisguise;
	GetDataTask task;
	Button fromBtn;
	Button toBtn;
	EditText fromEdit;
	EditText toEdit;
	View convertBtn;
	ProgressBar pBar;
	boolean isPreview;
	boolean isActivate;

	/**
	 * A task still running is cancelled first, so only the newest request updates the screen.
	 */
	private void doConvert() {
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new GetDataTask();
		task.execute();
	}

	/**
	 * isActivate returns the launching intent as the result, so the picker receives the
	 * "component" extra it sent.
	 */
	private void goPastDisguise() {
		if (isActivate) {
			setResult(RESULT_OK, getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		} else {
			final Class<delux_pswdLoginAct> cls = delux_pswdLoginAct.class;
			// When started with "fromRemoteHide", the login is started for a result with
			// "shouldFinish" set.
			if (getIntent().getBooleanExtra("fromRemoteHide", false)) {
				Intent it = new Intent(this, cls);
				it.putExtra("shouldFinish", true);
				startActivityForResult(it, 11);
			} else
				startActivity(new Intent(this, cls));
		}
	}

	private void showCurrencyDialog(final Button b) {
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking the currency the button already shows does not start a new request.
				if (!b.getTag().equals(items[which])) {
					b.setTag(items[which]);
					b.setText(items[which]);
					doConvert();
				}
			}
		}).create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_activity_disguise_currency_converter);

		pastDisguise = (Button) findViewById(R.id.delux_button1);
		pastDisguise.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				// Returning false lets the long press continue to other handling.
				return false;
			}
		});

		fromBtn = (Button) findViewById(R.id.delux_button2);
		toBtn = (Button) findViewById(R.id.delux_button3);
		fromBtn.setText(items[0]);
		fromBtn.setTag(items[0]);
		toBtn.setText(items[1]);
		toBtn.setTag(items[1]);
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		fromBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCurrencyDialog((Button) v);
			}
		});
		toBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCurrencyDialog((Button) v);
			}
		});
		fromEdit = (EditText) findViewById(R.id.delux_editText1);
		toEdit = (EditText) findViewById(R.id.delux_editText2);
		convertBtn = findViewById(R.id.delux_imageButton1);
		convertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doConvert();
			}
		});
		
		// A conversion starts as soon as the screen opens; the mode flags are read afterwards,
		// which is fine because only the long press uses them.
		doConvert();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isPreview = extras.getBoolean("preview", false);
			isActivate = extras.getBoolean("activate", false);
		}
	}

}
