/*
 * Lists the subfolders of a video or audio base directory, picked by the "folderType" extra, and
 * lets the user open, create, sort, rename, unhide, delete or measure them. onCreate reads the
 * intent, adds a banner ad and an interstitial ad, and wires the list. onResume then runs
 * LoadDataTask, which reads folder names and file counts off the UI thread and swaps them into the
 * static folders list that the adapter reads. A long press stores selectedFolder and
 * selectedPosition, which the options popup and the rename, unhide and delete tasks read later, so
 * a long press must come before any of them. Those tasks change the disk and the MediaDatabase in
 * the background, then patch the shared list on the UI thread.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.Folder;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.FolderUtil;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * showToast and showError are called unqualified here, so they come from the LogoutAct superclass
 * chain.
 */
public class delux_FolderCreated extends LogoutAct {

	/**
	 * These values are matched in getIntentData and insertInMediaDatabase; any other folderType
	 * leaves folderPath and childIntent null and inserts nothing into MediaStore.
	 */
	public static final int VIDEO_FOLDER = 2;
	public static final int AUDIO_FOLDER = 3;	
	
	private ListView lv;
	private View noFolders;
	private ProgressBar pBar;
	private int folderType;
	private Intent childIntent;
	private PrefrenceManagerActivity prefs;
	private MyAdapter adapter;
	/**
	 * The list is static, so every instance and inner class shares it. Each load and sort puts a
	 * new list in this field, and it is null until the first load finishes, a case getCount
	 * handles.
	 */
	public static ArrayList<Folder> folders;
	private String folderPath;
	private String selectedFolder;
	private int selectedPosition;
	/**
	 * Destination directory for an unhide; when null, unhideMenu builds a default from the
	 * external storage root.
	 */
	private String unhidePath;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("-----------------------------------------------------");
		super.onCreate(savedInstanceState);
		prefs = new PrefrenceManagerActivity(this);
		
		setContentView(R.layout.delux_video_browser_parent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true); 
		
