/*
 * Lists the device's video or audio files from the media store, grouped by album, lets the user
 * pick some, and moves the picked files into a chosen folder under the hidden-media root. onCreate
 * reads the "type" extra to choose the query URI, album column and root folder, then builds the
 * list and calls loadBuckets, which queries on a worker thread and builds the spinner on the UI
 * thread. Picking a bucket makes items that bucket's own list, and selectedIds holds positions
 * into it; the list rows, the buttons and MoveFiles all read these two lists. The hide button
 * opens a folder dialog whose choice starts MoveFiles, which moves each file, writes thumbnails,
 * deletes its media-store row, records the moved items in the database and then removes them from
 * every list.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.internalhide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.VideoFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class InternalHiderAudio extends NoTitleLogoutAct {

	private ContentResolver cr;
	private Button selectAll;
	private ListView adapterView;
	private TextView counter;

	private MyAdapter adapter;

	private SpinnerAdapter spinnerAdapter;

	/**
	 * Replaced in onCreate by the "type" extra, which falls back to TYPE_VIDEO; a value other than
	 * TYPE_VIDEO or TYPE_AUDIO leaves QUERY_URI and BUCKET_COLUMN null.
	 */
	private int TYPE = 1; // 2 - video, 3 - audio

	private Uri QUERY_URI;
	private String BUCKET_COLUMN;
	/**
	 * Index 0 is "All Files", which holds every item; the other entries hold one album each. An
	 * item object sits in both lists, not a copy.
	 */
	private ArrayList buckets = new ArrayList();

	private String selectedFolder;

	/**
	 * Set to a bucket's images list itself, so a change to items is also a change to that bucket.
	 */
	private ArrayList items = new ArrayList();

	/**
	 * Created only for TYPE_VIDEO; every call to it is inside a TYPE_VIDEO case, so audio never
	 * touches it.
	 */
	ImageStoreLoader imageLoader;

	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_AUDIO = 3;

	ProgressDialog pDialog;
	int progress;

	int itemNo = 0;

	/**
	 * Root folder for hidden files of this type, read from the preferences in onCreate; MoveFiles
	 * puts each chosen folder under it.
	 */
	private String myFolder;
	/**
	 * Any exception from dismiss is swallowed, including a null pDialog when no dialog was ever
	 * shown.
	 */
	private void hideProgressDialog() {
		try {
			pDialog.dismiss();
		} catch (Exception e) {
		}

	}

	/**
	 * Runs only after getBuckets has filled buckets. If the query found nothing, buckets is empty
	 * and items stays empty.
	 */
	private void setupSpinner() {
		Spinner spin = (Spinner) findViewById(R.id.delux_spinner1);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView parent, View v, int pos, long id) {
				// selectedIds holds positions into items. A new bucket means those positions no
				// longer match, so the selection is dropped.
				items = ((MediaBucket) buckets.get(pos)).images;
				selectedIds.clear();
				updateUI();
			}

			public void onNothingSelected(AdapterView parent) {
			}
		});
		spinnerAdapter = new SpinnerAdapter(this);
		spin.setAdapter(spinnerAdapter);
		spin.setVisibility(View.VISIBLE);

	}

	/**
	 * Must run before loadBuckets, because the spinner's selection calls updateUI, which needs
	 * adapter, counter and selectAll.
	 */
	private void setupView() {
		adapterView = (ListView) findViewById(R.id.delux_listView1);
		counter = (TextView) findViewById(R.id.delux_textView1);
		adapter = new MyAdapter(InternalHiderAudio.this);
		adapterView.setAdapter(adapter);
		adapterView.setVisibility(View.VISIBLE);
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Positions are boxed Integers. The index is looked up first because remove(pos)
				// with an int would remove by index, not by value.
				if (selectedIds.contains(pos)) {
					int index = selectedIds.lastIndexOf(pos);
					selectedIds.remove(index);
				} else {
					selectedIds.add(pos);
				}
				updateUI();
			}

		});

		adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				MediaItem item = (MediaItem) items.get(position);

				showDetails(item.origPath);
				return false;
			}
		});

		Button hideBtn = (Button) findViewById(R.id.delux_button1);
		Button cancelBtn = (Button) findViewById(R.id.delux_button2);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first press with a selection only clears it; a press with nothing selected
				// closes the screen.
				if (selectedIds.size() > 0) {
					selectedIds.clear();
					adapter.notifyDataSetChanged();
				} else {

					finish();
				}

			}
		});

		hideBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("-----------hide Audio in internalHider Audio=============");
				if (selectedIds.size() > 0) {
					System.out.println("-----------hide Audio in internalHider Audio=============00000000000");
					show_folders_popup();

				}
			}
		});

		selectAll = (Button) findViewById(R.id.delux_button3);
		selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With an empty list both sizes are 0, so this branch clears and updateUI shows
				// the "select none" label.
				if (selectedIds.size() == items.size()) {
					selectedIds.clear();
				} else {
					selectedIds.clear();
					int len = items.size();
					for (int i = 0; i < len; i++) {
						selectedIds.add(i);
					}
				}
				updateUI();
			}
		});
		updateUI();
	}

	private void showDetails(String path) {
		delux_CalculatorAct.showFileDetails(path, this);
	}

	private void showProgressDialog(String title) {

		// A single dialog is created once and reused by every hide run. It cannot be cancelled,
		// so the selection and the list stay as they are while the files move.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		pDialog.setIndeterminate(false);
		pDialog.setMessage(title);
		pDialog.show();
	}

	private void show_folders_popup() {

		// The root is created before the dialog, which is given myFolder to choose a folder from.
		new File(myFolder).mkdirs();
		System.out.println("-----------hide Audio in internalHider Audio=============1111111");
		MyDialogs.showFoldersDialog(this, myFolder, selectedFolder, new MyDialogs.OnSelectionListener() {

			@Override
			public void onDismissed() {

			}

			@Override
			public void onSelected(String folder) {
				System.out.println("bhanchod var 1 16e su ?????????????" + folder);
				// The chosen folder name is resolved against myFolder inside MoveFiles.
				new MoveFiles().execute(folder);
			}

			@Override
			public void onCancelled() {
			}
		}, getString(android.R.string.ok), getString(android.R.string.cancel), getString(R.string.delux_select_folder));

	}

	/**
	 * Positions into items, in the order they were tapped, which is also the order MoveFiles
	 * handles them.
	 */
	private ArrayList selectedIds = new ArrayList();

	private void updateUI() {
		adapter.notifyDataSetChanged();
		int count = selectedIds.size();
		// Also true when nothing is listed and nothing is selected.
		if (count == items.size()) {
			selectAll.setText(R.string.delux_select_none);
		} else {
			selectAll.setText(R.string.delux_Select_All);
		}
		if (count > 0) {
			counter.setText("(" + selectedIds.size() + ")");
		} else {
			counter.setText("");
		}

	}

	/**
	 * Rows come newest first, so each bucket, and its thumbnail item, starts with the latest file.
	 * Buckets appear in the order their album is first met, after "All Files", which is added only
	 * when the cursor has at least one row. Rows with a null album are skipped. A bucket is
	 * created before the file check, so an album whose files are all missing from disk stays as an
	 * empty bucket.
	 */
	public void getBuckets() {
		Cursor c = cr.query(QUERY_URI, new String[]{BUCKET_COLUMN, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");

		if (c != null && c.moveToFirst()) {

			buckets.add(new MediaBucket("All Files"));

			int COL_BUCKET_NAME = c.getColumnIndex(BUCKET_COLUMN);
			int COL_DATA_PATH = c.getColumnIndex(MediaStore.MediaColumns.DATA);
			int COL_ID = c.getColumnIndex(MediaStore.MediaColumns._ID);
			int COL_DATA_TITLE = c.getColumnIndex(MediaStore.MediaColumns.TITLE);
			int COL_DATE_ADDED = c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
			int COL_DATA_DURATION = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
			do {
				String bucketTitle = c.getString(COL_BUCKET_NAME);
				if (bucketTitle != null) {

					MediaBucket b = null;

					int index = MediaBucket.indexOfBucket(buckets, bucketTitle);
					if (index < 0) {
						b = new MediaBucket(bucketTitle);
						buckets.add(b);
						index = buckets.size() - 1;
					}

					String path = c.getString(COL_DATA_PATH);
					File file = new File(path);
					// Rows whose file is no longer on disk are left out of every bucket.
					if (file != null && file.exists()) {
						MediaItem item = new MediaItem();
						item.origPath = path;
						item.filename = c.getString(COL_DATA_TITLE);
						item.title = item.filename;
						item.id = c.getLong(COL_ID);
						item.dateTaken = c.getLong(COL_DATE_ADDED);
						item.size = file.length();
						item.albumName = bucketTitle;
						// getColumnIndex returns -1 when the column is absent, and duration then
						// stays 0.
						if (COL_DATA_DURATION > -1)
							item.duration = c.getLong(COL_DATA_DURATION);
						((MediaBucket) buckets.get(index)).images.add(item);
						((MediaBucket) buckets.get(0)).images.add(item);

					}

				}
			} while (c.moveToNext());
		}
	}

	public void loadBuckets() {
		// The query runs on a worker thread. The spinner is built on the UI thread afterwards, and
		// its first selection fills items.
		Thread thread = new Thread() {
			@Override
			public void run() {
				getBuckets();
				// No adapter reads buckets until setupSpinner creates one, so the worker thread is
				// the only one writing to the list while it fills.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setupSpinner();
					}
				});
			}

		};
		thread.start();

	}

	/**
	 * Rows come from items and are highlighted from selectedIds; getItem returns the position, not
	 * the MediaItem.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Activity context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View v, ViewGroup vg) {

			View view = v;
			ViewHolder holder;

			if (view == null) {

				view = mInflater.inflate(R.layout.delux_internal_hider_music_list, vg, false);

				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.delux_image);
				// TYPE is fixed for the activity, so hiding the image once when the row is
				// inflated also holds for every reuse of that row.
				switch (TYPE) {
					case TYPE_VIDEO:
						break;
					case TYPE_AUDIO:
						holder.image.setVisibility(View.GONE);
						break;
				}
				holder.bgOverlay = view.findViewById(R.id.delux_relativeLayout1);
				holder.name = (TextView) view.findViewById(R.id.delux_fileName);
				holder.album = (TextView) view.findViewById(R.id.delux_fileAlbum);
				holder.size = (TextView) view.findViewById(R.id.delux_fileSize);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (selectedIds.contains(pos)) {
				holder.bgOverlay
						.setBackgroundResource(R.drawable.delux_list_activated_holo);
			} else {
				holder.bgOverlay.setBackgroundDrawable(null);
			}

			MediaItem item = (MediaItem) items.get(pos);

			holder.name.setText(item.filename);
			holder.album.setText(item.albumName);
			holder.size
					.setText(Formatter.formatFileSize(getApplicationContext(), item.size));
			switch (TYPE) {
				case TYPE_VIDEO:
					imageLoader.DisplayVideoThumb(item.id, item.origPath, InternalHiderAudio.this,
							holder.image);
					break;

			}
			return view;
		}

	}

	static class ViewHolder {
		TextView name, album, size;
		ImageView image;
		View bgOverlay;
	}

	/**
	 * Each row shows the album title with its item count, for example "Camera (12)", and for video
	 * a thumbnail of the bucket's first item.
	 */
	public class SpinnerAdapter extends BaseAdapter {

		LayoutInflater mInflater = null;

		public SpinnerAdapter(Activity context) {

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return buckets.size();
		}

		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View v, ViewGroup vg) {

			View view = v;
			SpinnerHolder holder;

			if (view == null) {
				view = mInflater.inflate(R.layout.delux_internal_hider_spinner, vg, false);
				holder = new SpinnerHolder();
				holder.image = (ImageView) view.findViewById(R.id.delux_imageView1);
				holder.title = (TextView) view.findViewById(R.id.delux_textView1);
				view.setTag(holder);
			} else {
				holder = (SpinnerHolder) view.getTag();
			}
			MediaBucket bucket = (MediaBucket) buckets.get(pos);

			String title = bucket.title + " ("
					+ bucket.images.size() + ")";
			holder.title.setText(title);
			MediaItem mediaItem = bucket.getThumbImage();
			// For audio nothing is drawn even when the bucket has items; the image is cleared only
			// for an empty bucket.
			if (mediaItem != null) {
				switch (TYPE) {
					case TYPE_VIDEO:
						imageLoader.DisplayVideoThumb(mediaItem.id, mediaItem.origPath,
								InternalHiderAudio.this, holder.image);
						break;

				}
			} else {
				holder.image.setImageBitmap(null);
			}

			return view;
		}

		/**
		 * The open list uses the same layout and binding as the closed spinner.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getView(position, convertView, parent);
		}

	}

	static class SpinnerHolder {
		TextView title;
		ImageView image;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_internal_hider_adfree);
		cr = getContentResolver();
		prefs = new PrefrenceManagerActivity(this);
		selectedFolder = getIntent().getStringExtra("folder");
		// The intent's "folder" extra and this type decide which root and folders the hide dialog
		// offers.
		TYPE = getIntent().getIntExtra("type", TYPE_VIDEO);
		switch (TYPE) {
			case TYPE_VIDEO:
				QUERY_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				myFolder = prefs.getMyVideos();
				BUCKET_COLUMN = MediaStore.Video.VideoColumns.ALBUM;
				imageLoader = new ImageStoreLoader(this, cr);
				break;
			case TYPE_AUDIO:
				myFolder = prefs.getMyAudio();
				QUERY_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				BUCKET_COLUMN = MediaStore.Audio.Media.ALBUM;
				break;
		}

		setupView();
		loadBuckets();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.internal_hider, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			// Only asks for a media scan; the lists shown here are not reloaded.
			case R.id.delux_menu_refresh_not:
				prefs.scanMedia();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * params[0] is a folder name under myFolder. Files are moved one by one in selection order,
	 * and the result holds only the items that were really moved.
	 */
	private class MoveFiles extends AsyncTask<String, Integer, ArrayList<MediaItem>> {
		int processed;

		protected ArrayList<MediaItem> doInBackground(String... params) {

			String selectedDir = params[0];

			File parent = new File(myFolder, selectedDir);

			// The count and positions are read from the live selection; the dialog cannot be
			// cancelled, so the selection does not change during the run.
			int len = selectedIds.size();

			// File(File, String) treats the leading slash as relative, so this is
			// <parent>/.thumbs; mkdirs also creates the chosen folder itself.
			File thumbsDir = new File(parent, "/.thumbs");
			thumbsDir.mkdirs();
			// Opened before any move, so a first-time rebuild from the vault does not list the
			// moved files as well.
			MediaDatabase.getDatabase(InternalHiderAudio.this).getWritableDatabase();

			ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>(len);

			// A new task starts with processed at 0, so only an empty selection takes this branch,
			// and it records an empty list.
			if (processed >= len) {
				MediaDatabase db = MediaDatabase.getDatabase(InternalHiderAudio.this);
				db.addItems(selectedDir, selectedItems, TYPE);
				return selectedItems;
			} else {
				processed = 0;
			}

			for (; processed < len; processed++) {

				publishProgress(processed);

				// The stored position is read against items as it is now, which must still be the
				// list the user selected from.
				int idx = (Integer) selectedIds.get(processed);

				MediaItem item = (MediaItem) items.get(idx);
				File fin = new File(item.origPath);
				String originalFilename = fin.getName();
				File fout = new File(myFolder, selectedDir + "/" + originalFilename);

				fout = FileUtilsAct.IO.newFileName(fout);

				// item.filename takes the name newFileName returned, so the database row uses the
				// name on disk.
				item.filename = fout.getName();
				// A file that could not be moved keeps its media-store row and gets no database row.
				if (!FileUtilsAct.IO.renameFile(fin, fout, false))
					continue;

				MemoryCache.get(item.origPath);

				// Made from the moved file, under the name the folder's list reads (<name>.thumb).
				Bitmap bm = ImageUtils.getSquareVideoThumbnail(
						fout.getAbsolutePath(), 200);
				String thumbPath = VideoFile.getThumbnailPath(fout);

				ImageUtils.saveThumbnail(bm, thumbPath);
				// Written only once per folder, from the first file moved there.
				File folderThumb = new File(parent, ".thumbnail");
				if (!folderThumb.exists()) {
					ImageUtils.saveThumbnail(bm,
							new File(parent, ".thumbnail").getAbsolutePath());
				}
				// The row is deleted by its media-store id after the move.
				cr.delete(QUERY_URI, MediaStore.MediaColumns._ID + '=' + item.id, null);
				// Removes a cached thumbnail stored under the original file name; if delete fails,
				// the result is ignored.
				File thumb = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/" + fin.getName());

				thumb.delete();

				selectedItems.add(item);

			}
			// Called once with all moved items; for three selected files where the second fails,
			// the list holds the first and third.
			MediaDatabase.getDatabase(InternalHiderAudio.this).addItems(selectedDir, selectedItems, TYPE);
			return selectedItems;
		}

		protected void onPostExecute(ArrayList<MediaItem> result) {
			// MediaItem has no equals, so removal matches these exact objects. That works because
			// items and every bucket share the same instances.
			items.removeAll(result);

			Iterator<MediaBucket> it = buckets.iterator();
			while (it.hasNext()) {
				it.next().images.removeAll(result);
			}
			// Refreshes the per-bucket counts in the spinner after the moved items are removed.
			spinnerAdapter.notifyDataSetChanged();
			selectedIds.clear();
			updateUI();
			hideProgressDialog();

		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("Hiding Files");
			// Progress is published before each file, so for three files the bar shows 0, 1 and 2
			// of 3 before it is dismissed.
			pDialog.setMax(selectedIds.size());
			pDialog.setProgress(0);

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			pDialog.setProgress(progress[0]);
		}

	}

}
