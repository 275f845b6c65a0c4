/*
 * Activity holding a grid adapter and a background loading task over the shared files list;
 * onCreate only runs the superclass setup.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.sharebox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ViewShareBoxGrid extends ActionBarActivity {
	ArrayList files ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	private class LoadDataTask extends AsyncTask<Void,Integer,ArrayList> {

		@Override
		protected ArrayList doInBackground(Void... params) {
			return null;
		}
	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter reports zero items before any data is
			// assigned.
			return  files!=null?files.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not an element of files.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			return null;

		}
	}
}
