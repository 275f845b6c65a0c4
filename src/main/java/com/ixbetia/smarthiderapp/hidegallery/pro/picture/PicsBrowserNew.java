/*
 * Shows the album folders under the pictures root in a grid and manages them. Each onResume runs
 * LoadDataTask, which lists the non-hidden subfolders off the UI thread and counts the entries in
 * each. It then swaps the result into the static picsData, rebuilds the adapter and runs
 * refreshRunnable, which sorts the list or shows the no-folders view. A tap opens a folder in
 * ThumbView. A long press stores selectedPosition and opens the options dialog, whose delete,
 * rename and unhide tasks read that index again when they finish. Started with the PICK_HIP
 * action, the screen passes a picked result back to its caller.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.arrowview.delux_ArrowViewNew;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.Folder;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.FolderUtil;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicsBrowserNew extends LogoutAct
{
	private GridView grid;
	private LazyAdapter adapter;
	private InterstitialAd interstitial;
	private ContentResolver cr;
	private ExecutorService exec;
	/**
	 * Static and shared, and replaced wholesale rather than edited in place by LoadDataTask and by
	 * every sort. The adapter, the click handlers and UnHideFolder all index into whichever list
	 * is current.
	 */
	public static ArrayList<Folder> picsData;
	private ProgressBar pBar;
	private int colWidth;
	/**
	 * Index of the folder that was long-pressed. The options dialog and the tasks it starts read
	 * it later, so it must still point at the same folder when they complete. Cancel sets it to
	 * -1.
	 */
	private int selectedPosition;
	HashMap hashmap;
	/**
	 * Row checked in the options dialog's single-choice list. The OK handler switches on it.
	 */
	int chosen = 0;

	File file;
	/**
	 * A dialog id for showDialog. Request codes are a separate number space, so PICK_REQUEST
	 * sharing the value 11 does not clash.
	 */
	private static final int PROGRESS = 11;
	private ProgressDialog pDialog;
	/**
	 * Set in each task's onPreExecute before showDialog. onPrepareDialog copies it into the reused
	 * ProgressDialog.
	 */
	private String PROGRESS_MSG;
	private String myPictures;
	private View noFolders;

	private static final int OPTS_DIALOG = 10;

	boolean countingIsRunning = true;
	boolean isPickIntent = false;
	private static final int PICK_REQUEST = 11;
	private static final int UNHIDE_REQUEST = 0;

	/**
	 * Deletes a whole album directory in the background. On success it drops the entry at
	 * selectedPosition and refreshes the grid.
	 */
	protected class DeleteFolder extends AsyncTask<String, String, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params)
		{
			// params[0] is the full path built by getFullPath.
			File file = new File(params[0]);
			if (FileUtilsAct.IO.deleteDir(file))
				return true;
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			Log.e("~~~~~~~~~~~~",
					"onPost-------");
			if (result)
			{
				// The entry is removed by index, so this relies on selectedPosition being
				// unchanged since the task started.
				picsData.remove(selectedPosition);
				runOnUiThread(refreshRunnable);
			}
			Log.e("~~~~~~~~~~~~",
					"onPost-------");
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute()
		{
			// The message must be set before showDialog, because onPrepareDialog reads it as the
			// dialog is shown.
			PROGRESS_MSG = getString(R.string.delux_deleting);
			showDialog(PROGRESS);
		}
	}

	/**
	 * Renames an album directory under myPictures. Only when the rename on disk succeeds does it
	 * update the in-memory title and the album record in MediaDatabase.
	 */
	protected class RenameFolder extends AsyncTask<String, String, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params)
		{
			String oldName = params[0];
			String newName = params[1];

			File oldfile = new File(myPictures, oldName);
			File newFile = new File(myPictures, newName);

			boolean renamed = false;
			if (oldfile.renameTo(newFile))
			{
				renamed = true;
				picsData.get(selectedPosition).title = newName;
				MediaDatabase.getDatabase(PicsBrowserNew.this).renameAlbum(
						oldName, newName, MediaDatabase.MediaTypes._pictures);
			}

			return renamed;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// The list is not re-sorted here, so a renamed folder keeps its place until the next
			// refresh.
			if (result)
				adapter.notifyDataSetChanged();
			else
				showError(getString(R.string.delux_error_rename_folder));
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.out.println("------------------PICS BROWSER NEW-------------");
		// Root directory holding one subdirectory per album. Every path in this class is built
		// from it.
		myPictures = prefs.getMyPictures();
		// Starts with an empty list so the adapter can report a count before the first load
		// finishes.
		picsData = new ArrayList<Folder>();

		setContentView(R.layout.delux_pics_browser_large);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.delux_AD_Banner));

		LinearLayout ll = (LinearLayout) findViewById(R.id.delux_linearrLayout);

		ll.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(getString(R.string.delux_AD_Inter));

		AdRequest interstitialRequest = new AdRequest.Builder().build();

		interstitial.loadAd(interstitialRequest);

		// Shows the interstitial as soon as it finishes loading. A failed load is ignored.
		interstitial.setAdListener(new AdListener()
		{
			public void onAdLoaded()
			{

				if (interstitial.isLoaded())
				{
					interstitial.show();
				}
				else
				{
					Log.d("errorrrrrrrrr",
							"Interstitial ad was not ready to be shown.");

				}

			}

			public void onAdFailedToLoad(int errorCode)
			{

			}
		});

		setupActionBar();
		grid = (GridView) findViewById(R.id.delux_PicsBrowser_grid);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView parent, View v, int position,
					long id)
			{
				// Equal to the size only for the extra create-folder cell, which exists when
				// usePlusIconInGrid adds one to getCount.
				if (position == picsData.size())
				{
					create_folder_popup();
				}
				else
				{
					Intent dirView = new Intent(PicsBrowserNew.this,
							ThumbView.class);

					dirView.putExtra("directory", getFullPath(position));
					dirView.putExtra("isPickIntent", isPickIntent);

					// In pick mode the folder screen's result comes back through onActivityResult
					// as PICK_REQUEST.
					if (isPickIntent)
						startActivityForResult(dirView, PICK_REQUEST);
					else
						startActivity(dirView);
				}
			}
		});

		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id)
			{
				if (position == picsData.size())
				{
					create_folder_popup();
				}
				else
				{
					selectedPosition = position;
					showDialog(OPTS_DIALOG);
				}
				return true;
			}
		});

		// Gives the grid an adapter before onResume's first load. LoadDataTask replaces it later.
		setupGrid();

		try
		{
			String action = getIntent().getAction();
			// The pick action switches titles and makes folder taps wait for a result.
			if (action != null && action.equals("android.intent.action.PICK_HIP"))
			{
				setTitle(R.string.delux_select_photos);
				isPickIntent = true;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The activity caches managed dialogs by id, so each builder below runs once per id.
	 * onPrepareDialog runs before every show.
	 */
	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case OPTS_DIALOG:
			dialog = getOptsDialog();
			break;
		case PROGRESS:
			dialog = getProgressDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.generic_parent, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Frees each folder's thumbnail bitmap, using the same path key that getThumbnail produces
		// for the cache.
		for (Folder f : picsData)
		{
			Bitmap b = MemoryCache.remove(getThumbnail(f.title));
			if (b != null && !b.isRecycled())
				b.recycle();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			System.out.println("popooooooooooooooooppppppppppppppppppppppp");
			finish();
			break;

		case R.id.delux_menu_help:

			startActivity(new Intent(this, delux_UserManualEntryAct.class));
			break;

		case R.id.delux_settings:

			startActivity(new Intent(this, delux_SettingsActinaudio.class));
			break;

		case R.id.delux_details:
			delux_CalculatorAct.startCalculationForParent(this, myPictures);
			break;
		case R.id.delux_sortBy:
			MyDialogs.showFolderSortDialog(this,
					prefs.getPicturesAlbumSortOrder(),
					new MyDialogs.OnSortListener()
					{

						@Override
						public void onSort(int order)
						{
							// The order is saved first so that later refreshes, which sort by the
							// saved order, keep it. The sorted list replaces picsData.
							prefs.setPicturesAlbumSortOrder(order);
							picsData = FolderUtil.sort(picsData, order);
							adapter.notifyDataSetChanged();
						}
					});
			break;

		case R.id.delux_createFolder:
			create_folder_popup();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareDialog(int id, Dialog d)
	{
		switch (id)
		{
		case PROGRESS:
			((ProgressDialog) d).setMessage(PROGRESS_MSG);
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume()
	{


		super.onResume();
		// Reloads on every resume, so changes made in other screens show up when the user returns
		// here.
		loadData();
	}

	/**
	 * Confirms before deleting the album at selectedPosition, naming it in the message. Confirming
	 * starts DeleteFolder.
	 */
	private void confirmDeleteDialog()
	{
		MyDialogs.deleteConfirmDialog(this, String.format(
				getString(R.string.delux_confirm_delete_album),
				picsData.get(selectedPosition).title),
				new MyDialogs.OnDeleteConfirmedListener()
				{
					public void onConfirmed()
					{
						if (getFullPath(selectedPosition) != null)
							new DeleteFolder()
									.execute(getFullPath(selectedPosition));
					}
				});
	}

	private void create_folder_popup()
	{
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener()
		{
			public void onSelected(String title)
			{
				System.out
						.println("==================Create Folder Popupo=============000000");
				// mkdirs returns false if the folder already exists or cannot be made. Either case
				// shows the create error.
				if (new File(myPictures, title).mkdirs())
				{
					System.out
							.println("===============Create Folder Popup==============111111111");
					final Folder folder = new Folder(title, 0);
					picsData.add(folder);
					// Sorting can move the new folder anywhere in the list, so its index is looked
					// up by title afterwards.
					picsData = FolderUtil.sort(picsData,
							prefs.getPicturesAlbumSortOrder());
					adapter.notifyDataSetChanged();

					// Posted so the selection is applied after the grid has processed the data
					// change, scrolling the new folder into view.
					grid.post(new Runnable()
					{
						public void run()
						{
							grid.setSelection(findIndexOfFolder(folder.title));
						}
					});
					hideNoFoldersView();
				}
				else
				{
					System.out
							.println("===============Create Folder Popup==============2222222222");
					showError(R.string.delux_error_create_folder);
				}
			}

			public void onDismissed()
			{

			}

			public void onCancelled()
			{

			}
		}, myPictures);
	}

	/**
	 * Linear search by title. When no title matches, the loop runs to the end and the list size is
	 * returned, for example 2 for a missing title in a two-folder list.
	 */
	private int findIndexOfFolder(String title)
	{
		int index = 0;
		for (Folder f : picsData)
		{
			if (f.title.equals(title))
				break;
			index++;
		}
		return index;
	}

	/**
	 * Joins the root and the title with a slash. A root of /r/Pics and the title Trip give
	 * /r/Pics/Trip.
	 */
	private String getFullPath(int pos)
	{
		return myPictures + "/" + picsData.get(pos).title;
	}

	private Dialog getOptsDialog()
	{
		chosen = 0;
		String removeThumbOpt = r
				.getString(R.string.delux_picsbrowser_removeFolderThumb);

		String slideShowFolder = r
				.getString(R.string.delux_picsbrowser_startSlideShow);

		String renameOpt = r
				.getString(R.string.delux_Rename);

		String unhideOpt = r.getString(R.string.delux_Unhide);

		String deleteOpt = r.getString(R.string.delux_Delete);

		String calculateOpt = r.getString(R.string.delux_Details);

		
		
		// The order of this array fixes the mapping from the chosen index to the switch cases 0 to
		// 5 below.
		final CharSequence[] opts = new String[] { removeThumbOpt,
				slideShowFolder, renameOpt, unhideOpt, deleteOpt,
				calculateOpt };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setSingleChoiceItems(opts, chosen,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						chosen = which;
					}
				});

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						switch (chosen)
						{
						// Deletes the folder's thumbnail file and its cached bitmap, so the cell
						// redraws without the old image.
						case 0:
							try
							{
								String tn = getThumbnail(picsData
										.get(selectedPosition).title);
								File f = new File(tn);
								f.delete();
								MemoryCache.remove(tn);
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
							adapter.notifyDataSetChanged();
							break;

						case 1:
							Intent startSlide = new Intent(PicsBrowserNew.this,
									delux_SlideswapeAct.class);
							startSlide.putExtra("picsPath",
									getFullPath(selectedPosition));
							startSlide.putExtra("sortOrder", -1);
							startActivity(startSlide);

							break;

						case 2:
							renamePopup();
							break;

						case 3:
							// This path is what the unhide dialog is given. The folder actually
							// moved is rebuilt from myPictures in unhideMenu's onSelected.
							unhideMenu(Environment.getExternalStorageDirectory()
									+ "/"
									+ picsData.get(selectedPosition).title);
							break;

						
						case 4:
							confirmDeleteDialog();
							break;
						
						case 5:
							startCalc();
							break;
						}
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						selectedPosition = -1;
						dialog.dismiss();
					}
				});

		return builder.create();
	}

	/**
	 * Creates one ProgressDialog lazily and reuses it. It cannot be cancelled, so it stays up
	 * until a task's onPostExecute dismisses it.
	 */
	private Dialog getProgressDialog()
	{
		if (pDialog == null)
		{
			pDialog = new ProgressDialog(this);
		}

		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		return pDialog;
	}

	private String getThumbnail(String folder)
	{
		System.out.println("thumnail in selecrtesd images    =============== ");
		// A .thumbnail file inside each album. The path serves both as the file to read and as the
		// MemoryCache key.
		return myPictures + "/" + folder + "/.thumbnail";

	}

	private void hideNoFoldersView()
	{
		if (noFolders != null)
			noFolders.setVisibility(View.GONE);
	}

	private void hideProgressDialog()
	{
		if (pDialog != null)
		{
			pDialog.dismiss();
		}
	}

	/**
	 * Creates a pool of three threads and the content resolver on first use. Each call then queues
	 * one MediaStore insert that records the file's path and name. It is called once per restored
	 * file from UnHideFolder's background thread.
	 */
	private void insertInMediaDatabase(final File file)
	{
		if (exec == null)
		{
			exec = Executors.newFixedThreadPool(3);
			cr = getContentResolver();
		}

		exec.execute(new Runnable()
		{
			public void run()
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, file.getPath());
				values.put(MediaStore.Images.Media.TITLE, file.getName());
				cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		});
	}

	/**
	 * Sets each folder's count to the number of non-hidden entries in its directory. A null
	 * listing leaves the count at 0. A failure on one folder is caught so the other folders are
	 * still counted.
	 */
	private void loadCounts(ArrayList<Folder> folders)
	{
				try
				{
					for (Folder f : folders)
					{
						try
						{
							FilenameFilter filter = FileUtilsAct.Filters.nonHiddenFileNameFilter();

							String[] pics = new File(myPictures, f.title)
									.list(filter);

							if (pics != null)
								f.count = pics.length;

						}
						catch (Exception ex)
						{
						}
					}
				}
				catch (Exception ex)
				{
				}
	}

	private void loadData()
	{
		new LoadDataTask().execute();
	}

	private void renamePopup()
	{
		// getName keeps only the last path segment of the title. That segment is both the default
		// shown and the old name passed to RenameFolder.
		final String oldName = new File(picsData.get(selectedPosition).title)
				.getName();
		MyDialogs.showRenameDialog(PicsBrowserNew.this, oldName,
				new MyDialogs.OnSelectionListener()
				{
					public void onSelected(String newTitle)
					{
						// A null or empty new name is ignored, so no task starts.
						if (newTitle != null && !newTitle.equals(""))
							new RenameFolder().execute(oldName, newTitle);
					}

					public void onDismissed()
					{
					}

					public void onCancelled()
					{
					}
				});
	}

	/**
	 * Runs after every load, delete and unhide. An empty list shows the no-folders view. Otherwise
	 * the list is sorted by the saved order. Both cases then notify the adapter, show the grid and
	 * hide the spinner.
	 */
	private Runnable refreshRunnable = new Runnable()
	{
		public void run()
		{
			if (picsData == null || picsData.size() == 0)
				showNoFoldersView();
			else
			{
				picsData = FolderUtil.sort(picsData,
						prefs.getPicturesAlbumSortOrder());
				hideNoFoldersView();
			}

			adapter.notifyDataSetChanged();
			grid.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.GONE);
		}
	};
	/**
	 * False here, so getCount adds no create-folder cell and the no-folders view is used instead.
	 */
	private boolean usePlusIconInGrid = false;

	private void setItemsPerRow()
	{
		int numColumns = getResources().getInteger(R.integer.albums_per_row);
		int padding = 1;
		// Splits the screen width into equal columns, leaving one padding pixel before, between
		// and after them. For example, 1080 pixels and 3 columns give (1080 - 4) / 3 = 358 in
		// integer division.
		colWidth = (getResources().getDisplayMetrics().widthPixels - (numColumns + 1)
				* padding) / numColumns;
		grid.setColumnWidth(colWidth);
		grid.setNumColumns(numColumns);
		grid.setVerticalSpacing(padding);
	}

	private void setupActionBar()
	{
		setTitle(R.string.delux_pictures);
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		pBar.setVisibility(View.GONE);
	}

	/**
	 * Holds a recycled cell's views so getView does not call findViewById again.
	 */
	static class ViewHolder
	{
		TextView tv;
		ImageView iv;
		TextView count;
	}

	/**
	 * Feeds picsData to the grid. Each folder cell shows its title with the count and its
	 * thumbnail, and an optional last cell offers folder creation.
	 */
	private class LazyAdapter extends BaseAdapter
	{

		private NewLoader iLoader;
		private LayoutInflater mInflater = null;
		private boolean showAsList = false;

		public LazyAdapter(Activity activity)
		{
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			iLoader = NewLoader.getInstance(activity);
		}

		public int getCount()
		{

			int size = picsData.size();

			
			System.out
					.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>bc size su ave 6e????>>"
							+ picsData.size());

			
			// The create-folder cell is added only outside pick mode and only when
			// usePlusIconInGrid is set.
			if (!isPickIntent && usePlusIconInGrid)
				size++;

			return size;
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
			View v = convertView;
			ViewHolder holder;
			if (v == null)
			{

				if (showAsList)
					v = mInflater.inflate(
							R.layout.delux_pics_browser_large_listview,
							parent, false);
				else
					v = mInflater.inflate(
							R.layout.delux_pics_browser_large_gridview,
							parent, false);

				holder = new ViewHolder();
				holder.tv = (TextView) v
						.findViewById(R.id.delux_PicsBrowser_textView);
				holder.iv = (ImageView) v
						.findViewById(R.id.delux_PicsBrowser_imageView);

				// A positive width makes each cell a square of the computed column width, and the
				// image fills it.
				if (colWidth > 0)
				{
					v.setLayoutParams(new AbsListView.LayoutParams(colWidth, colWidth));
					holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
				}

				v.setTag(holder);
			}
			else
				holder = (ViewHolder) v.getTag();

			if (position == picsData.size())
			{
				// show the Plus sign as the last grid item
				holder.tv.setText(R.string.delux_create_folder);
				holder.iv
						.setImageResource(R.drawable.delux_ic_action_new_folder);
				holder.iv.setBackgroundColor(0xFF2F2F2F);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER);
			}
			else
			{
				holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
				Folder folder = picsData.get(position);

				StringBuilder label = new StringBuilder();
				// The label reads as the title followed by the count, for example Trip(12).
				label.append(folder.title).append("(").append(folder.count)
						.append(")");

				holder.tv.setText(label.toString());
				// The blank album background shows until NewLoader supplies the thumbnail, and
				// stays when no .thumbnail file exists.
				holder.iv.setBackgroundResource(R.drawable.delux_album_blank);
				String tn = getThumbnail(folder.title);
				iLoader.DisplayImage(tn, holder.iv);
			}
			return v;
		}

		public boolean isShowingAsList()
		{
			return showAsList;
		}

		/**
		 * Changes the layout used for newly inflated cells and redraws the grid.
		 */
		public void showAsList(boolean list)
		{
			showAsList = list;
			notifyDataSetChanged();
		}

	}

	private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<Folder>>
	{
		protected void onPreExecute()
		{
			// INVISIBLE marks a load in progress. The delayed check shows the spinner only if the
			// load is still running after a second, so fast loads never flash it.
			pBar.setVisibility(View.INVISIBLE);
			pBar.postDelayed(new Runnable()
			{
				public void run()
				{
					if (pBar.getVisibility() == View.INVISIBLE)
						pBar.setVisibility(View.VISIBLE);
				}
			}, 1000);
		}

		protected ArrayList<Folder> doInBackground(Void... params)
		{
			System.out.println("bc ave to 6e ne ???????????");
			// A fresh list is filled here and replaces the shared static list in onPostExecute, so
			// the grid never reads it half filled. If listing fails, the list stays empty and
			// refreshRunnable shows the no-folders view.
			ArrayList<Folder> data = new ArrayList<Folder>();
			try
			{
				File gRoot = new File(myPictures);

				// The root is created if missing, so a first run lists an empty directory.
				if (gRoot != null && !gRoot.isDirectory())
					gRoot.mkdirs();

				String pics[] = gRoot
						.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
				System.out.println("bc kevdo 6e???" + pics.length);
				int len = pics.length;

				for (int i = 0; i < len; i++)
				{
					// Counts start at 0 and are filled in by loadCounts.
					Folder folder = new Folder(pics[i], 0);
					data.add(folder);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			// Counts are read before the list is sorted, so a sort by size gives the same order
			// on every reload.
			loadCounts(data);
			return data;
		}

		protected void onPostExecute(ArrayList<Folder> folders)
		{
			// Swapped in on the UI thread, so the adapter only ever reads a complete list.
			picsData = folders;
			pBar.setVisibility(View.GONE);
			// A fresh adapter and a new column layout are built on every load.
			setupGrid();
			// Already on the UI thread here, so runOnUiThread runs the refresh straight away.
			runOnUiThread(refreshRunnable);
		}

	}

	private void setupGrid()
	{
		adapter = new LazyAdapter(this);
		grid.setAdapter(adapter);
		setItemsPerRow();
	}

	/**
	 * Inflates the stub only the first time it is needed. Wires its arrow text and position, and
	 * makes its button open the user manual. Later calls only make the view visible.
	 */
	private void showNoFoldersView()
	{
		if (noFolders == null && !usePlusIconInGrid)
		{
			ViewStub stub = (ViewStub) findViewById(R.id.delux_no_folders_stub);
			noFolders = stub.inflate();

			delux_ArrowViewNew arrowView = (delux_ArrowViewNew) noFolders
					.findViewById(R.id.delux_arrowView);

			arrowView
					.getTextView()
					.setText(
							R.string.delux_picsbrowser_press_here_to_create_a_new_folder);
			arrowView.setArrowPosition(delux_ArrowViewNew.ARROW_TOP_RIGHT);
			arrowView.setCornerRadius(0);

			noFolders.findViewById(R.id.delux_button1).setOnClickListener(
					new View.OnClickListener()
					{

						public void onClick(View v)
						{
							startActivity(new Intent(getApplicationContext(),
									delux_UserManualEntryAct.class));
						}
					});
		}
		noFolders.setVisibility(View.VISIBLE);
	}

	private void startCalc()
	{
		delux_CalculatorAct.startCalculation(this, new File(myPictures,
				picsData.get(selectedPosition).title).getAbsolutePath());
	}

	/**
	 * Offers unhiding into src. Cancelling opens FolderSelectionAct so the user can choose another
	 * destination, and its result reopens this dialog through onActivityResult.
	 */
	private void unhideMenu(final String src)
	{
		MyDialogs.unhideDialog(this, src, new MyDialogs.OnSelectionListener()
		{

			public void onSelected(String destination)
			{
				// The source is always this app's copy of the album, whatever path the dialog was
				// opened with.
				String destinationFolder = myPictures + "/"
						+ PicsBrowserNew.picsData.get(selectedPosition).title;
				new UnHideFolder().execute(destinationFolder, destination);

			}

			public void onDismissed()
			{
			}

			public void onCancelled()
			{
				startActivityForResult(new Intent(PicsBrowserNew.this
						.getApplicationContext(), FolderSelectionAct.class),
						UNHIDE_REQUEST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case UNHIDE_REQUEST:
			if (resultCode == RESULT_OK)
				unhideMenu(data.getAction());
			break;

		// A folder opened for picking passes its result back to this activity's caller, and this
		// screen finishes.
		case PICK_REQUEST:
			setResult(resultCode, data);
			finish();
			break;
		}
	}

	/**
	 * Moves an album's files out to a chosen destination and removes the album's MediaDatabase
	 * record. On success it scans media and drops the entry at selectedPosition. errorCode becomes
	 * 1 when the destination cannot be made a directory.
	 */
	protected class UnHideFolder extends AsyncTask<String, String, String>
	{
		int errorCode = 0;

		@Override
		protected String doInBackground(String... params)
		{
			System.out
					.println("==================================UnHideFolder=============");
			String path = params[0];

			String dest = params[1];
			unHide(path, dest);

			String albumName = new File(path).getName();
			MediaDatabase.getDatabase(PicsBrowserNew.this).deleteAlbum(
					albumName, MediaDatabase.MediaTypes._pictures);

			return null;
		}

		protected void unHide(String dirName, String dest)
		{
			System.out
					.println("---------unHIDE in OICS BROWSER NEW-------------------");
			File dir = new File(dirName);
			// A null listing means the source is missing or not a directory, so nothing is moved.
			// The delete below is still attempted.
			if (dir.list() != null)
			{
				File newDir = new File(dest);
				newDir.mkdirs();
				if (newDir.isDirectory())
				{
					File[] files = dir.listFiles();
					for (File file : files)
					{
						// The album's own thumbnail file and thumbs directory are removed rather
						// than restored, and the exists check skips them afterwards.
						if (file.getName().equals(".thumbnail"))
							FileUtilsAct.IO.deleteFile(file);
						else if (file.getName().equals(".thumbs"))
							FileUtilsAct.IO.deleteDir(file);
						if (!file.exists())
							continue;

						// Each entry is moved straight into dest under the name
						// HIPEncoder.decodeName returns (with _N when taken). Only files that
						// rename successfully are added to the media store.
						File restoredFile = FileUtilsAct.IO.newFileName(new File(dest, HIPEncoder
								.decodeName(file.getName())));

						if (FileUtilsAct.IO.renameFile(file, restoredFile))
							insertInMediaDatabase(restoredFile);
					}
				}
				else
					errorCode = 1;
			}
			// File.delete removes only an empty directory, so the album folder stays if any file
			// failed to move.
			dir.delete();
		}

		@Override
		protected void onPostExecute(String result)
		{
			System.out
					.println("==================================UnHideFolder========11111111=====");
			if (errorCode == 0)
			{
				// Rescans media only on success, then removes the album by index and refreshes the
				// grid.
				prefs.scanMedia();
				picsData.remove(selectedPosition);
				runOnUiThread(refreshRunnable);
			}
			else
				showError(getString(R.string.delux_error_unhide_folder));

			hideProgressDialog();
		}

		@Override
		protected void onPreExecute()
		{
			PROGRESS_MSG = getString(R.string.delux_unhiding);
			showDialog(PROGRESS);
		}
	}

}
