/*
 * Browses one directory at a time on external storage and lets the user open, share, move or
 * delete files and move or delete folders. Navigation goes through loadDirectory, which leaves
 * multi-select mode, cancels any running listing and starts a FilesLoader. That loader reads and
 * sorts the folder off the main thread, then swaps in separate folder and file lists, which two
 * adapters show, folders first, through one MergeAdapter. The selectedPaths list of full paths is
 * the shared state that the share, move and file-delete actions read; a long press replaces it
 * with one entry, while multi-select mode builds it from taps and the All button. Move and delete
 * run as AsyncTasks behind one reused progress dialog and end by reloading the folder from the
 * top, and the static isMoving flag keeps onResume from reloading between picking a move target
 * and confirming the move.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MediaFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.Folder;
import com.ixbetia.smarthiderapp.hidegallery.pro.picture.ImageLoader;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class  FileManagerAct extends LogoutAct implements View.OnClickListener {

	private Resources resources;
	/**
	 * Static like basePath, isMarkMultiple, sortOrder and currentFolder, so these values are
	 * shared by every instance in the process; onCreate reassigns sdcard, basePath and
	 * currentFolder on each creation.
	 */
	private static String sdcard;
	/**
	 * Starting folder: the external storage root unless the launching intent carries a "path"
	 * extra.
	 */
	private static String basePath = "";
	private static boolean isMarkMultiple = false;
	private MergeAdapter mergeAdapter;
	private ListView listView;
	private TextView noFiles;
	/**
	 * Files of the shown folder in sorted order; FilesLoader replaces the whole list reference,
	 * and FilesAdapter reads this field on every call, so it sees the new list.
	 */
	private ArrayList<MFileAct> files = new ArrayList<MFileAct>();
	/**
	 * Index into the six labels of showSortDialog, 0 for Name Ascending through 5 for Size
	 * Descending, passed to FileUtilsAct.Sort.sort on every listing; being static, the choice
	 * carries over to later instances.
	 */
	private static int sortOrder = 0;

	public static final int REQUEST_MOVE_HERE = 10;
	public static final int REQUEST_MOVE_FOLDER = 11;

	/**
	 * Raised once a move target is chosen and cleared when the move finishes or its confirmation
	 * is cancelled; while it is set, onResume skips its reload, which would clear selectedPaths
	 * and rebuild the folder list before the move task reads them.
	 */
	public static boolean isMoving = false;
	public FilesLoader filesLoader;

	/**
	 * Target directory for moves, taken from the action string of the folder picker's result
	 * intent.
	 */
	String movePath;
	/**
	 * listPosition is the row to come back to on reload; selectedPos indexes folders after a
	 * folder long press but files after a file long press; selection holds the sort choice until
	 * the sort dialog's OK.
	 */
	int listPosition = 0, selectedPos, selection;
	/**
	 * Full paths acted on by share, move and delete; one path after a long press, any number in
	 * multi-select mode.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	private FilesAdapter filesAdapter;
	private TextView filesHeaderText;
	private ProgressBar progressBar;
	private static File currentFolder;
	private View stub;
	private Button share, move, delete, all;
	/**
	 * Both dialogs are built once and reused; only their titles change between shows.
	 */
	AlertDialog folderoptsDialog, fileoptsDialog;
	boolean shouldScroll;
	ProgressDialog progressDialog;

	private LinearLayout selectionLayout;

	int progress, folderoptWhich = 0, fileoptWhich = 0;

	/**
	 * Full path of the last long-pressed file, used by runFileOption for the shared URI.
	 */
	String filePath;

	private InterstitialAd interstitial;

	/**
	 * Order matters: basePath is settled before the retained-state check, and the layout is set
	 * before the ad banner and setupView look up views by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("--------------------File Managerin OnCreate");
		super.onCreate(savedInstanceState);
		resources = getResources();
		sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		basePath = sdcard;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String path = extras.getString("path");
			if (path != null) {
				basePath = path;
			}
		}

		setContentView(R.layout.delux_filemanager);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.delux_AD_Banner));

		LinearLayout llayout = (LinearLayout) findViewById(R.id.delux_linearLayout);
		llayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// A retained object from a configuration change brings back the folder and selection;
		// without one, browsing starts at basePath.
		Object retained = getLastCustomNonConfigurationInstance();

		if (retained != null) {
			RetainData data = (RetainData) retained;
			currentFolder = data.currentFolder;
			selectedPaths = data.selectedPaths;
		} else {
			currentFolder = new File(basePath);
		}

		// A missing start folder is created with its parents; if that fails, listFiles later
		// yields null and the loader reports that the folder cannot be read.
		if (!currentFolder.exists()){
			currentFolder.mkdirs();
		}

		setupView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filemanager, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back first leaves multi-select mode, then climbs to the parent folder with listPosition as
	 * the row to return to; only at the root "/" is the key handed to the superclass. With an
	 * unreadable parent nothing changes, and any other key returns false without reaching the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandlingKeyEvent = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (isMarkMultiple) {
					System.out
							.println("--------------------OnClick =======================444444444444==========");
					exitMarkMultiple();
				} else if (!currentFolder.getAbsolutePath().equals("/")) {
					File parent = currentFolder.getParentFile();
					if (parent.canRead()) {
						currentFolder = parent;
						shouldScroll = true;
						loadDirectory(listPosition);
					}
				} else {
					isHandlingKeyEvent = super.onKeyDown(keyCode, event);
				}
				break;
			}
		}
		return isHandlingKeyEvent;
	}

	/**
	 * Home finishes the activity rather than climbing a folder; the markMultiple item toggles the
	 * mode whose label onPrepareOptionsMenu keeps in step.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.delux_markMultiple:
				if (isMarkMultiple) {
					exitMarkMultiple();
				} else {
					enterMarkMultiple();
				}
				break;
			case R.id.delux_createFolder:
				create_folder_popup();
				break;
			case R.id.delux_sortBy: {
				showSortDialog();
				break;
			}
			case R.id.delux_menu_help:
				startActivity(new Intent(this, delux_UserManualEntryAct.class));
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * mkdirs returns false both when the name already exists and when creation fails, so both
	 * cases show the error toast; on success the folder reloads from the top.
	 */
	private void create_folder_popup() {
		MyDialogs.createFolderDialog(this,
				new MyDialogs.OnSelectionListener() {

					@Override
					public void onSelected(String string) {
						File dir = new File(currentFolder, string);
						boolean dirsCreated = dir.mkdirs();

						if (dirsCreated) {
							showToast("Folder Created");
							loadDirectory(0);
						} else {
							showToast("Error occured while creating folder");
						}
					}

					@Override
					public void onDismissed() {
					}

					@Override
					public void onCancelled() {
					}
				});
	}

	private void folder_details() {
		File aFile = new File(currentFolder, folders.get(selectedPos).title);
		delux_CalculatorAct.startCalculation(this, aFile.getAbsolutePath());
	}

	/**
	 * Runs before the menu shows, so the toggle item's label follows isMarkMultiple; returning
	 * true keeps the menu visible.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.delux_markMultiple);

		if (item != null) {
			if (isMarkMultiple)
				item.setTitle(resources
						.getString(R.string.delux_menu_exitMarkMultiple));
			else
				item.setTitle(resources
						.getString(R.string.delux_menu_markMultiple));
		}
		return true;
	}

	/**
	 * Reloads on every return so the list follows the disk, keeping the row saved in onPause; any
	 * failure during the reload is swallowed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isMoving) {
			try {
				loadDirectory(listPosition);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The progress dialog may not exist yet, so its dismiss is guarded; the first visible row is
	 * saved for the reload in onResume.
	 */
	@Override
	public void onPause() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		shouldScroll = true;
		listPosition = listView.getFirstVisiblePosition();
		super.onPause();
	}

	/**
	 * The folders adapter is added to the merge adapter before the files adapter, so positions 0
	 * to folders.size() - 1 are folders and the rest are files; both click listeners below rely on
	 * that order.
	 */
	protected void setupView() {
		System.out
				.println("-----------------------------SETUPVoiew=======================");
		noFiles = (TextView) findViewById(R.id.delux_textView1);
		progressBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		mergeAdapter = new MergeAdapter();
		filesAdapter = new FilesAdapter(this);
		foldersAdapter = new FoldersAdapter(this);

		LayoutInflater inflater = this.getLayoutInflater();

		mergeAdapter.addAdapter(foldersAdapter);
		View fileHeader = inflater.inflate(
				R.layout.delux_filemanager_titleheader, null);
		filesHeaderText = (TextView) fileHeader
				.findViewById(R.id.delux_textView1);
		filesHeaderText.setText("Files");
		mergeAdapter.addAdapter(filesAdapter);
		listView = (ListView) findViewById(R.id.delux_listView1);
		listView.setAdapter(mergeAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With 3 folders and 5 files, position 1 opens the second folder and position 4
				// maps to files.get(4 - 3), the second file. Folder taps do nothing in
				// multi-select mode.
				if (position < folders.size()) {
					if (!isMarkMultiple) {
						listPosition = listView.getFirstVisiblePosition();
						File aFile = new File(currentFolder,
								folders.get(position).title);
						// An unreadable folder is not entered, so the view stays where it is.
						if (aFile.canRead()) {
							currentFolder = aFile;
							loadDirectory(0);
						}
					}
				} else {
					int folderCount = folders.size();
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>files.size()>>>>>>"
									+ files.size());
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~(-1 + (var3 - var8))>>>"
									+ (-1 + (position - folderCount)));
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~var3>>>"
									+ position);
					System.out
							.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~var8>>>"
									+ folderCount);
					MFileAct file = files.get(position - folderCount);

					// In multi-select mode a tap toggles the path in selectedPaths, then refreshes
					// the title and row highlights.
					if (isMarkMultiple) {
						if (selectedPaths.contains(file.fullPath))
							selectedPaths.remove(file.fullPath);
						else
							selectedPaths.add(file.fullPath);
						updateButtons();

					} else {
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(currentFolder,
								file.title));
						String mimeType = null;
						try {
							mimeType = MediaFile.getFileType(file.fullPath).mimeType;
						} catch (Exception e) {
						}
						if (mimeType == null)
							mimeType = "application/*";
						intent.setDataAndType(uri, mimeType);

						startActivity(Intent.createChooser(intent, "View"));
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// A long press replaces selectedPaths with just the pressed item, so the option
				// dialogs and the tasks they start act on that one path. For a file, selectedPos
				// is rebased into files; e.g. with 3 folders, position 4 gives selectedPos 1.
				if (position < folders.size()) {
					selectedPos = position;
					MFileAct file = new MFileAct(new File(currentFolder, folders.get(position).title));
					selectedPaths = new ArrayList<String>();
					selectedPaths.add(file.fullPath);
					showFolderOptsDialog();
				} else {
					selectedPos = position - folders.size();
					MFileAct file = files.get(position - folders.size());
					selectedPaths = new ArrayList<String>();
					selectedPaths.add(file.fullPath);
					filePath = file.fullPath;
					System.out.println("Selectedddddddddddddddddddddddddddddddddddddd"+selectedPaths.size());
					showFileOptsDialog();
				}

				return true;
			}
		});
	}

	private ArrayList<Folder> folders = new ArrayList<Folder>();
	private FoldersAdapter foldersAdapter;

	/**
	 * Rows for files: name, formatted size and an icon, with picture thumbnails loaded through
	 * ImageLoader.
	 */
	private class FilesAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Activity activity;
		public ImageLoader imageLoader;

		public FilesAdapter(Activity activity) {
			this.activity = activity;
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(activity.getApplicationContext(),
					true);
		}

		@Override
		public int getCount() {
			return files.size();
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
			// Rows are inflated once and recycled; the holder caches the child views on the row's
			// tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.delux_filemanager_listview, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.delux_textView1);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.delux_imageView1);
				holder.data = (TextView) convertView
						.findViewById(R.id.delux_textView2);
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.delux_relativeLayout1);
				holder.background
						.setBackgroundResource(R.drawable.delux_list_activated_holo);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MFileAct file = files.get(position);
			holder.title.setText(file.title);
			// Only entries whose icon is the picture drawable get a loaded thumbnail, with that
			// drawable as placeholder; other entries show their icon resource directly.
			if (file.icon == R.drawable.delux_icon_picture) {
				imageLoader.DisplayImage(file.fullPath, activity, holder.icon,
						R.drawable.delux_icon_picture);
			} else
				holder.icon.setImageResource(file.icon);

			// A recycled row may carry an earlier highlight, so the background is set on every
			// bind: highlighted only for a selected path in multi-select mode.
			if (isMarkMultiple && selectedPaths.contains(file.fullPath))
				holder.background
						.setBackgroundResource(R.drawable.delux_list_activated_holo);
			else
				holder.background.setBackgroundDrawable(null);

			holder.data.setText(Formatter.formatFileSize(
					getApplicationContext(), file.length));
			holder.data.setVisibility(View.VISIBLE);
			return convertView;
		}
	}

	/**
	 * Folder rows show only the title; like FilesAdapter, it reads its list field on each call, so
	 * swapped lists show after notifyDataSetChanged.
	 */
	private class FoldersAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public FoldersAdapter(Activity activity) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return folders.size();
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
			FoldersViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.delux_filemanager_foldersview, parent, false);
				holder = new FoldersViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.delux_textView1);

				convertView.setTag(holder);
			} else {
				holder = (FoldersViewHolder) convertView.getTag();
			}
			Folder folder = folders.get(position);
			holder.title.setText(folder.title);

			return convertView;
		}
	}

	static class ViewHolder {
		TextView title, data;
		ImageView icon;
		RelativeLayout background;
	}

	static class FoldersViewHolder {
		TextView title;
	}

	/**
	 * State carried across a configuration change through getLastCustomNonConfigurationInstance;
	 * onCreate restores the folder and the selection from it.
	 */
	class RetainData {
		ArrayList<String> selectedPaths;
		File currentFolder;
		int listPosition;
	}

	/**
	 * Result of one FilesLoader run, handing both lists to the main thread together.
	 */
	class Data {
		ArrayList<MFileAct> files;
		ArrayList<Folder> folders;

		public Data(ArrayList<MFileAct> files, ArrayList<Folder> folders){
			this.files = files;
			this.folders = folders;
		}
	}

	/**
	 * The selection bar is inflated on the first entry only, since a ViewStub can be inflated
	 * once; later entries just show it again.
	 */
	private void enterMarkMultiple() {
		if (stub == null)
			expandViewstub();

		isMarkMultiple = true;
		selectionLayout.setVisibility(View.VISIBLE);
		filesAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the selection on every call. The bar and the All label are touched only once the stub
	 * exists, because selectionLayout and the All button are null before that.
	 */
	private void exitMarkMultiple() {
		System.out
				.println("--------------------OnClick ===================5555555555555555==============");
		isMarkMultiple = false;
		selectedPaths.clear();
		if (stub != null) {
			selectionLayout.setVisibility(View.GONE);
			updateButtons();
		}
		filesAdapter.notifyDataSetChanged();
	}

	private void expandViewstub() {
		stub = ((ViewStub) findViewById(R.id.delux_viewStub1)).inflate();
		selectionLayout = (LinearLayout) stub
				.findViewById(R.id.delux_LinearLayout01);
		share = (Button) stub.findViewById(R.id.delux_button1);
		move = (Button) stub.findViewById(R.id.delux_button2);
		delete = (Button) stub.findViewById(R.id.delux_button3);
		all = (Button) stub.findViewById(R.id.delux_button4);

		share.setOnClickListener(this);
		move.setOnClickListener(this);
		delete.setOnClickListener(this);
		all.setOnClickListener(this);
	}

	/**
	 * Needs the stub inflated, since updateTitle relabels the All button; it is reached only from
	 * multi-select taps, the selection bar, or exitMarkMultiple after its stub check.
	 */
	private void updateButtons() {
		updateTitle();
		filesAdapter.notifyDataSetChanged();
	}

	/**
	 * With the mode off, the folder path replaces the count title. The button reads None when the
	 * selection count equals the file count, so the next press clears it; e.g. 4 of 4 selected
	 * shows None and 3 of 4 shows All, and an empty folder with nothing selected also shows None.
	 */
	private void updateTitle() {
		int selectedCount = selectedPaths.size();
		System.out.println("====================Update Title ------------------");
		System.out.println("anui mane gayu------------------" + selectedCount);
		switch (selectedCount) {
			case 0:
				setTitle(getString(R.string.delux_select_files));
				break;

			default:
				setTitle(String.format(
						getString(R.string.delux_files_selected),
						selectedCount));
				break;
		}
		if (!isMarkMultiple)
			setTitle(currentFolder.getAbsolutePath());
		System.out.println("============ani mane" + files.size());
		if (selectedCount == files.size()) {
			all.setText("None");
		} else {
			all.setText("All");
		}
	}

	/**
	 * Leaves multi-select mode and cancels the previous listing first; a cancelled AsyncTask gets
	 * onCancelled instead of onPostExecute, so an older folder's result is not applied. pos
	 * becomes listPosition.
	 */
	private void loadDirectory(int pos) {
		System.out
				.println("--------------------OnClick ====================1555555555555555=============");
		exitMarkMultiple();
		try {
			if (filesLoader != null)
				filesLoader.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listPosition = pos;
		filesLoader = new FilesLoader();
		filesLoader.execute(currentFolder);
		setTitle(currentFolder.getAbsolutePath());
	}

	/**
	 * shouldRun lets a cancelled run stop splitting entries early and keeps its result from being
	 * applied.
	 */
	private class FilesLoader extends AsyncTask<File, Object, Data> {

		boolean shouldRun = true;

		/**
		 * Empties both lists and hides the list while loading, so the old folder's rows never show
		 * under the new title.
		 */
		@Override
		protected void onPreExecute() {
			noFiles.setVisibility(View.GONE);
			setActionProgressVisibility(true);
			files.clear();
			filesAdapter.notifyDataSetChanged();
			folders.clear();
			foldersAdapter.notifyDataSetChanged();
			listView.setVisibility(View.INVISIBLE);
		}

		/**
		 * Entries are sorted once by sortOrder, then split in that order into folders and files,
		 * so each list keeps the sort. A null path or a folder listFiles cannot read publishes a
		 * null progress and returns null, leaving the emptied lists so the empty message shows.
		 */
		@Override
		protected Data doInBackground(File... params) {
			ArrayList<MFileAct> fileList = new ArrayList<MFileAct>();
			ArrayList<Folder> folderList = new ArrayList<Folder>();

			File path = params[0];

			if (path == null) {
				publishProgress((Object[]) null);
				return null;
			}

			File[] list = path.listFiles();
			if (list == null) {
				publishProgress((Object[]) null);
				return null;
			} else {
				File[] sortedList = FileUtilsAct.Sort.sort(list, sortOrder);

				for (File file : sortedList) {
					if (!shouldRun)
						break;

					if (file.isDirectory())
						folderList.add(new Folder(file));
					else
						fileList.add(new MFileAct(file));
				}
			}

			return new Data(fileList, folderList);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// A null progress array marks a folder that could not be listed
			if (values == null)
				showToast("Cannot read this folder");
		}

		/**
		 * Swaps in the new lists unless the run was cancelled. The Files header shows only when
		 * files exist, and the empty message only when both lists are empty.
		 */
		protected void onPostExecute(Data data) {
			try {
				if (data != null && shouldRun) {
					files = data.files;
					filesAdapter.notifyDataSetChanged();
					folders = data.folders;
					foldersAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (files.size() > 0)
				filesHeaderText.setVisibility(View.VISIBLE);
			else
				filesHeaderText.setVisibility(View.GONE);

			if (files.size() + folders.size() > 0)
				noFiles.setVisibility(View.GONE);
			else
				noFiles.setVisibility(View.VISIBLE);

			shouldScroll = false;
			listView.setVisibility(View.VISIBLE);
			setActionProgressVisibility(false);
		}

		/**
		 * Called in place of onPostExecute after cancel; the background loop stops at its next
		 * entry.
		 */
		@Override
		protected void onCancelled() {
			shouldRun = false;
		}
	}

	/**
	 * Invisible rather than gone, so the bar keeps its space in the layout.
	 */
	public void setActionProgressVisibility(boolean show) {
		if (show)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Handles the four buttons of the selection bar: share, move, delete and All/None.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delux_button1: {
				// Each selected path becomes a file URI in one ACTION_SEND_MULTIPLE typed by the
				// first path's MIME type; with nothing selected, get(0) throws, the stack trace is
				// printed and nothing is sent.
				ArrayList<Uri> uriList = new ArrayList<Uri>();
				for (String path : selectedPaths)
					uriList.add(Uri.parse("file:///" + path));
					try {
						Intent sendIntent = new Intent(
								Intent.ACTION_SEND_MULTIPLE);
						sendIntent
								.setType(MediaFile.getFileType(
										selectedPaths.get(0)).mimeType);
						sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
								uriList);
						sendIntent.putExtra(Intent.EXTRA_STREAM, uriList);
						sendIntent.putExtra("frominside", true);
						startActivity(Intent.createChooser(sendIntent, "Send Via"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			}

			// Only opens the folder picker; the move itself starts from onActivityResult after
			// confirmation.
			case R.id.delux_button2: {
				Intent intent = new Intent(getApplicationContext(), FolderSelectionAct.class);
				intent.putExtra("btnTitle", "Move Here");
				intent.putExtra("showHidden", true);
				startActivityForResult(intent, REQUEST_MOVE_HERE);
				break;
			}

			case R.id.delux_button3:
				showDeleteConfirmDialog();
				break;

			case R.id.delux_button4: {
				System.out.println("btn4========================================"
						+ selectedPaths.size());

				System.out
						.println("btn4===============================111111111========="
								+ files.size());
				// Toggles: a full selection is cleared, otherwise every entry with isFile set is
				// added once. E.g. 5 files with 2 selected end with 5 selected and the label None.
				if (selectedPaths.size() == files.size()) {
					selectedPaths.clear();
				} else {

					for (MFileAct f : files) {
						System.out.println("--ander aavyu-------------------"
								+ f.isFile);
						if (f.isFile && !selectedPaths.contains(f.fullPath))
							selectedPaths.add(f.fullPath);
					}
				}
				updateButtons();
				break;
			}
		}
	}

	/**
	 * The picker returns its chosen path as the intent action. isMoving is raised here, before
	 * onResume runs, so the return does not reload, which would wipe the selection and reindex
	 * folders under selectedPos. A cancelled pick changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_MOVE_HERE:
				if (resultCode == RESULT_OK) {
					movePath = data.getAction();
					showMoveConfirmDialog();
					isMoving = true;
				}
				break;
			case REQUEST_MOVE_FOLDER:
				if (resultCode == RESULT_OK) {
					movePath = data.getAction();
					showMoveFolderConfirmDialog();
					isMoving = true;
				}
				break;
		}
	}

	/**
	 * Confirms a move of every selected path; cancelling by button or by back clears isMoving so
	 * later resumes reload again.
	 */
	private void showMoveConfirmDialog() {

		System.out
				.println("--------------------OnClick ==========================11112222000000000000=======");

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Are you sure you want to move "
				+ selectedPaths.size() + " files to \n\n" + movePath);
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MoveFiles().execute();
					}
				});

		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isMoving = false;
						dialog.dismiss();
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				isMoving = false;
				dialogInterface.dismiss();
			}
		});

		dialog.setTitle("Move Files");
		dialog.create().show();
	}

	/**
	 * Same flow for the long-pressed folder, which selectedPos still indexes because no reload ran
	 * since the press.
	 */
	private void showMoveFolderConfirmDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Are you sure you want to move "
				+ folders.get(selectedPos).title + " folder to \n\n" + movePath);
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MoveFolder().execute();
					}
				});

		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isMoving = false;
						dialog.dismiss();
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				isMoving = false;
				dialogInterface.dismiss();
			}
		});

		dialog.setTitle("Move Folder");
		dialog.create().show();
	}

	/**
	 * The message carries the selection count; DeleteFiles starts only after confirmation.
	 */
	private void showDeleteConfirmDialog() {
		System.out
				.println("--------------------OnClick ===========================88888888888888======");
		MyDialogs
				.deleteConfirmDialog(
						this,
						String.format(
								getString(R.string.delux_confirm_delete_files),
								selectedPaths.size()),
						new MyDialogs.OnDeleteConfirmedListener() {

							@Override
							public void onConfirmed() {
								new DeleteFiles().execute();
							}
						});
	}

	private void showDeleteFolderConfirmDialog() {
		System.out
				.println("--------------------OnClick =======================999999999999999999==========");
		MyDialogs
				.deleteConfirmDialog(
						this,
						String.format(
								getString(R.string.delux_confirm_delete_album),
								folders.get(selectedPos).title),
						new MyDialogs.OnDeleteConfirmedListener() {

							@Override
							public void onConfirmed() {
								new DeleteFolder().execute();
							}
						});
	}

	/**
	 * Moves each selected path into movePath, then leaves multi-select mode and reloads from the
	 * top.
	 */
	private class MoveFiles extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			System.out
					.println("----------------------MOveFIles============1114444444444444444444==========");
			int count = 0;
			// Each file keeps its name in movePath, or gets a free one when that name is taken. The
			// count runs 1..n against the dialog maximum n set in onPreExecute.
			for (String path : selectedPaths) {
				File file = new File(path);
				FileUtilsAct.IO.renameFile(file,
						new File(movePath, file.getName()), false);
				count++;
				publishProgress(count);
			}
			return null;
		}

		/**
		 * Clearing isMoving lets later resumes reload again; the reload also clears the selection.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			isMoving = false;
			exitMarkMultiple();
			loadDirectory(0);
			setActionProgressVisibility(false);
			hideProgressDialog();
		}

		/**
		 * The dialog maximum is the selection size, matching the count published after each file,
		 * so the bar fills on the last one; e.g. 4 files step from 1/4 to 4/4.
		 */
		@Override
		protected void onPreExecute() {
			setActionProgressVisibility(true);
			showProgressDialog("Moving " + selectedPaths.size()
					+ " files to \n" + movePath);
			setDialogMax(selectedPaths.size());
			setDialogProgress(0);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			setDialogProgress(values[0]);
		}
	}

	/**
	 * Moves the long-pressed folder as a whole; there are no per-item counts, so the dialog is
	 * indeterminate.
	 */
	private class MoveFolder extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			System.out
					.println("--------------------------MOve Folder=============");
			File srcDir = new File(currentFolder,
					folders.get(selectedPos).title);
			FileUtilsAct.IO.moveDirectory(srcDir, new File(
					movePath));
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isMoving = false;
			loadDirectory(0);
			setActionProgressVisibility(false);
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			setActionProgressVisibility(true);
			showProgressDialog("Moving \""
					+ folders.get(selectedPos).title + "\" folder to "
					+ movePath);
			setIndeterminate();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Progress counts each attempt whether or not delete succeeds, so the bar ends full either
	 * way.
	 */
	private class DeleteFiles extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			System.out
					.println("=============DElete Filesssssssssssssss==============");
			int count = 0;
			for (String path : selectedPaths) {
				File file = new File(path);

				file.delete();

				count++;
				publishProgress(count);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isMoving = false;
			exitMarkMultiple();
			loadDirectory(0);
			setActionProgressVisibility(false);
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			setActionProgressVisibility(true);
			showProgressDialog("Deleting " + selectedPaths.size() + " files");
			setDialogMax(selectedPaths.size());
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			setDialogProgress(progress[0]);
		}

	}

	/**
	 * Deletes the long-pressed folder through FileUtilsAct.IO.deleteDirectory, then reloads from
	 * the top.
	 */
	private class DeleteFolder extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			System.out
					.println("==========DElete Folder========================");
			File dir = new File(currentFolder, folders.get(selectedPos).title);
			FileUtilsAct.IO.deleteDirectory(dir);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadDirectory(0);
			setActionProgressVisibility(false);
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			setActionProgressVisibility(true);
			showProgressDialog("Deleting \""
					+ folders.get(selectedPos).title + "\" folder");
			setIndeterminate();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

	}

	/**
	 * One ProgressDialog serves every task: built on first use, horizontal and not cancelable,
	 * with only the message changing per call. setIndeterminate, setDialogMax and
	 * setDialogProgress are called after this.
	 */
	private void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Processing request");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * hide keeps the dialog for reuse; before any task has run the field is null and the exception
	 * is swallowed.
	 */
	private void hideProgressDialog() {
		try {
			progressDialog.hide();
		} catch (Exception e) {
		}
	}

	private void setIndeterminate() {
		progressDialog.setIndeterminate(true);
	}

	private void setDialogProgress(int progress) {
		progressDialog.setProgress(progress);
	}

	private void setDialogMax(int max) {
		progressDialog.setMax(max);
	}

	/**
	 * A tapped row only updates selection; OK copies it into sortOrder and reloads from the top,
	 * and cancel leaves sortOrder unchanged. A row's index is the value stored.
	 */
	private void showSortDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		int selectedSortOrder = sortOrder;
		selection = sortOrder;

		DialogInterface.OnClickListener sortModelClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selection = which;
			}
		};

		dialog.setSingleChoiceItems(new CharSequence[] { "Name Ascending",
						"Name Descending", "Date Ascending", "Date Descending",
						"Size Ascending", "Size Descending" }, selectedSortOrder,
				sortModelClickListener);

		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sortOrder = selection;
				loadDirectory(0);
			}
		});

		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.setTitle(R.string.delux_Sort);
		AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		alertDialog.show();
	}

	/**
	 * Built once and cached, so its checked row and folderoptWhich carry over to the next long
	 * press; only the title is refreshed from the pressed folder.
	 */
	private void showFolderOptsDialog() {
		System.out
				.println("--------------------OnClick ======================1111000000000000===========");
		if (folderoptsDialog == null) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			CharSequence share = getString(R.string.delux_Share);
			CharSequence move = getString(R.string.delux_Move);
			CharSequence delete = getString(R.string.delux_Delete);

			DialogInterface.OnClickListener optionClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					folderoptWhich = which;
				}
			};

			// Item order: 0 share, 1 move, 2 delete. The OK button moves or deletes the folder;
			// share has no action for a folder.
			dialog.setSingleChoiceItems(new CharSequence[] { share, move,
					delete }, 0, optionClickListener);

			dialog.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (folderoptWhich == 1)
								startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class)
										.putExtra("btnTitle", "Move Here").putExtra("showHidden", true), REQUEST_MOVE_FOLDER);
							else if (folderoptWhich == 2)
								showDeleteFolderConfirmDialog();
						}
					});

			dialog.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			folderoptsDialog = dialog.create();
		}
		folderoptsDialog.setTitle(folders.get(selectedPos).title);
		folderoptsDialog.show();
	}

	/**
	 * Tapping a row runs that option at once through runFileOption, which closes the dialog; the
	 * title comes from files at the rebased selectedPos.
	 */
	private void showFileOptsDialog() {
		System.out.println("Show File popup dialog");
		if (fileoptsDialog == null) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			CharSequence share = getString(R.string.delux_Share);
			CharSequence move = getString(R.string.delux_Move);
			CharSequence delete = getString(R.string.delux_Delete);

			DialogInterface.OnClickListener optionClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					fileoptWhich = which;
					System.out.println("Show File popup dialog11111111111111"
							+ which);
					runFileOption(fileoptWhich, dialog);
				}
			};

			dialog.setSingleChoiceItems(new CharSequence[] { share, move,
					delete }, 0, optionClickListener);

			dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					fileoptWhich = which;
					runFileOption(fileoptWhich, dialog);
					System.out.println("Show File popup dialog2222222222"
							+ which);
				}
			});

			dialog.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			fileoptsDialog = dialog.create();
		}
		fileoptsDialog.setTitle(files.get(selectedPos).title);
		fileoptsDialog.show();
	}

	/**
	 * Runs a file option on the current selectedPaths. The long press has replaced these with the
	 * single pressed file. 0 and -1 share, 1 picks a move target, 2 asks to confirm deletion. Each case
	 * closes the options dialog.
	 */
	public void runFileOption(int option, DialogInterface dialog) {

		AlertDialog.Builder errorAd = new AlertDialog.Builder(this);

		errorAd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.dismiss();

			}
		});

		switch (option) {
			case 0:
			case -1: {
				System.out
						.println("bhanchoddddddddddddddddddddddddddddddddddddddddd");

				// After a long press, filePath and selectedPaths.get(0) name the same file, so the
				// URI and the MIME type agree.
				ArrayList<Uri> uriList = new ArrayList<Uri>();
				uriList.add(Uri.parse("file:///" + filePath));
				try {
					System.out
							.println("==============================under aavyu ");
					Intent sendIntent = new Intent(
							Intent.ACTION_SEND_MULTIPLE);
					sendIntent
							.setType(MediaFile.getFileType(selectedPaths.get(0)).mimeType);
					sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							uriList);
					sendIntent.putExtra(Intent.EXTRA_STREAM, uriList);

					sendIntent.putExtra("frominside", true);
					startActivity(Intent.createChooser(sendIntent, "Send Via"));
				} catch (Exception e) {
					System.out
							.println("bhanchoddddddddddddddddddddddddddddddddddddddddd1111111");
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			}

			// The picker's result reaches onActivityResult as an ordinary multi-file move of
			// selectedPaths, which holds just this file.
			case 1: {
				System.out
						.println("------------moveinggggggggggggggggggg");
				Intent intent = new Intent(getApplicationContext(),
						FolderSelectionAct.class);
				intent.putExtra("btnTitle", "Move Here");
				intent.putExtra("showHidden", true);
				startActivityForResult(intent, REQUEST_MOVE_HERE);
				dialog.dismiss();
				break;
			}

			case 2:
				System.out
						.println("deletingggggggggggggggggggggggggggggggggg");
				showDeleteConfirmDialog();
				dialog.dismiss();
				break;

			case 3: {
				delux_CalculatorAct.startCalculationForParent(this, filePath);
				dialog.dismiss();
			}
		}
	}

}
