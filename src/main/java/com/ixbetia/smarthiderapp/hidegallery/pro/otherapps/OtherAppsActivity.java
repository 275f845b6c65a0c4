/*
 * Shows a list of other apps in a WebView, first from an HTML file in the cache directory or,
 * failing that, from a bundled asset. It then fetches a fresh copy in the background from a remote
 * URL, with the "from" intent extra as the app parameter. The fetched copy is written over the
 * cache file and reloaded. The path and url fields are set in onCreate before the task starts, and
 * the task reads both.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.otherapps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixbetia.smarthiderapp.hidegallery.pro.http.HttpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class OtherAppsActivity extends Activity{
	private String path = null;
	private WebView webView;
	private String url = "http://otherapps.example/index.php?app=";
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// This must come before setContentView. It enables the title-bar progress that
		// MyChromeClient updates.
		requestWindowFeature(Window.FEATURE_PROGRESS);   
		setTitle("Our other awesome apps");
	       path = getCacheDir()+"/otherapps.html"; 
		webView = new WebView(this);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		webView.setWebChromeClient(new MyChromeClient());
	       // Show the cached page if present, otherwise the bundled asset
	       File file = new File(path);
	       // An empty cache file counts as missing, so the bundled asset is shown instead.
	       if (file!=null && file.exists() && file.canRead() && file.length()>0)
	       {
	       	if (!loadCachedPage(file))
	       		webView.loadUrl("file:///android_asset/otherapps.html");
	       }
	       else
	       {
	       	webView.loadUrl("file:///android_asset/otherapps.html");
	       }
		setContentView(webView);
		String loc = getIntent().getStringExtra("from");
		if(loc != null){
			// For example, a "from" of "gallery" gives index.php?app=gallery. The cached page
			// loaded above already used the URL without this suffix.
			url = url.concat(loc);
		}
		Log.i("OtherApps", url);
		// The page shown above stays visible until the network reply arrives.
		new AsyncLoader().execute();
	}

	/**
	 * Returns false on a read error so the caller can fall back to the asset. Using url as the
	 * base lets relative links resolve against the remote site.
	 */
	private boolean loadCachedPage(File file) {
		try {
			String html = readFileAsString(file);
			webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * FileReader uses the platform default charset. The finally block closes the reader even if a
	 * read fails.
	 */
	private String readFileAsString(File file) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			char[] buf = new char[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return sb.toString();
	}

 	private class AsyncLoader extends AsyncTask<Void, Void, String> {

	       

			  private void writeStringAsFile(final String fileContents, String fileName) throws IOException {
			        BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			        out.write(fileContents);
			        out.close();
			    }

			    @Override
			    protected String doInBackground(Void... params) {
				HttpUtils httpclient = new HttpUtils();
				// This may return null, which onPostExecute checks for.
				return httpclient.getPage(url);
				
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Replies of ten characters or fewer leave the cache untouched, so the reload
					// below shows the previous copy, if any.
					if(result != null && result.length()>10)
						writeStringAsFile(result, path);
				      } catch (Exception e) {
				        e.printStackTrace();
				      }
				File file = new File(path);
			  		if (file!=null && file.exists() && file.canRead() && file.length()>0)
			  		{
			  			loadCachedPage(file);
			  		}
			}
			
	    }

	private class MyChromeClient extends WebChromeClient {
     			    	 public void onProgressChanged(WebView view, int progress) {
		  	    		// WebView reports 0 to 100, while Activity progress runs to 10000; for
		  	    		// example, 50 becomes 5000.
		  	    		OtherAppsActivity.this.setProgress(progress*100);
		  	    	}
		  	    	
		  	    	public void onReceivedTitle(WebView view, String title) {
		    		}
		  	    	
		  	    	@Override
		  	    	public void onReceivedIcon(WebView view, Bitmap icon) {
		  	    		// Shows the page's favicon as the right-hand title icon.
		  	    		OtherAppsActivity.this.setFeatureDrawable(Window.FEATURE_RIGHT_ICON,
		  	    				new BitmapDrawable(icon));
		  	    	}
		  	    }
}
