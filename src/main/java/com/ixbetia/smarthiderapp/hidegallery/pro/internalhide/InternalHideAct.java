/*
 * Lists the device's MediaStore photos grouped by folder and moves the ones the user picks into an
 * album under the app's own pictures folder. onCreate builds the grid, then loadBuckets queries
 * MediaStore on a worker thread and builds the folder spinner on the UI thread. Picking a spinner
 * entry points imgs at that bucket's list, and taps toggle grid positions in selectedIds. The hide
 * button opens a folder dialog whose choice starts MoveImages, which renames the files, writes
 * thumbnails and rotations, drops the MediaStore rows and records the items in MediaDatabase. The
 * adapters, listeners and task all share buckets, imgs and selectedIds.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.internalhide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.RotationUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InternalHideAct extends NoTitleLogoutAct {
	private ContentResolver contentResolver;
	private GridView adapterView;
	private Button selectAll;
	private MyAdapter adapter;
	private TextView counter;
	ImageStoreLoader imageLoader;
	ProgressDialog pDialog;
	private String myFolder;
	private String selectedFolder;
	private ImageUtils imageUtils;
	int itemNo;
	/**
	 * Thread count of the pool behind makeThumb and deleteFromContentResolver.
	 */
	private static final int _thread_pool_size = 5;
	/**
	 * Created on first use and created again whenever the previous pool has been shut down, which
	 * MoveImages does at its end.
	 */
	ExecutorService exec;
	File file;
	/**
	 * colWidth stays 0 until setItemsPerRow runs, and getView only sizes cells when it is
	 * positive.
	 */
	int colWidth, progress;
	HashMap hashmap;
	 SpinnerAdapter spinnerAdapter;
	 /**
	  * Holds MediaBucket objects; index 0 is "All Photos", which gets every listed image.
	  */
	 private ArrayList buckets = new ArrayList();
	 /**
	  * Assigned the selected bucket's own images list, not a copy, so removing from one removes
	  * from the other.
	  */
	 private ArrayList<MediaItem> imgs = new ArrayList<MediaItem>();
	 
	 {
		itemNo=0;
	 }
	/**
	 * Grid positions into the current imgs, not MediaStore ids, so they are only valid until imgs
	 * changes.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_internal_hider_adfree);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		System.out.println("Start In Internal Hider ");
		contentResolver = getContentResolver();
		prefs = new PrefrenceManagerActivity(this);
		selectedFolder = getIntent().getStringExtra("folder");
		myFolder = prefs.getMyPictures();
		imageUtils = ImageUtils.getInstance(this);
		imageLoader = new ImageStoreLoader(this, contentResolver);
		setupView();
		loadBuckets();
	}
	/**
	 * The query runs off the UI thread, and buckets are read by the spinner only after getBuckets
	 * returns. Until a spinner entry is selected, imgs is still the empty initial list and the
	 * grid shows nothing.
	 */
	public void loadBuckets()
	{
		Thread thread=new Thread()
		{
			public void run()
			{
				getBuckets();
				runOnUiThread(new Runnable() {
					public void run()
					{
					 setupSpinner();
					};
				});
			};
		};

		thread.start();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.internal_hider, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delux_menu_refresh_not:
			prefs.scanMedia();
			break;
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();
		hideProgressDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the thumbnail thread, which would otherwise wait on its queue for good.
		imageLoader.stopThread();
	}

	/**
	 * Backs the grid with one cell per entry in imgs; getItem and getItemId both return the
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Activity activity;

		public MyAdapter(Activity activity) {
			this.activity = activity;
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}
		public long getItemId(int i) {
			return i;
		}
		/**
		 * Reuses recycled cells through ViewHolder. Layouts that have a filename view mark
		 * selection with a background, and the others mark it by showing the overlay frame.
		 */
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder vholder;
			if (view == null)
			{
				view = mInflater.inflate(R.layout.delux_internal_hider_grid, viewgroup,false);
				vholder = new ViewHolder();
				vholder.image = (ImageView) view.findViewById(R.id.delux_image);
				vholder.overLay = (FrameLayout) view.findViewById(R.id.delux_overlayFrame);
				vholder.bgOverlay = (RelativeLayout) view.findViewById(R.id.delux_relativeLayout1);
				vholder.filename = (TextView)view.findViewById(R.id.delux_fileName);
				vholder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Makes each cell a square of colWidth pixels.
				if (colWidth > 0) {
					view.setLayoutParams(new AbsListView.LayoutParams(colWidth,colWidth));
				}
				view.setTag(vholder);
			}
			else
			{
				vholder = (ViewHolder) view.getTag();
			}
			MediaItem f = imgs.get(i);
			

			if( vholder.filename!=null )
			{
				vholder.filename.setText(f.filename);
			
			if( selectedIds.contains(i))
			{
				vholder.bgOverlay.setBackgroundResource(R.drawable.delux_list_activated_holo);
			}
			else
			{
				vholder.bgOverlay.setBackgroundDrawable(null);
			}
			}
			else
			{
				if( selectedIds.contains(i))
				{vholder.overLay.setVisibility(View.VISIBLE);}
				else {vholder.overLay.setVisibility(View.INVISIBLE);}
			}
			System.out.println("var444444444444444444444444444444444444444444444444444444444444444"+f.origPath);
			// Called on every bind so a recycled cell gets the thumbnail for its new position.
			imageLoader.DisplayImageThumb(f.id, f.origPath,f.orientation, activity,vholder.image);
			return view;
		}

		
	}

	static class ViewHolder {
		ImageView image;
		RelativeLayout bgOverlay;
		FrameLayout overLay;
		TextView filename;
	}
	/**
	 * One spinner row per bucket, titled with its image count, e.g. a bucket named Camera with 12
	 * images reads "Camera (12)".
	 */
	public class SpinnerAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		Activity act;
		public SpinnerAdapter(Activity act) {
			mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.act=act;
		}
		@Override
		public int getCount() 
		{
			return buckets.size();
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The open dropdown uses the same row layout as the closed spinner.
			return getView(position, convertView, parent);
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			SpinnerHolder sh;
			if( convertView==null )
			{
				convertView = mInflater.inflate(R.layout.delux_internal_hider_spinner,parent,false);
				sh = new SpinnerHolder();
				sh.image = (ImageView) convertView.findViewById(R.id.delux_imageView1);
				sh.title = (TextView) convertView.findViewById(R.id.delux_textView1);
				convertView.setTag(sh);
			}
			else
				sh  = (SpinnerHolder) convertView.getTag();

			MediaBucket b = (MediaBucket) buckets.get(position);
			sh.title.setText(b.title+" ("+b.images.size()+")");
			// A bucket whose files all failed the existence check has no thumb image and shows the
			// blank drawable.
			MediaItem img = b.getThumbImage();
			if( img!=null )
			{
				imageLoader.DisplayImageThumb(img.id, img.origPath,img.orientation, act,sh.image);
			}
			else
				sh.image.setImageResource(R.drawable.delux_photo_blank);
			
			return convertView;
		}
		
	};
	
	
	
	static class SpinnerHolder{
		ImageView image;
		TextView title;
	}

	
	/**
	 * Queues a thumbnail of the moved file into a ".thumbs" folder beside it, using the pool.
	 */
	private void makeThumb(File f, MediaItem img) {
		if(exec==null|| exec.isShutdown()) exec = Executors.newFixedThreadPool(_thread_pool_size);
		exec.execute(new Runnable() {public void run() {ImageUtils.createAndSaveThumbnail(f.getAbsolutePath(),ImageUtils.photosThumbSize, (f.getParent()+"/.thumbs/"), img.orientation);	}});
		
	}
	/**
	 * Queues removal of the image's MediaStore row by its _id, so the system gallery stops listing
	 * a file that has been moved away.
	 */
	private void deleteFromContentResolver(final MediaItem img) {
		if(exec==null||exec.isShutdown()) exec = Executors.newFixedThreadPool(_thread_pool_size);
		exec.execute(new Runnable() {public void run() {contentResolver.delete(Images.Media.EXTERNAL_CONTENT_URI, "_id="+img.id, null);}});
		
	}


	/**
	 * Leaves one pixel between columns and at both edges: for a 1080 pixel wide screen and 3 per
	 * row, (1080 - 4) / 3 = 358.
	 */
	private void setItemsPerRow() {
		int num = getResources().getInteger(R.integer.photos_per_row);
		int width = getResources().getDisplayMetrics().widthPixels;
		colWidth = (width - (num + 1) * 1) / num;
		adapterView.setColumnWidth(colWidth);
		adapterView.setNumColumns(num);
		adapterView.setVerticalSpacing(1);
	}
	/**
	 * Rows come newest first, so each bucket keeps that order. "All Photos" is added only when the
	 * query returns at least one row. A bucket is created for each new display name, even if none
	 * of its files then pass the check.
	 */
	public void getBuckets()
	{
		String[] pr = { Images.ImageColumns.BUCKET_ID,Images.ImageColumns.BUCKET_DISPLAY_NAME, Images.ImageColumns.DATA,ImageColumns.ORIENTATION, Images.Media._ID, Images.Media.TITLE, Images.Media.LATITUDE, Images.Media.LONGITUDE,Images.Media.DATE_ADDED};
		
		Cursor cur = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, pr, null,null, Media.DATE_ADDED + " DESC");
		if (cur != null && cur.moveToFirst()) {
			buckets.add(new MediaBucket("All Photos"));
			int filenameColIndex = cur.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
			int origpathColIndex = cur.getColumnIndex(Images.Media.DATA);
			int orientationIndex = cur.getColumnIndex(ImageColumns.ORIENTATION);
			int idColIndex = cur.getColumnIndex(Images.Media._ID);
			int titleColIndex = cur.getColumnIndex(Images.ImageColumns.TITLE);
			int dateColIndex = cur.getColumnIndex(Images.Media.DATE_ADDED);
			int latColIndex = cur.getColumnIndex(Images.Media.LATITUDE);
			int lngColIndex = cur.getColumnIndex(Images.Media.LONGITUDE);
		
			
			do {
				String name = cur.getString(filenameColIndex);
				int index = MediaBucket.indexOfBucket(buckets, name);
				if (index < 0) {
					buckets.add(new MediaBucket(name));
					index = buckets.size() - 1;
				}
				String path = cur.getString(origpathColIndex);
				File imgFile = new File(path);
				// Rows whose file is missing or empty on disk are skipped, so they cannot be
				// selected or moved.
				if (imgFile != null && imgFile.exists() && imgFile.length() > 0) 
					{
						MediaItem img = new MediaItem();
						img.origPath = path;
						// Both filename and title are read from the TITLE column.
						img.filename = cur.getString(titleColIndex);
						img.title = cur.getString(titleColIndex);
						img.id = cur.getLong(idColIndex);
						// A missing orientation column gives 0.
						img.orientation = orientationIndex > -1 ? cur.getInt(orientationIndex) : 0;
						img.latitude = cur.getDouble(latColIndex);
						img.longitude = cur.getDouble(lngColIndex);
						img.dateTaken = cur.getLong(dateColIndex);
						img.size = imgFile.length();
						(( MediaBucket) buckets.get(index)).images.add(img);
						(( MediaBucket) buckets.get(0)).images.add(img);
					}
			}
			while (cur.moveToNext());
		}
		
	}
	private void setupView() {
		adapterView = (GridView) findViewById(R.id.delux_gridView1);
		counter = (TextView) findViewById(R.id.delux_textView1);
		adapter = new MyAdapter(this);
		
		adapterView.setAdapter(adapter);
		adapterView.setVisibility(View.VISIBLE);
		adapterView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos,long id)
			{
				System.out.println("setuppppppppppppppppppppppppppppppppp"+pos);
				// Removes by index, because remove(pos) with an int would delete the entry at
				// position pos instead of the value pos.
				if( selectedIds.contains(pos))
				{
					int ix = selectedIds.lastIndexOf(pos);
					selectedIds.remove(ix);
				}
				else
					selectedIds.add(pos);
				updateUI();
			}
		});
		adapterView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,int index, long id) {
				MediaItem img = imgs.get(index);
				showDetails(img.origPath);
				return false;
			}
		});
		setItemsPerRow();
		Button btnHide = (Button) findViewById(R.id.delux_button1);
		Button btnCancel = (Button) findViewById(R.id.delux_button2);
		// With a selection, the first press clears it; with none, it closes the screen.
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedIds.size()>0)
				{
					selectedIds.clear();
					adapter.notifyDataSetChanged();
				}
				else
					finish();
			}
		});
		
		btnHide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("-----------------------Internal Hider In hide");
				if (selectedIds.size() > 0) {
					System.out.println("-----------hid inte  inernal Hider=============");
					
					show_folders_popup();
				}
			}
		});
		selectAll = (Button) findViewById(R.id.delux_button3);
		selectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between all and none. With an empty imgs, both sizes are 0, so it takes
				// the clearing branch.
				if (selectedIds.size() == imgs.size()) {
					selectedIds.clear();
				} else {
					selectedIds.clear();
					int size = imgs.size();
					for (int i = 0; i < size; i++) {
						selectedIds.add(i);
					}
				}
				updateUI();
			}
		});
		updateUI();
	}

	/**
	 * Called once the buckets are loaded.
	 */
	private void setupSpinner()
	{
		final Spinner spinner = (Spinner) findViewById(R.id.delux_spinner1);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				// Switches the grid to the chosen bucket and clears the selection, since old
				// positions would point into the wrong list.
				imgs =  ((MediaBucket) buckets.get(pos)).images;
				selectedIds.clear();
				updateUI();
		
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spinnerAdapter = new SpinnerAdapter(this);
		spinner.setAdapter(spinnerAdapter);
		spinner.setVisibility(View.VISIBLE);
	}

	private void showDetails(String filename) {
		delux_CalculatorAct.showFileDetails(filename, InternalHideAct.this);
	}

	/**
	 * The button offers "select none" exactly when every item is selected. The counter shows the
	 * count in brackets, e.g. "(3)", or nothing when the count is 0.
	 */
	private void updateUI() {
		adapter.notifyDataSetChanged();
		int size = selectedIds.size();
		if (size == imgs.size()) {
			selectAll.setText(R.string.delux_select_none);
		} else {
			selectAll.setText(R.string.delux_Select_All);
		}
		if (size > 0) {
			counter.setText("("+selectedIds.size()+")");
		} else {
			counter.setText("");
		}
	}

	/**
	 * Takes the album name relative to myFolder and moves each selected image there. Returns the
	 * items actually moved so onPostExecute can drop them from every list.
	 */
	@SuppressWarnings("deprecation")
	private class MoveImages extends AsyncTask<String, Integer,ArrayList<MediaItem>> 
	{
		@Override
		protected ArrayList<MediaItem> doInBackground(String... params)
		{
			
			System.out.println("-------------------------ArrayList in Interna Hider");
			// Opened before any move, so a first-time rebuild from the vault does not list the
			// moved files as well.
			MediaDatabase.getDatabase(InternalHideAct.this).getWritableDatabase();
			String albumPath = params[0];
			System.out.println("~~~~~~~~~~~~*************~~~~~~~~~~~~~~~>>>>>>"+myFolder);
			
			File folder = new File(myFolder, albumPath);
			// The album's .thumbs folder is created only when a .thumbnail file already exists in
			// the album.
			File albumThumb = new File(folder, ".thumbnail");
			boolean albumThumbExists = false;
			if(albumThumb!=null && albumThumb.exists())
				albumThumbExists = true;
			
			int size = selectedIds.size();
			
			if( albumThumbExists )
			{
				File thumbsDir = new File(folder, "/.thumbs");
				thumbsDir.mkdirs();
			}
			HashMap<String, Integer> rotations = new HashMap<String,Integer>();
			ArrayList<MediaItem> movedItems = new ArrayList<MediaItem>(size);
			int done = 0;
			for (Integer selectedIndex : selectedIds)
			{
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>size loda ni"+imgs.size());
				MediaItem item = imgs.get(selectedIndex);
				// Counted before the move, so failed items still advance the bar, and it ends at
				// the selection size.
				publishProgress(++done);
				File source = new File(item.origPath);
				String encodedName = HIPEncoder.encodeName(source.getName());
				// The target is built from the encoded name inside the album and passed through
				// FileUtilsAct.IO.newFileName before the rename.
				File target = FileUtilsAct.IO.newFileName(new File(myFolder, albumPath + "/" + encodedName));
				// A failed rename skips the rest of the loop body, so that item keeps its
				// MediaStore row and stays in the lists.
				if (!FileUtilsAct.IO.renameFile(source, target, false))
					continue;
				item.filename = target.getName();
				System.out.println("----------Media Orientation in internal Hioder=========="+item.orientation);
				// Keyed by the encoded name the file got on disk.
				rotations.put(target.getName(), item.orientation);
				System.out.println("-----------S1 Media =============================="+encodedName);
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari1111111100000001");
				// Called for every moved file with the same album .thumbnail path.
				ImageUtils.createAndSaveThumbnailFullPath(target.getAbsolutePath(), ImageUtils.albumThumbSize, new File(folder, ".thumbnail").getAbsolutePath(), item.orientation);
				
				try
				{
					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari11111111");
					// Deletes the DCIM/.thumbnails entry named after the original file.
					File systemThumb = new File(Environment.getExternalStorageDirectory(),"DCIM/.thumbnails/" + source.getName());
					if (systemThumb.exists())
					{
						systemThumb.delete();
					}
					// Both jobs are only queued here and are waited for after the loop.
					makeThumb(target, item);
					deleteFromContentResolver(item);
					movedItems.add(item);
					
				} catch (Exception e)
				{
					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari1");
					e.printStackTrace();}
			}
				
			try 
			{
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari222222222");
				System.out.println("-localHashMap.size malvi j joia..---------------Rotation in internal Hider"+rotations.size());
				// The rotation file is written only when at least one file was moved.
				if( rotations.size() > 0 ) {RotationUtils.writeToRotationFile(folder.getAbsolutePath(), rotations,true);}
				MediaDatabase.getDatabase(InternalHideAct.this).addItems(albumPath,movedItems,MediaDatabase.MediaTypes._pictures);
				// Stops new jobs and waits up to 10 seconds for queued thumbnails and MediaStore
				// deletes before returning.
				exec.shutdown();
				exec.awaitTermination(10, TimeUnit.SECONDS);
			}
			catch (Exception e) 
			{
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~>>>> bc catche gand nmari2");
			e.printStackTrace();}

			
			return movedItems;
		}
		
		/**
		 * Runs on the UI thread. Moved items are taken out of imgs and then out of every bucket;
		 * imgs is itself one of those lists, so the second pass finds nothing more there.
		 */
		@Override
		protected void onPostExecute( ArrayList<MediaItem>  result) 
		{
			imgs.removeAll(result);
			Iterator bucketIterator = buckets.iterator();
			selectedIds.clear();
			updateUI();
			spinnerAdapter.notifyDataSetChanged();
			hideProgressDialog();
			while (bucketIterator.hasNext())
			{
				((MediaBucket)bucketIterator.next()).images.removeAll(result);
			}
		}

		/**
		 * Runs on the UI thread before doInBackground, so the bar's maximum is the selection size
		 * the loop will walk.
		 */
		@Override
		protected void onPreExecute() {
			showProgressDialog("Hiding Files");
			pDialog.setMax(selectedIds.size());
			pDialog.setProgress(0);
		}
		@Override
		protected void onProgressUpdate(Integer[] values) {
			pDialog.setProgress(values[0]);
		}

		
	}

	/**
	 * Creates the root pictures folder before the dialog lists its albums. The chosen folder name
	 * is handed to a new MoveImages.
	 */
	private void show_folders_popup() {		
		new File(myFolder).mkdirs();
		MyDialogs.showFoldersDialog(this, myFolder, selectedFolder,
				new MyDialogs.OnSelectionListener() {
					@Override
					public void onSelected(String folder) 
					{
						System.out.println("bhanchod var 1 16e su ?????????????"+folder);
						new MoveImages().execute(folder);
					}
					@Override public void onDismissed() {}
					@Override public void onCancelled() {}
				},
				getString(android.R.string.ok),
				getString(android.R.string.cancel),
				getString(R.string.delux_select_folder)
				);
	
	}

	/**
	 * pDialog is null until the first hide starts, so an onPause before then ends in the empty
	 * catch.
	 */
	private void hideProgressDialog() { 
		try 
		{
			pDialog.dismiss();
		} 
		catch (Exception e){}
	}

	/**
	 * One dialog is built on first use and reused for every later hide.
	 */
	private void showProgressDialog(String message) 
	{
		if (this.pDialog == null)
		{
			pDialog = new ProgressDialog(this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// MoveImages reads selectedIds and imgs, so the grid stays blocked until it ends.
			pDialog.setCancelable(false);
		}
		pDialog.setIndeterminate(false);
		pDialog.setMessage(message);
		pDialog.show();
	}

}