		// Must come after prefs is built, since it reads the base path from it.
		getIntentData();
		AdView adView = new AdView(this);
		
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.delux_AD_Banner));
		LinearLayout layout = (LinearLayout) findViewById(R.id.delux_linearLayout);
		/* Add the AdView to the view hierarchy. The view will have no size
		 * until the ad is loaded. */
		layout.addView(adView);

		/* Create an ad request. */
		AdRequest adRequest = new AdRequest.Builder().build();

		/* Start loading the ad in the background. */
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.delux_AD_Inter));

		/* Create ad request. */
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		/* Begin loading your interstitial. */
		interstitial.loadAd(interstitialRequest);

		/* Set an AdListener on the InterstitialAd. */
		interstitial.setAdListener(new AdListener() {
		  @Override
		  public void onAdLoaded() {
			  if (interstitial.isLoaded()) {
		            interstitial.show();
		        } else {
		            Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
		        }
		  }
		  
		  @Override 
		  public void onAdFailedToLoad(int errorCode) {
		  /* Failed to fetch an ad. */
		  }
		});
		
		// Until LoadDataTask finishes from onResume, the list shows whatever the static folders
		// holds, or nothing while it is null.
		setupListView();
		
	}

	private void getIntentData() {
		// The launching intent must carry extras; getInt gives 0 when "folderType" is absent,
		// which falls to default.
		folderType = getIntent().getExtras().getInt("folderType");
		switch(folderType){
		
		// One childIntent is reused for every click; its "directory" extra is overwritten each
		// time.
		case VIDEO_FOLDER:System.out.println("-----------Video-----------------------");folderPath = prefs.getMyVideos();setTitle(getString(R.string.delux_Videos));childIntent = new Intent(delux_FolderCreated.this,delux_VideoChild.class);break;
		case AUDIO_FOLDER:folderPath = prefs.getMyAudio();setTitle(getString(R.string.delux_Music));childIntent = new Intent(delux_FolderCreated.this, delux_AudioAct.class);break;
		default:break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_parent, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){

		case android.R.id.home:finish();break;
		case R.id.delux_sortBy:
			// The chosen order is saved, then reused by refreshRunnable and by folder creation.
			// Sorting puts a new list in folders, and the adapter reads that field, so
			// notifyDataSetChanged shows it.
			MyDialogs.showFolderSortDialog(this, prefs.getPicturesAlbumSortOrder(), new MyDialogs.OnSortListener() {
				
				
				public void onSort(int sortOrder) {
					prefs.setPicturesAlbumSortOrder(sortOrder);
					folders = FolderUtil.sort(folders, sortOrder);
					adapter.notifyDataSetChanged();
				}
			});
			break;
		
		case R.id.delux_settings:startActivity(new Intent(this,delux_SettingsActinaudio.class));break;
		case R.id.delux_menu_help:startActivity(new Intent(this,delux_UserManualEntryAct.class));break;
		case R.id.delux_createFolder:create_folder_popup();break;
		// Details here run for the whole base folder; startCalc does the same for one selected
		// folder.
		case R.id.delux_details:delux_CalculatorAct.startCalculationForParent(this, folderPath);break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void create_folder_popup() {
		
		System.out.println("11111111111111111111111111111111111111111111111aaaaaa");
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {

			
			@Override
			public void onSelected(String folderName) {
				System.out.println("11111111111111111111111111111111111111111111111>its created");
				// mkdirs returns false when the folder already exists, so a duplicate name ends in
				// the error toast.
				File folder = new File(folderPath, folderName);
				if (folder.mkdirs()) {
					System.out.println("--------------CReate Folder popup=================");
					System.out.println("===============Create Folder Popup==============111111111");
					final Folder f = new Folder(folderName, 0);
					folders.add(f);
					folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
					adapter.notifyDataSetChanged();
					// Posted so the selection is applied after the list has laid out the re-sorted
					// data.
					lv.post(new Runnable() {
						public void run() {
							lv.setSelection(findIndexOfFolder(f.title));
						}
					});
					hideNoFoldersView();
				} else {
					showToast(getString(R.string.delux_error_create_folder));
				}
			}
			@Override
			public void onDismissed() {
				
				
			}
			@Override
			public void onCancelled() {
				
				
			}
		},folderPath ); 
           
	}
	
	/**
	 * Linear search by title. For folders [a, b, c], "b" gives 1, while a missing title runs the
	 * loop to the end and gives 3, the list size.
	 */
	private int findIndexOfFolder(String title) {
		int i = 0;
		for (Folder f : folders) {
			if (f.title.equals(title)) {
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * Runs on the UI thread after a load. A non-empty list is re-sorted with the stored order
	 * before the adapter is notified, then the list is shown and the progress bar removed.
	 */
	private Runnable refreshRunnable = new Runnable() {
		
		
		public void run() {
			if (folders != null && folders.size() != 0) {
				folders = FolderUtil.sort(folders, prefs.getPicturesAlbumSortOrder());
				hideNoFoldersView();
			} else {
				showNoFoldersView();
			}
			adapter.notifyDataSetChanged();
			lv.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Called from onCreate and again after every load; each call replaces the adapter and both
	 * listeners.
	 */
	public void setupListView() {
		lv = (ListView) findViewById(R.id.delux_list);
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		System.out.println("=================================setupListView--------------");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				System.out.println("--------------------------------------folder"+folders.size());
				// pos indexes the static list directly, which works because the adapter counts and
				// draws from the same list.
				childIntent.putExtra("directory", folders.get(pos).title);
				startActivity(childIntent);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				System.out.println("-----------------------------------------foldder"+folders.size());
			    // The name and index recorded here are what the options popup and the rename,
			    // unhide and delete paths act on.
			    selectedFolder = folders.get(pos).title;
				selectedPosition = pos;
				showOptionsPopup();
				return true;
			}
		});
	}

	private void hideNoFoldersView() {
    }

	private void showNoFoldersView() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the FolderSelectionAct started when the unhide dialog is cancelled.
		// The returned intent's action string becomes the destination path, and the unhide dialog
		// reopens with it.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			unhidePath = data.getAction();
			unhideMenu();
		}
	}

	private void sortFiles(int sortType) {
		try {
			folders = FolderUtil.sort(folders, sortType);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the base folder on a worker thread and hands the new list to the UI thread.
	 */
	private class LoadDataTask extends
			AsyncTask<Void, Void, ArrayList<Folder>> {

		@Override
		protected ArrayList<Folder> doInBackground(Void... params) {
			System.out.println("bc ave to 6e ne ???????????");
			// A new list is filled here and replaces the shared one on the UI thread in
			// onPostExecute. If list() returns null, the exception is caught and the list stays
			// empty.
			ArrayList<Folder> folders = new ArrayList<Folder>();
			try {
				File root = new File(folderPath);
				if(root != null && !root.isDirectory()){
					// Creates the base folder when it is missing, so list() has a directory to
					// read.
					root.mkdirs();
				}
				String names[] = root.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
					System.out.println("bc kevdo 6e???" + names.length);
					for(int i=0;i<names.length;i++)
					{
						folders.add(new Folder(names[i],0));
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Counts are read before the list is sorted, so a sort by size gives the same order
			// on every reload and selectedPosition still names the long-pressed folder.
			loadCounts(folders);
			return folders;
		}

		@Override
		protected void onPreExecute() {
			// The bar is hidden at first and shown only if it is still INVISIBLE after 1000 ms. A
			// load that finishes sooner sets it to GONE, so the delayed check fails and the bar
			// never flashes.
			pBar.setVisibility(View.INVISIBLE);
			pBar.postDelayed(new Runnable() {
				
				
				public void run() {
					if (pBar.getVisibility() == View.INVISIBLE) {
						pBar.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			folders = result;
			pBar.setVisibility(View.GONE);
			setupListView();
			adapter.notifyDataSetChanged();
			runOnUiThread(refreshRunnable);
		}

	}

	/**
	 * Holds no data of its own; getCount and getView read the static folders field on each call.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return folders != null ? folders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Folder; callers look items up in folders themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Folder f = null;
			// Inflates a row and caches its views in a ViewHolder only for a new row; recycled
			// rows reuse the holder stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.delux_video_browser_parent_listview, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.delux_folderName);
				holder.sub = (TextView) convertView
						.findViewById(R.id.delux_folderStats);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.delux_folder_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv.setImageResource(R.drawable.delux_icon_folder);
			f = folders.get(pos);
			holder.title.setText(f.title);
			// The subtitle is the bare count, e.g. a count of 5 shows "5".
			String subtext = f.count + "" ;
			                 
			holder.sub.setText(subtext);
			holder.sub.setVisibility(View.VISIBLE);
			return convertView;
		}
	}

	/**
	 * Counts the non-hidden entries of each folder by iterating a copy of the list. A folder whose
	 * list() returns null keeps its earlier count, and an exception skips only that folder.
	 */
	private void loadCounts(ArrayList<Folder> folders) {
					for (Folder f : new ArrayList<Folder>(folders)) {
						try {
							FilenameFilter filter = FileUtilsAct.Filters.nonHiddenFileNameFilter();
							String names[] = new File(folderPath, f.title).list(filter);
							if(names != null){
								int count = names.length;
								f.count = count;
								System.out.println("oooooooooooooooooooooooooooooo"+count);
							}
						} catch (Exception e) {
						}
					}
		}

	static class ViewHolder {
		TextView title, sub;
		ImageView iv;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in child screens show up on return.
		loadData();
	}

	private void loadData() {
		new LoadDataTask().execute();
	}
	
	public void renamePopup() {
		MyDialogs.showRenameDialog(this, selectedFolder, new MyDialogs.OnSelectionListener() {
			
			@Override
			public void onSelected(String selection) {
				// Empty or null names are ignored and nothing is renamed.
				if (selection != null && !selection.equals("")) {
					new RenameFolder().execute(selectedFolder, selection);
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

	
	/**
	 * params[0] is the old folder name and params[1] the new one, both relative to folderPath.
	 */
	private class RenameFolder extends AsyncTask<String, Object, Boolean> {

		@Override
		protected Boolean doInBackground(String[] params) {
			String oldName = params[0];
			String newName = params[1];
			File newFolder = new File(folderPath, newName);
			File oldFolder = new File(folderPath, oldName);
			// The database album is renamed only after the disk rename succeeds. A database
			// failure is swallowed, and the list still shows the new name.
			if (oldFolder.renameTo(newFolder)) {
				try {
					MediaDatabase.getDatabase(delux_FolderCreated.this).renameAlbum(
							oldName, newName, folderType);
				} catch (Exception e) {
				}
				// Hands the new name to onProgressUpdate on the UI thread, where the shared list
				// is changed.
				publishProgress(newName);
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				showError(getString(R.string.delux_error_rename_folder));
			}
		}

		@Override
		protected void onProgressUpdate(Object... path) {
			String newName = (String) path[0];
			// The title changes in place without re-sorting, so the entry keeps its position until
			// the next reload.
			folders.get(selectedPosition).title = newName;
			adapter.notifyDataSetChanged();
		}

	}
	
	


	public void unhideMenu() {
		
		if (unhidePath == null) {
			// For selectedFolder "Trip" the default is the external storage root, then a
			// separator, then "Trip".
			unhidePath = Environment.getExternalStorageDirectory() + File.separator + selectedFolder;
		}
		MyDialogs.unhideDialog(this, unhidePath, new MyDialogs.OnSelectionListener() {

			@Override
			public void onSelected(String selection) {
				unhidePath = selection;
				new UnhideFolder().execute(selectedFolder);
			}

			@Override
			public void onDismissed() {
				
			}

			@Override
			public void onCancelled() {
				// Its result comes back through onActivityResult with request code 0.
				Intent in = new Intent(getApplicationContext(), FolderSelectionAct.class);
				startActivityForResult(in, 0);
			}
		});
	}


	/**
	 * Keeps its progress in fields: names holds the entries, max their count and counter the next
	 * index.
	 */
	private class UnhideFolder extends AsyncTask<String, Object, Boolean> {

		String[] names;
		int max, counter;
		String folderName;
		File folder;
		boolean result = true;
		boolean folderDeleted;

		@Override
		protected Boolean doInBackground(String[] params) {
			try {
				folderName = params[0];
				folder = new File(folderPath, folderName);
				// If list() returns null, names.length throws, the catch sets result to false, and
				// the folder is kept.
				names = folder.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
				max = names.length;
				counter = 0;
				// The album row is deleted before any file moves, so it is gone even when some
				// moves fail.
				MediaDatabase.getDatabase(delux_FolderCreated.this).deleteAlbum(folderName, folderType);
				// Every file goes straight into the chosen folder.
				while (counter < max) {
					File f = new File(folder.getAbsolutePath(), names[counter]);
					File dest = new File(unhidePath);
					dest.mkdirs();
					File fnew = FileUtilsAct.IO.newFileName(new File(dest, names[counter]));
					if (FileUtilsAct.IO.renameFile(f, fnew, false)) {
						// Each moved file is queued for a MediaStore insert so it appears again in
						// the system media tables.
						insertInMediaDatabase(fnew);
					} else {
						// A failed move only marks the whole task failed; the loop still goes on
						// to the remaining files.
						result = false;
					}
					counter++;
				}
			} catch (Exception e) {
				result = false;
			}
			// The folder, with its thumbnails, is deleted only after every entry has been moved
			// out.
			if (result) {
				folderDeleted = FileUtilsAct.IO.deleteDir(folder);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			showToast(getString(R.string.delux_unhiding));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				removeData(selectedPosition);
			} else {
				showError(getString(R.string.delux_error_unhide_folder));
			}
		}

	}

	private void removeData(int pos) {
		System.out.println("REMOVE data=============================");
		// Removes the entry at selectedPosition, the long-pressed row, then resets that index to
		// -1.
		folders.remove(selectedPosition);
		adapter.notifyDataSetChanged();
		if (folders.size() == 0) {
			showNoFoldersView();
		} else {
			hideNoFoldersView();
		}
		selectedPosition = -1;
	}
	

	/**
	 * The album row is deleted only when the directory deletion succeeds; a failure removes
	 * nothing from the list and shows no message.
	 */
	private class DeleteFolder extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String[] params) {
			System.out.println("=============ASYNC DELETE");
			String path = params[0];
			boolean deleted = FileUtilsAct.IO.deleteDir(new File(folderPath, path));
			if (deleted) {
				MediaDatabase.getDatabase(delux_FolderCreated.this).deleteAlbum(path, folderType);
			}
			return deleted;
		}

		@Override
		protected void onPreExecute() {
			showToast(getString(R.string.delux_deleting));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				removeData(selectedPosition);
			}
		}
	}

	public void confirmDeleteDialog() {
		// The confirmation text is the format string filled with the selected folder's name.
		MyDialogs.deleteConfirmDialog(this,
				String.format(getString(R.string.delux_confirm_delete_album), selectedFolder),
				new MyDialogs.OnDeleteConfirmedListener() {

					@Override
					public void onConfirmed() {
						new DeleteFolder().execute(selectedFolder);
					}
				});
	}

	/**
	 * Created on the first insert with three threads, and cr is fetched at the same moment, so cr
	 * is set whenever a task runs.
	 */
	ExecutorService exec;

	private void insertInMediaDatabase(final File f) {
		if (exec == null) {
			exec = Executors.newFixedThreadPool(3);
			cr = getContentResolver();
		}
		// Inserts run on the pool, so the unhide loop does not wait for them. Each row holds the
		// file path and name; folderType picks the video or audio table.
		exec.execute(new Runnable() {
					public void run() {
						ContentValues vals = new ContentValues();
						vals.put(MediaStore.MediaColumns.DATA, f.getPath());
						vals.put(MediaStore.MediaColumns.TITLE, f.getName());
						switch (folderType) {
						
						case VIDEO_FOLDER:
							cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, vals);
							break;
						case AUDIO_FOLDER:
							cr.insert( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, vals);
						}
					}
				});
	}

	ContentResolver cr;

	/**
	 * Holds the last checked option across popups, starting at 0 (Rename). If the user checks
	 * Delete (2) and presses OK, confirmDeleteDialog runs, and the next popup opens with Delete
	 * checked.
	 */
	int selection;
	private void startCalc() {
		// Measures only the long-pressed folder, by its absolute path.
		delux_CalculatorAct.startCalculation(this, new File(
				folderPath, selectedFolder).getAbsolutePath());
	}
	public void showOptionsPopup() {
		CharSequence items[] = new CharSequence[] { getString(R.string.delux_Rename),
				getString(R.string.delux_Unhide), getString(R.string.delux_Delete),
				getString(R.string.delux_Details) };
		new AlertDialog.Builder(this).setSingleChoiceItems(items, selection,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Checking an item only records it; nothing runs until OK is pressed.
						selection = which;

					}
				}).setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Cases 0 to 3 follow the order of items: Rename, Unhide,
						// Delete, Details.
						switch (selection) {
						case 0:
							renamePopup();
							break;
						case 1:
							// Cleared so unhideMenu builds the default path instead of reusing the
							// last destination.
							unhidePath = null;
							unhideMenu();
							break;
						case 2:
							confirmDeleteDialog();
							break;
						case 3:
							startCalc();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create().show();
	}

}
