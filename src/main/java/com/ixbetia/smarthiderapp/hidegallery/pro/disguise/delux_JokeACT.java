/*
 * Joke-of-the-day disguise. On opening, it fetches one joke as JSON from a web page in the
 * background and shows its category title and HTML-formatted text, or a retry message when nothing
 * comes back. A tap on the main layout fetches again. A long press there or on the button leaves
 * the disguise through goPastDisguise, which acts on the preview and activate extras.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.http.HttpUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;

import org.json.JSONObject;

public class delux_JokeACT extends NoTitleLogoutAct {

	TextView title, text;
	ProgressBar pBar;
	boolean isPreview, isActivate;

	/**
	 * Holds one fetched joke; the description is parsed as HTML so markup in the joke shows as
	 * styled text.
	 */
	class JokeItem {
		public JokeItem(String title, String desc) {
			this.title = title;
			this.text = Html.fromHtml(desc);
		}

		public String title;
		public Spanned text;
	}

	class GetJoke extends AsyncTask<Void, Void, JokeItem> {

		@Override
		public void onPostExecute(JokeItem item) {

			// A null item stands for any failure in doInBackground, from an empty page to a
			// missing key or bad JSON.
			if (item != null) {
				pBar.setVisibility(View.GONE);
				title.setText(item.title);
				title.setVisibility(View.VISIBLE);

				text.setText(item.text);
				text.setVisibility(View.VISIBLE);
			} else {
				pBar.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				text.setText("No Internet connection. Tap to refresh");
				text.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected JokeItem doInBackground(Void... arg0) {
			// Stays null unless a page came back and both the catTitle and joke keys were read;
			// any exception is caught and printed here.
			JokeItem item = null;
			try {

				String json = HttpUtils
						.getStaticPage("http://jokes.example/jokes/1/newjoke.php");
				if (json != null) {
					JSONObject obj = new JSONObject(json);

					item = new JokeItem(obj.getString("catTitle"),
							obj.getString("joke"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public void onPreExecute() {
			// Hides the previous joke or message while a new one loads, so each tap starts from a
			// bare progress bar.
			pBar.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
	}
	


	

	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_activity_disguise_joke_of_the_day);
		View view = findViewById(R.id.delux_linearLayout1);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetJoke().execute();
			}

		});
		view.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				return false;
			}
		});
		
		view = findViewById(R.id.delux_button1);
		view.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				return false;
			}
		});

		pBar = (ProgressBar)findViewById(R.id.delux_progressBar1);
		title = (TextView)findViewById(R.id.delux_textView1);
		text = (TextView)findViewById(R.id.delux_textView2);

		
		new GetJoke().execute();

		// Extras may be absent when the screen is launched plainly, and then both flags stay
		// false.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			isPreview = b.getBoolean("preview", false);
			isActivate = b.getBoolean("activate", false);
		}
	}

	private void goPastDisguise() {

		if (isActivate) {
			setResult(RESULT_OK, getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		}

		else {
			Class klass = delux_pswdLoginAct.class;
			boolean fromRemoteHide = getIntent().getBooleanExtra(
					"fromRemoteHide", false);
			if (fromRemoteHide) {
				Intent intent = new Intent(this, klass);
				intent.putExtra("shouldFinish", true);
				startActivityForResult(intent, 11);
			} else {
				// This screen is not finished after starting the login, so it stays underneath it.
				Intent intent = new Intent(this, klass);
				startActivity(intent);
			}
		}
	}

}
