/*
 * Lets the user pick which vault icons appear. A grid shows every entry of
 * delux_VaultCacheAct.images with its title, and tapping toggles the position in selectedPos,
 * whose icons the adapter draws dimmed. onResume seeds selectedPos with the positions missing from
 * the saved display list. Back asks whether to save: yes stores the positions not selected as a
 * colon-joined string and returns to delux_VaultAct, clearing the screens above it, and no just
 * finishes. setupView in onCreate creates the adapter that onResume later refreshes.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

@SuppressLint("NewApi")
public class delux_VaultEditionAct extends LogoutAct
{

	/**
	 * One grid item per image. Both the item and its id are simply the position.
	 */
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	public class ImagesAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public ImagesAdapter(Activity context)
		{
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount()
		{
			return delux_VaultCacheAct.images.length;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.delux_vault_gridview, parent, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.delux_TextView01);
				holder.iv = (ImageView) convertView.findViewById(R.id.delux_ImageView01);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// An alpha of 60 of 255 dims the icons marked hidden. Titles are indexed by the same
			// position, so the title array needs at least as many entries as the images.
			Drawable drawable = resources.getDrawable(delux_VaultCacheAct.images[position]);
			if (selectedPos.contains(position))
				drawable.setAlpha(60);
			else
				drawable.setAlpha(255);
			holder.iv.setImageDrawable(drawable);
			holder.tv.setText(titles[position]);
			return convertView;
		}
	}

	static class ViewHolder
	{
		TextView tv;
		ImageView iv;

		Button up;
		Button down;
	}

	private ImagesAdapter adapter;

	private Resources resources;
	GridView gv;
	private String[] titles;

	/**
	 * Holds boxed Integer positions the user has marked hidden.
	 */
	private ArrayList selectedPos = new ArrayList();

	Integer[] displayed;

	private void confirm()
	{
		new AlertDialog.Builder(this).setMessage(R.string.delux_save_changes_)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						saveChanges();
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						finish();
					}

				}).create().show();

	}

	private void saveChanges()
	{

		// all stays null until the first position, so hiding every icon saves null. If positions
		// 0, 2 and 5 remain, the saved string is "0:2:5".
		String all = null;
		ArrayList<Integer> allPositions = new ArrayList<Integer>();
		for ( int i = 0; i < delux_VaultCacheAct.images.length; i++ )
			allPositions.add(i);

		allPositions.removeAll(selectedPos);
		// the list now holds only the positions that stay displayed

		Collections.sort(allPositions);

		for ( Integer position : allPositions )
		{
			if (all == null)
				all = "" + position;
			else
				all = all.concat(":" + position);
		}

		prefs.setVaultDisplayedOpts(all);

		Intent intent = new Intent(this, delux_VaultAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void setupView()
	{

		gv = (GridView) findViewById(R.id.delux_GridView01);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{

				// The cast to Integer makes remove use remove(Object) and drop the value.
				// remove(int) would drop by index instead.
				int index = selectedPos.indexOf(position);

				if (index > -1)
				{
					selectedPos.remove((Integer) position);
				}
				else
				{
					selectedPos.add(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		adapter = new ImagesAdapter(this);
		gv.setAdapter(adapter);
	}

	private void showCautionDialog()
	{
		new AlertDialog.Builder(this).setTitle("Vault Editor")
				.setMessage("Show/Hide any icon from vault screen by tapping on it. Then click Save Vault Icons button to save them")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}

				}).create().show();
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The Up button leaves without the save prompt that Back shows.
		if (item.getItemId() == android.R.id.home)
		{
			finish();

			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.delux_vault);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		resources = getResources();

		setTitle("Vault Editor");

		titles = resources.getStringArray(R.array.vault_titles);

		showCautionDialog();
		setupView();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back is consumed here and always goes through the save prompt.
			case KeyEvent.KEYCODE_BACK:
				confirm();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		Log.e("~~~~~~~~~", "onStop --------- ");

	}

	public void onResume()
	{
		super.onResume();

		displayed = prefs.getVaultDisplayedOpts();

		ArrayList hidden = new ArrayList();

		for ( int i = 0; i < delux_VaultCacheAct.images.length; i++ )
			hidden.add(i);

		// Hidden positions are all positions minus the saved ones: with 6 images and a saved list
		// of [0, 2, 5], hidden is [1, 3, 4]. With no saved list, nothing starts hidden.
		if (displayed != null && displayed.length > 0)
		{
			hidden.removeAll(Arrays.asList(displayed));
		}
		else
		{
			hidden.clear();
		}

		// Positions missing from the saved list start out selected, that is, hidden, once each.
		selectedPos.removeAll(hidden);
		selectedPos.addAll(hidden);

		// Redraws the grid with the rebuilt selection, using the adapter created in onCreate.
		adapter.notifyDataSetChanged();
	}
}
