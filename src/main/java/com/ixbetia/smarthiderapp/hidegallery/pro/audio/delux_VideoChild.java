/*
 * Shows the hidden videos of one folder as a list and lets the user play, rename, share, move,
 * delete or unhide them. Every load runs through setupDirStr: LoadData reads the folder on a
 * background thread, swaps videoFiles on the UI thread and then asks for thumbnails.
 * startThumbnailThread collects entries with no thumbnail into toProcess, and CreateThumbs renders
 * them. In mark-multiple mode, selectedFiles holds positions in videoFiles that the bottom-bar
 * actions act on. Each file task updates MediaDatabase and ends with a reload, so positions are
 * rebuilt only after a task finishes. A single pDialog is shared by all tasks.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.arrowview.delux_ArrowViewNew;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MyThumbUtil;
import com.ixbetia.smarthiderapp.hidegallery.pro.internalhide.InternalHiderAudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.VideoFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.picture.ImageLoader;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.CustomIntentChooserAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.CustomIntentChooserAct.CustomIntentList;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.UtilsActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_AnimationUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class delux_VideoChild extends LogoutAct {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 comes only from the folder picker started in unhideMenu's cancel branch.
		// Other codes, including DO_NOT_LOCK from startVideoPlayer, fall to default and are
		// ignored here.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// The picked folder arrives as the result intent's action string. The unhide
				// dialog is reopened with it, so the user still confirms before UnHideFiles runs.
				unhidePath = data.getAction();
				unhideMenu();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds thumbnails for the entries startThumbnailThread collected in toProcess; the progress
	 * dialog's maximum is the number of pending entries.
	 */
	public class CreateThumbs extends AsyncTask<Void, Void, Void> {
		/**
		 * Count of thumbnails written so far, used as the dialog's progress. It starts at zero for
		 * each new task instance.
		 */
		int index;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set on the worker thread and cleared in onPostExecute. Any new scan is blocked
				// for the whole run, even if an exception ends the loop early.
				isThumbThreadRunning = true;

				// Thumbnails live in a hidden .thumbs subfolder of the current folder. mkdirs
				// creates both levels if they are missing.
				File thumbs = new File(videoFolder + "/" + currentFolder
						+ "/.thumbs/");
				if (thumbs != null) {
					thumbs.mkdirs();
				}
				// every pending entry is handled in one run; a video that gives no frame is skipped
				Iterator it = toProcess.iterator();
				while (it.hasNext()) {
					VideoFile entry = (VideoFile) it.next();
					File thumb = new File(entry.thumbnailPath);
					thumb.exists();
					// A MINI_KIND frame is taken from the video, cut to 340 by 256 and given
					// rounded corners. Only the final result is checked for null before writing.
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(entry.filePath, MediaStore.Video.Thumbnails.MINI_KIND);
					bitmap = MyThumbUtil.getThumbnail(bitmap, 340, 256);
					bitmap = MyThumbUtil.getRoundedCornerBitmap(bitmap);
					if (bitmap == null)
						continue;

					FileOutputStream out = new FileOutputStream(thumb);
					// The thumbnail is written as JPEG at quality 85. Each written file triggers
					// one progress tick.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
					out.close();
					// Progress is published per written thumbnail, so a skipped video leaves the
					// bar short of its maximum.
					publishProgress();

					thumb.createNewFile();
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isThumbThreadRunning = false;
			hideProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("Creating thumbnails...hold on...");
			// showProgressDialog resets the maximum to 0, so the count of pending entries must be
			// set after it. toProcess was filled by startThumbnailThread before this task was
			// posted.
			pDialog.setMax(toProcess.size());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// The adapter is refreshed after each thumbnail so visible rows reload the image as
			// soon as its file exists.
			adapter.notifyDataSetChanged();
			index++;
			pDialog.setProgress(index);
		}
	}

	private class DeleteFiles extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			System.out.println("-----------delete Folder------------------");
			// selectedFiles holds positions in videoFiles, not files. The list must not be
			// reloaded between selection and this loop, and onPostExecute reloads only after all
			// deletes.
			int n = selectedFiles.size();
			// Set by any file that could not be deleted.
			boolean error = false;
			pDialog.setMax(n);
			ArrayList<String> deleting = new ArrayList<String>(n);
			for (int i = 0; i < n; i++) {
				VideoFile file = videoFiles.get(selectedFiles.get(i));

				File oldFile = new File(file.filePath);
				// The thumbnail is removed only when the video itself was deleted. Its own delete
				// result does not count as an error.
				boolean result = oldFile.delete();
				if (result) {
					deleting.add(oldFile.getName());
					oldFile = new File(file.thumbnailPath);
					result = oldFile.delete();
					// Progress is published only for successful deletes. The bar can therefore
					// stop below n when some files fail.
					publishProgress(i);
				} else {
					error = true;
				}
			}
			try {
				MediaDatabase db = MediaDatabase.getDatabase(delux_VideoChild.this);
				// Only names that were actually deleted go to the database. For example, with 3
				// selected and 1 failure, two names are removed and error is true.
				db.deleteItems(currentFolder, deleting, MediaDatabase.MediaTypes._videos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return error;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// true means at least one file stayed on disk, and an error toast is shown.
			if (result) {
				System.out
						.println("------------------DELETE------------FOLDER ");
				showToast(r
						.getString(R.string.delux_error_delete_files));
			}
			hideProgressDialog();
			if (markMultiple) {
				exitMarkMultiple();
			}
			// The list is reloaded from disk, so positions in selectedFiles are no longer valid
			// after this point. exitMarkMultiple above clears them.
			setupDirStr();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.delux_deleting));
			pDialog.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}
	}

	private class LoadData extends AsyncTask<Void, Void, ArrayList<VideoFile>> {

		@Override
		protected ArrayList<VideoFile> doInBackground(Void... params) {
			ArrayList<VideoFile> newFiles = new ArrayList<VideoFile>();
			try {
				System.out.println("0------------------------------00000000000"
						+ videoFolder);
				System.out.println("1----------------------------------111111111111"+ currentFolder);
				 // currentFolder is a folder name under the videos root from prefs, taken from the
				 // launching intent.
				 File folder = new File(videoFolder, currentFolder);
				if ( folder != null) {
					// Only names the non-hidden filter accepts become VideoFile entries. Any
					// exception leaves newFiles with what was built so far, which may be empty.
					String[] array =  folder
							.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());
					System.out.println("Array--------------------------------" + array.length);
					if (array != null) {
						int length = array.length;
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								VideoFile file = new VideoFile(new File( folder,
										array[i]));
								newFiles.add(file);
							}

						}

					}
				}
			} catch (Exception e) {
			}
			return newFiles;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoFile> result) {
			// The adapter reads videoFiles directly, so the list is swapped here on the UI thread
			// before notifying, in the saved sort order.
			videoFiles = delux_VideoSortAct.sort(result, prefs.getVideoSortOrder());
			 System.out.println("=============================="+videoFiles.size());
			// The list is hidden around notifyDataSetChanged and shown again once the new data is
			// bound.
			lv.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			lv.setVisibility(View.VISIBLE);
			// An empty result shows the empty-folder view with its help button. Thumbnails are
			// only requested when there is something to show.
			if (result.size() > 0) {
				hideNoFilesView();
				createThumbs();
			} else {
				showNoFilesView();
			}
			pBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			pBar.setVisibility(View.VISIBLE);
		}
	}

	private class MoveFiles extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] is the destination folder name chosen in show_folders_popup, relative to
			// videoFolder.
			String folder = params[0];
			int n = selectedFiles.size();

			pDialog.setMax(n);

			// Creating folder/.thumbs makes both the destination and its thumbnail subfolder in
			// one call.
			File targetFolder = new File(videoFolder, folder + "/.thumbs");
			// create target folder
			targetFolder.mkdirs();

			ArrayList<String> oldNames = new ArrayList<String>(n);
			ArrayList<String> newNames = new ArrayList<String>(n);

			for (int i = 0; i < n; i++) {
				try {

					pDialog.setProgress(i);
					VideoFile vi = videoFiles.get(selectedFiles.get(i));
					String name = vi.fileName;
					File oldFile = new File(vi.filePath);
					File newFile = new File(videoFolder, folder + "/" + name);

					// The file is moved under the name newFileName returns. That name is recorded
					// in newNames, so the database matches the name on disk even when it differs
					// from the source.
					File newSafeName = FileUtilsAct.IO.newFileName(newFile);
					oldNames.add(oldFile.getName());
					newNames.add(newSafeName.getName());

					// move file
					FileUtilsAct.IO
							.renameFile(oldFile, newSafeName, false);
					// move thumbnail
					FileUtilsAct.IO.renameFile(
							new File(VideoFile.getThumbnailPath(oldFile)),
							new File(VideoFile.getThumbnailPath(newSafeName)));
				} catch (Exception e) {

				}
			}
			try {
				MediaDatabase db = MediaDatabase.getDatabase(delux_VideoChild.this);
				// The database is updated once for the whole batch, with oldNames and newNames
				// paired by index.
				db.moveItems(currentFolder, folder, oldNames, newNames, MediaDatabase.MediaTypes._videos);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			hideProgressDialog();
			// The reload in setupDirStr removes moved entries from this folder's list.
			if (markMultiple) {
				exitMarkMultiple();
			}
			setupDirStr();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("Moving");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}
	}

	private class MyAdapter extends BaseAdapter {
		public ImageLoader imageLoader;
		private Activity activity;
		private LayoutInflater mInflater;

		public MyAdapter(Activity a) {
			activity = a;
			// The loader is created with the application context, so it is not tied to this
			// activity's lifetime.
			imageLoader = new ImageLoader(activity.getApplicationContext());
			mInflater = (LayoutInflater) a
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			System.out.println("---------------------------MyAdapter--------"
					+ videoFiles.size());
			return videoFiles.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself; click handlers read videoFiles by position
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out
					.println("--------------------------Video Browser Child------------");
			ViewHolder hv = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.delux_video_browser_child_listview, parent,
						false);

				hv = new ViewHolder();
				hv.iv = (ImageView) convertView
						.findViewById(R.id.delux_ImageView01);
				hv.title = (TextView) convertView
						.findViewById(R.id.delux_fileName);
				hv.fileSize = (TextView) convertView
						.findViewById(R.id.delux_fileSize);
				convertView.setTag(hv);
			} else {
				hv = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep the previous image. The rounded-border drawable is set first as a
			// placeholder until the loader fills in the thumbnail.
			hv.fileSize.setVisibility(View.VISIBLE);
			hv.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			Drawable drawable = UtilsActivity
					.getDrawableFromAttr(delux_VideoChild.this,
							R.attr.roundedBorder);
			hv.iv.setImageDrawable(drawable);

			VideoFile file = videoFiles.get(position);
			// The thumbnail path may not exist yet. After CreateThumbs writes it, its progress
			// update causes this to run again.
			imageLoader.DisplayImage(file.thumbnailPath, activity, hv.iv);

			hv.title.setText(file.title);
			hv.fileSize.setText(file.sizeStr);

			// Highlighting depends on markMultiple as well, so it disappears as soon as
			// exitMarkMultiple clears the flag, before the selection list is emptied.
			if (markMultiple && selectedFiles.contains(position)) {
				convertView
						.setBackgroundResource(R.drawable.delux_list_activated_holo);
			} else {
				// The background is cleared explicitly because a recycled row may still carry a
				// highlight from another position.
				convertView.setBackgroundDrawable(null);
			}
			return convertView;
		}

	}

	private class RenameFile extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... newFileName) {

			// The typed name is the title; the file keeps its extension.
			String newName = newFileName[0] + FileUtilsAct.IO.splitName(selectedFile.fileName)[1];
			// selectedFile is set by the long-press handler before the options popup offers
			// rename.
			File oldFile = new File(selectedFile.filePath);
			File newFile = new File(videoFolder + "/" + currentFolder + "/"
					+ newName);

			// An existing target name is never overwritten. The task returns false and
			// onPostExecute shows the rename error.
			if (!newFile.exists()) {
				boolean result = oldFile.renameTo(newFile);

				if (result) {

					try {
						MediaDatabase db = MediaDatabase.getDatabase(delux_VideoChild.this);
						// The new file name is passed both as the new name and as the title
						// argument.
						db.renameItem(currentFolder, oldFile.getName(), newFile
								.getName(), newFile.getName(), MediaDatabase.MediaTypes._videos);
					} catch (Exception e) {
					}

					// The thumbnail is renamed to newName plus .thumb inside .thumbs, and only if
					// one exists. A missing thumbnail is made later by CreateThumbs.
					oldFile = new File(selectedFile.thumbnailPath);
					if (oldFile.exists()) {
						oldFile.renameTo(new File(videoFolder + "/"
								+ currentFolder + "/.thumbs/" + newName
								+ ".thumb"));
					}
					// The new path goes back to the UI thread, where the existing entry is
					// reloaded in place rather than rebuilding the list.
					publishProgress(newFile.getAbsolutePath());
				}
				return result;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				showError(R.string.delux_error_rename_file);
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... values) {
			selectedFile.reloadFile(new File(values[0]));
			adapter.notifyDataSetChanged();
		}

	}

	private class UnHideFiles extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			int n = selectedFiles.size();
			// Set by any file that could not be moved.
			boolean error = false;
			ArrayList<String> deleting = new ArrayList<String>(n);
			for (int i = 0; i < n; i++) {
				VideoFile file = videoFiles.get(selectedFiles.get(i));
				String name = file.fileName;
				File oldFile = new File(file.filePath);

				// The destination folder is created before each move, so a folder picked from
				// FolderSelectionAct or typed in the dialog does not have to exist.
				new File(unhidePath).mkdirs();
				// newFileName picks the name the video gets in the visible folder. That final file
				// is what gets added to MediaStore.
				File newFile = FileUtilsAct.IO.newFileName(new File(unhidePath, name));
				boolean result = FileUtilsAct.IO
						.renameFile(oldFile, newFile, false);

				if (result) {
					deleting.add(oldFile.getName());

					// The MediaStore insert runs on the exec pool, so it can finish after this
					// task does.
					insertInMediaDatabase(newFile);

					// A missing thumbnail is no error.
					new File(file.thumbnailPath).delete();
					publishProgress(i);

				} else {
					error = true;
				}
			}
			try {
				MediaDatabase db = MediaDatabase.getDatabase(delux_VideoChild.this);
				// Entries are removed from this folder's database records only for files that were
				// moved.
				db.deleteItems(currentFolder, deleting, MediaDatabase.MediaTypes._videos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return error;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			hideProgressDialog();
			// result is the error flag: false means every selected file was moved, so the success
			// toast is shown.
			if (!result) {
				showToast(r
						.getString(R.string.delux_success_unhide_files));
			} else {
				showToast(r
						.getString(R.string.delux_error_unhide_files));
			}

			// A media scan is requested after the individual inserts so other apps pick up the
			// unhidden files.
			prefs.scanMedia();

			if (markMultiple) {
				exitMarkMultiple();
			}
			setupDirStr();

		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.delux_unhiding));
			pDialog.setProgress(0);
			// The maximum is set after showProgressDialog, which resets it to 0.
			pDialog.setMax(selectedFiles.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}

	}

	/**
	 * Set by CreateThumbs; while true startThumbnailThread starts no new scan.
	 */
	boolean isThumbThreadRunning = false;

	/**
	 * Request code for the player chooser. It is not handled in onActivityResult.
	 */
	private static final int DO_NOT_LOCK = 100;
	/**
	 * true while the bottom bar is up. Taps then toggle positions in selectedFiles instead of
	 * playing.
	 */
	private boolean markMultiple = false;

	static class ViewHolder {
		ImageView iv;
		TextView fileSize;
		TextView title;
	}

	int itemNo = 0;

	ExecutorService exec;
	/**
	 * Raw list of VideoFile entries with no thumbnail on disk. It is written by the scanning
	 * thread and read by CreateThumbs after being posted to the UI thread.
	 */
	ArrayList toProcess;
	int progress;
	private ProgressBar pBar;

	private AdapterView lv;

	private MyAdapter adapter;

	/**
	 * The player list is built once per activity, with the app's own player added first. Later
	 * calls to the chooser reuse it.
	 */
	ArrayList<CustomIntentList> players = new ArrayList<CustomIntentChooserAct.CustomIntentList>();
	CustomIntentChooserAct customChooser;
	private String currentFolder;
	private Button move;
	private Button delete;
	private Animation slideUp;
	private LinearLayout bottomBar;
	private Animation slideDown;
	/**
	 * Positions in videoFiles, not file objects. It is cleared on entering and leaving
	 * mark-multiple mode, and reset to one entry on long press.
	 */
	private ArrayList<Integer> selectedFiles = new ArrayList<Integer>();
	private Button selectAll;
	private Button unhide;
	private String videoFolder;
	/**
	 * The last folder used for unhiding. It stays set for later unhide actions in this activity.
	 */
	private String unhidePath;
	ProgressDialog pDialog;
	private VideoFile selectedFile;
	private AlertDialog intentDialog;

	private ContentResolver cr;
	private View noFolders;
	/**
	 * Posted with runOnUiThread so the AsyncTask is created and executed on the main thread.
	 */
	private Runnable startThumbCreator = new Runnable() {

		@Override
		public void run() {

			CreateThumbs task = new CreateThumbs();
			task.execute();
		}
	};
	private ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();

	private InterstitialAd interstitial;

	private void startThumbnailThread() {

		// While a CreateThumbs run is active, no new scan starts. Videos added meanwhile get
		// thumbnails on a later reload.
		if (!isThumbThreadRunning) {
			Thread thread = new Thread() {

				public void run() {
					System.out
							.println("--------------------Video Browser Child"
									+ videoFiles.size());
					toProcess = new ArrayList();
					File file = null;
					// A copy is iterated so a reload that swaps videoFiles on the UI thread does
					// not disturb this loop.
					ArrayList tempList = new ArrayList(videoFiles);

					for (Iterator it = tempList.iterator(); it.hasNext();) {
						VideoFile entry = (VideoFile) it.next();
						file = new File(entry.thumbnailPath);
						// Only entries whose thumbnail file is missing are queued. A folder where
						// every thumbnail exists shows no progress dialog.
						if (file != null && !file.exists()) {
							toProcess.add(entry);
						}
					}

					if (toProcess.size() > 0) {
						runOnUiThread(startThumbCreator);
					}
				}

			};
			// Minimum priority keeps the file-existence checks from competing with the UI thread.
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * Opens the add-files screen for videos of the current folder; onResume reloads the list on
	 * return.
	 */
	private void add_more_files() {

		System.out
				.println("//////////////////ADDMORE IN VIDEOBROWSDER///////////////");

		Intent intent = new Intent(this, InternalHiderAudio.class);
		// The hider screen is told the media type and which folder to add into.
		intent.putExtra("type", InternalHiderAudio.TYPE_VIDEO);
		intent.putExtra("folder", currentFolder);
		startActivity(intent);

	}


	private void confirmDialog() {
		// The confirmation message includes how many files are selected. DeleteFiles runs only
		// after the user confirms.
		MyDialogs.deleteConfirmDialog(
				this,
				String.format(getString(R.string.delux_confirm_delete_files), selectedFiles.size()),
				new MyDialogs.OnDeleteConfirmedListener() {

					@Override
					public void onConfirmed() {
						new DeleteFiles().execute("");
					}
				});
	}

	private void createThumbs() {

		startThumbnailThread();

	}

	private void create_folder_popup() {
		System.out.println("--------------CReate Folder popup=================");
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {
			@Override
			public void onSelected(String name) {
				System.out
						.println("--------------CReate Folder popup=================");
				File folder = new File(videoFolder, name);
				// mkdirs returns false when the folder already exists, so an existing name shows
				// the error toast.
				if (folder.mkdirs()) {
					showToast("Folder created");
				} else {
					showToast("Error Occured while creating the folder");
				}
				// Every outcome returns to the folder list, so a newly created folder can be
				// chosen as the move target.
				show_folders_popup();
			}

			@Override
			public void onDismissed() {
				show_folders_popup();
			}

			@Override
			public void onCancelled() {
				show_folders_popup();

			}
		});

	}

	private void customVideoIntentChooser(final Intent intent) {

		if (customChooser == null) {
			customChooser = new CustomIntentChooserAct(this);
		}

		// A player saved through the chooser's checkbox is launched directly, without showing a
		// dialog.
		String packageName = prefs.getDefaultSystemVideoPlayerPackage();
		String className = prefs.getDefaultSystemVideoPlayerActivity();

		//check if user has already set a particular system player as default
		if (packageName != null && className != null) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The stored player gets a fresh intent for selectedFile as video/mp4, not the
				// intent passed in. If launching it throws, the code falls through to the chooser.
				i.setDataAndType(Uri.fromFile(new File(selectedFile.filePath)), "video/mp4");
				i.setClassName(packageName, className);
				startActivity(i);
				return;
			} catch (Exception e) {
			}
		}


		// The list is filled only the first time. addInternalPlayer runs before the system
		// entries, so the app's player is item 0.
		if (players.size() == 0) {
			addInternalPlayer();
			ArrayList<CustomIntentList> items = customChooser
					.getIntentItems(intent);
			players.addAll(items);
		}

		final CheckBox checkBox = new CheckBox(this);
		checkBox.setHint("Set as default media player");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(customChooser.getAdapter(players),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CustomIntentList item = players.get(which);
						// Ticking the checkbox saves the chosen package and activity, so later
						// taps skip the dialog.
						if (checkBox.isChecked()) {
							prefs.setDefaultSystemVideoPlayer(
									item.packageName, item.activityName);
						}
						// The passed intent is aimed at the chosen activity explicitly, so no
						// system chooser appears.
						intent.setClassName(item.packageName, item.activityName);
						startActivity(intent);
						intentDialog.dismiss();
					}
				});

		builder.setView(checkBox);
		builder.setTitle("Choose a video player");
		intentDialog = builder.create();
		intentDialog.show();
	}


	private void enterMarkMultiple() {
		// The animation and its listener are created once and reused on later entries.
		if (slideUp == null) {
			slideUp = delux_AnimationUtils.enterBottom();
			slideUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The bar is made visible only when the slide-in ends.
					bottomBar.setVisibility(View.VISIBLE);
				}
			});
		}
		bottomBar.startAnimation(slideUp);
		// Entering the mode always starts with an empty selection, even after a long press added a
		// position.
		selectedFiles.clear();
		markMultiple = true;
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	private void exitMarkMultiple() {
		if (slideDown == null) {
			slideDown = delux_AnimationUtils.exitBottom();
			slideDown.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The selection is cleared only when the slide-out finishes. Until then the
					// positions remain, but rows are no longer highlighted because markMultiple is
					// already false.
					selectedFiles.clear();
					adapter.notifyDataSetChanged();
					bottomBar.setVisibility(View.GONE);
				}
			});
		}
		markMultiple = false;
		bottomBar.startAnimation(slideDown);
		updateTitle();
	}

	private void hideNoFilesView() {

		if (noFolders != null) {
			noFolders.setVisibility(View.GONE);
		}
	}

	private void hideProgressDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private void insertInMediaDatabase(final File file) {
		if (exec == null) {
			// A pool of three threads is created lazily and kept for later unhides.
			exec = Executors.newFixedThreadPool(3);
		}
		exec.execute(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				// The file's path and name are inserted into the external video table so the
				// unhidden file appears in media apps.
				values.put(MediaStore.MediaColumns.DATA, file.getPath());
				values.put(MediaStore.MediaColumns.TITLE, file.getName());
				cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
		});

	}

	private void renamePopup() {
		// The dialog is prefilled with the current title. RenameFile appends the original
		// extension to what the user types.
		MyDialogs.showRenameDialog(this, selectedFile.title,
				new MyDialogs.OnSelectionListener() {
					@Override
					public void onSelected(String name) {
						// Empty or null input is ignored, so no rename task runs.
						if (name == null || name.equals(""))
							return;
						new RenameFile().execute(name);
					}

					@Override
					public void onDismissed() {

					}

					@Override
					public void onCancelled() {

					}
				});
	}

	private void setupBottomButtons() {
		// unhide marks whether the stub was already inflated. A ViewStub inflates only once, and a
		// second findViewById for it returns null.
		if (unhide == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.delux_viewStub1);
			View v = stub.inflate();

			bottomBar = (LinearLayout) v.findViewById(R.id.delux_LinearLayout01);
			unhide = (Button) v.findViewById(R.id.delux_button1);
			move = (Button) v.findViewById(R.id.delux_button2);
			delete = (Button) v.findViewById(R.id.delux_button3);
			selectAll = (Button) v.findViewById(R.id.delux_button4);
			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Select All acts as a toggle. When every position is selected, the selection
					// is cleared; otherwise it is refilled as 0 to size-1.
					if (selectedFiles.size() == videoFiles.size()) {
						selectedFiles.clear();
					} else {

						int size = videoFiles.size();
						selectedFiles.clear();
						for (int i = 0; i < size; i++) {
							selectedFiles.add(i);
						}
					}

					updateTitle();
					adapter.notifyDataSetChanged();
				}
			});

			move.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Move, Unhide and Delete each require at least one selected position and
					// otherwise only show a toast.
					if (selectedFiles.size() > 0) {
						show_folders_popup();
					} else {
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});

			unhide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (selectedFiles.size() > 0) {
						unhideMenu();
					} else {
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedFiles.size() > 0) {
						confirmDialog();
					} else {
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
					}
				}
			});
		}
	}

	private void setupDirStr() {
		// Each call starts a new LoadData. Callers rely on this to rebuild videoFiles and renumber
		// positions after a file task.
		new LoadData().execute();
	}

	private void setupViews() {
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		setTitle(currentFolder);

		lv = (ListView) findViewById(R.id.delux_list);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				if (markMultiple) {
					if (selectedFiles.contains(position)) {
						// Removal is by index, found with lastIndexOf. Calling remove with the int
						// position itself would remove the element at that index instead of the
						// matching value.
						int idx = selectedFiles.lastIndexOf(position);
						selectedFiles.remove(idx);
					} else {
						selectedFiles.add(position);
					}
					updateTitle();
					adapter.notifyDataSetChanged();
				} else {

					selectedFile = videoFiles.get(position);
					// A plain tap goes to the custom chooser or the saved default player. The
					// options menu's Play uses the system chooser instead.
					startVideoPlayer(true);
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {

				selectedFile = videoFiles.get(position);
				// A long press turns the selection into just this position, so Unhide and Delete
				// in the options popup act on this one file.
				selectedFiles.clear();
				selectedFiles.add(position);
				showOptionsPopup();

				return true;
			}
		});
	}

	private void showNoFilesView() {
		// The empty view is inflated from its stub only once. Later calls just make it visible
		// again.
		if (noFolders == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.delux_no_folders_stub);
			noFolders = stub.inflate();

			delux_ArrowViewNew arrow = (delux_ArrowViewNew) noFolders
					.findViewById(R.id.delux_arrowView);
			arrow.getTextView().setText(R.string.delux_no_files_arrowview);
			arrow.setArrowPosition(delux_ArrowViewNew.ARROW_TOP_RIGHT);
			arrow.setCornerRadius(0);

			noFolders.findViewById(R.id.delux_button1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getApplicationContext(),
									delux_UserManualEntryAct.class));
						}
					});
		}
		noFolders.setVisibility(View.VISIBLE);
	}

	private void showProgressDialog(String str) {
		try {
			if (pDialog == null) {
				pDialog = new ProgressDialog(this);
				// The dialog is non-cancelable and horizontal. It is reused by all tasks, so each
				// call resets progress, maximum and message.
				pDialog.setCancelable(false);
				pDialog.setMessage("Processing request");
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
			// Callers that need a maximum must set it after this call, because it is reset to 0
			// here.
			pDialog.setProgress(0);
			pDialog.setMax(0);
			pDialog.setMessage(str);
			pDialog.show();
		} catch (Exception e) {

		}
	}

	private void show_folders_popup() {
		System.out.println("-------------------------Show_Folder_popup------");
		MyDialogs.showFoldersDialog(this, videoFolder, new MyDialogs.OnSelectionListener() {
			@Override
			public void onSelected(String name) {
				System.out
						.println("==========================Show Folder POpup------------"
								+ currentFolder);
				// The chosen name is trimmed before comparing with the current folder, so moving
				// into the same folder is refused.
				if (!name.trim().equals(currentFolder)) {
					System.out
							.println("--------------Create Folder popup========MoveFiles=========");
					new MoveFiles().execute(name);
				} else {
					showToast("You are moving to the same folder");
				}
			}

			@Override
			public void onDismissed() {

			}

			@Override
			public void onCancelled() {
				// The cancel action of the folder dialog leads to folder creation, which reopens
				// this dialog when finished.
				create_folder_popup();
			}
		}, getString(android.R.string.ok), getString(R.string.delux_create_folder), getString(R.string.delux_move_to));
	}

	private void unhideMenu() {
		// The default unhide destination is a folder with the current folder's name at the root of
		// external storage.
		if (unhidePath == null) {
			unhidePath = Environment.getExternalStorageDirectory()
					+ File.separator + currentFolder;
		}
		MyDialogs.unhideDialog(this, unhidePath,
				new MyDialogs.OnSelectionListener() {

					@Override
					public void onSelected(String path) {
						unhidePath = path;
						new UnHideFiles().execute();

					}

					@Override
					public void onDismissed() {

					}

					@Override
					public void onCancelled() {
						// Choosing a different folder opens FolderSelectionAct for result.
						// onActivityResult case 0 reopens this dialog with the picked path.
						startActivityForResult(new Intent(
								getApplicationContext(),
								FolderSelectionAct.class), 0);
					}
				});
	}

	private void updateTitle() {
		if (markMultiple) {
			int size = selectedFiles.size();
			
			switch (size) {
			case 0:
				setTitle(getString(R.string.delux_select_files));
				break;

			case 1:
				setTitle(String.format(
						getString(R.string.delux_files_selected), size));
				break;

			default:
				setTitle(String.format(
						getString(R.string.delux_files_selected), size));
				break;
			}

			// When every entry is selected, the button offers "None"; otherwise it offers "All".
			// selectAll exists here because mark mode is entered only after setupBottomButtons.
			if (size == videoFiles.size()) {
				selectAll.setText(R.string.delux_None);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null,
						UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_selectall), null,
						null);
			} else {
				selectAll.setText(R.string.delux_All);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null,
						UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_list), null, null);
			}
		} else {
			// Outside mark mode the title is the folder name.
			setTitle(currentFolder);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cr = getContentResolver();
		System.out
				.println("---------------------Video Browser Child-------------");
		setContentView(R.layout.delux_video_browser_child);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(getString(R.string.delux_AD_Banner));
		LinearLayout layout = (LinearLayout) findViewById(R.id.delux_linearLayout);
		layout.addView(mAdView);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		mAdView.loadAd(bannerRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.delux_AD_Inter));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// The interstitial is shown as soon as it finishes loading. A failed load is ignored.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {

					Log.d("errorrrrrrrrr",
							"Interstitial ad was not ready to be shown.");
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		// The folder name must be passed as the "directory" extra; getExtras() is dereferenced
		// without a check.
		currentFolder = getIntent().getExtras().getString("directory");

		System.out.println("--------------------------00000000-----------"
				+ currentFolder);
		// The root of hidden videos comes from prefs. Folder paths throughout are built as
		// videoFolder plus currentFolder.
		videoFolder = prefs.getMyVideos();

		// The list is not loaded here. onResume, which follows onCreate, starts the first
		// LoadData.
		setupViews();
		updateTitle();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_child, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while in mark mode only leaves the mode, and the event is not passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && markMultiple) {
			exitMarkMultiple();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.delux_markMultiple: {

			// The bottom bar must exist before the mode is toggled, because the animations and
			// updateTitle use its views.
			setupBottomButtons();

			if (markMultiple) {
				exitMarkMultiple();
			} else {
				enterMarkMultiple();
			}
		}
			break;

		case R.id.delux_menu_add:
			add_more_files();
			break;

		case R.id.delux_sortBy:
			MyDialogs.showFilesSortDialog(this,
					prefs.getVideoSortOrder(), new MyDialogs.OnSortListener() {
						@Override
						public void onSort(int sort) {
							try {
								prefs.setVideoSortOrder(sort);
								// Sorting replaces the in-memory list without reloading. The new
								// order is saved so LoadData applies it next time.
								videoFiles = delux_VideoSortAct.sort(
										videoFiles, sort);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {

							}
						}
					});
			break;

		case android.R.id.home: {
			// CLEAR_TOP returns to an existing folder-list screen for videos instead of stacking a
			// new one.
			Intent intent = new Intent(getApplicationContext(),
					delux_FolderCreated.class);
			intent.putExtra("folderType", delux_FolderCreated.VIDEO_FOLDER);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case R.id.delux_details: {
			delux_CalculatorAct.startCalculation(this, new File(videoFolder,
					currentFolder).getAbsolutePath());
		}
			break;

		case R.id.delux_menu_help: {
			Intent intent = new Intent(this, delux_UserManualEntryAct.class);
			startActivity(intent);
		}
			break;

		case R.id.delux_settings: {
			Intent intent = new Intent(this, delux_SettingsActinaudio.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
		// Every menu item, handled or not, is reported as consumed.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, such as after adding files or changing settings.
		// The playlist handed to the player is dropped once back here.
		SingleTon.videoFiles = null;
		setupDirStr();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The current list is handed over across a configuration change.
		return videoFiles;
	}

	public void showOptionsPopup() {

		MyDialogs.ContextDialog.showAudioOptionsPopup(this,
				new MyDialogs.AudioOptionsListener() {

					@Override
					public void onShareClicked() {
						// The file is shared as a file Uri with type video/mp4 through the system
						// chooser.
						Uri uri = Uri.fromFile(new File(
								selectedFile.filePath));
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("video/mp4");
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(intent, getString(R.string.delux_Share)));
					}

					@Override
					public void onUnhideClicked() {
						unhideMenu();
					}

					@Override
					public void onRenameClicked() {
						renamePopup();
					}

					@Override
					public void onPlayClicked() {
						startVideo();
					}

					@Override
					public void onDeleteClicked() {
						confirmDialog();
					}
				});
	}

	public void startVideo() {

		startVideoPlayer(false);
	}

	public void startVideoPlayer(boolean customDialog) {
		// The folder's list is the playlist of the internal player, whichever way it is started.
		SingleTon.videoFiles = videoFiles;
		// The view intent always declares video/mp4, whatever the file's extension.
		Intent playIntent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(selectedFile.filePath));
		playIntent.setDataAndType(uri, "video/mp4");
		if (customDialog) {
			customVideoIntentChooser(playIntent);
		} else {
			Intent myappIntent = new Intent(
					"com.example.hideitpro.galleryvault.hidepictures.videoplayer");
			myappIntent.setDataAndType(uri, "video/mp4");
			Intent chooserIntent = Intent.createChooser(playIntent, "Select a video player");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					new Intent[] { myappIntent });

			// It is started for result with DO_NOT_LOCK, which onActivityResult ignores.
			startActivityForResult(chooserIntent, DO_NOT_LOCK);
		}

	}


	private void addInternalPlayer() {
		// The entry points to this package's ".audio.VideoPlayer" activity, with the app icon and
		// name, so the custom chooser can list the built-in player.
		CustomIntentList myapp = customChooser.getIntent(R.drawable.delux_icon,
				r.getString(R.string.delux_app_name)
				, getPackageName() +
				".audio.VideoPlayer"
				,getPackageName());
		players.add(myapp);
	}
}
