/*
 * Takes media shared to the app through ACTION_SEND or ACTION_SEND_MULTIPLE and moves it into a
 * pictures, videos or audio area under an album the user creates or picks. A lock or disguise
 * screen may come first. onCreate collects the shared URIs as strings in filesToMove and sets the
 * target root from the intent's MIME type. popupOne leads to the folder dialogs, and picking a
 * folder sets albumName and starts HideTask. On a background thread HideTask resolves each entry
 * to a path and calls MoveFile, which renames the file and queues thumbnail jobs on a three-thread
 * pool. When the task finishes, a final dialog offers to go back or open the main app, unless the
 * activity was opened from inside the app.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.disguise.delux_DisguisAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MediaFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MyThumbUtil;
import android.media.ThumbnailUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.ThumbUtilsAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class delux_RemotehidephotoVideoAct extends Activity {
	/**
	 * FOLDER_MAIN is the current root: setMode sets it from the intent type, and MoveFile
	 * overwrites it for each file by detected media type, so the folder dialogs read whatever
	 * value was set last.
	 */
	private String FOLDER_MAIN, FOLDER_PICTURES, FOLDER_VIDEOS, FOLDER_AUDIO, albumName;
	/**
	 * COPY_MODE_FILE is chosen when the first shared entry starts with "file". It then applies to
	 * every entry and makes HideTask take each path straight from the URI.
	 */
	static final int COPY_MODE_URI = 1, COPY_MODE_FILE = 2;
	private int COPY_MODE = COPY_MODE_URI;
	ExecutorService thumbnailPool;
	/**
	 * Holds the toString of each shared parcelable in share order; HideTask iterates it on its
	 * background thread.
	 */
	private ArrayList filesToMove = new ArrayList();
	private Resources resources;
	int itemNo = 0;
	HideTask hide;
	private ProgressDialog dialog;
	private Dialog popupOne;
	private PrefrenceManagerActivity prefs;
	public static final String FROM_INSIDE = "frominside";
	private boolean fromInside;
	private String selectedFolder = "";
	/**
	 * Request code shared by the password screen and the disguise screen; onActivityResult shows
	 * popupOne only on RESULT_OK.
	 */
	private static final int LOCKSCREEN=10;
	/**
	 * Skips missing files and anything under the app's own data directory. Pictures get THUMB_PIC,
	 * videos THUMB_VIDEO and audio no thumbnail type; a file of none of these types keeps the
	 * previous FOLDER_MAIN.
	 */
	private void MoveFile(String path) {
		File mFile = new File(path);
		if (mFile != null && mFile.exists() && !isInsideAppData(mFile)) {
			MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(path);
			byte thumbtype = 0;
			if (MediaFile.isImageFileType(mediaFileType.fileType)) {
				thumbtype = Thumbnails.THUMB_PIC;
				FOLDER_MAIN = FOLDER_PICTURES;
			} else if (MediaFile.isVideoFileType(mediaFileType.fileType)) {
				thumbtype = Thumbnails.THUMB_VIDEO;
				FOLDER_MAIN = FOLDER_VIDEOS;
			} else if (MediaFile.isAudioFileType(mediaFileType.fileType)) {
				FOLDER_MAIN = FOLDER_AUDIO;
			}
			// For example, a picture shared into album "Trip" goes to FOLDER_PICTURES + "/Trip".
			String toFolder = FOLDER_MAIN + "/" + albumName;
			File moveFileTo = null;
			// image names are stored encoded
			if (MediaFile.isImageFileType(mediaFileType.fileType))
			{
				moveFileTo = new File(toFolder, HIPEncoder.encodeName(mFile.getName()));
			} else {
				moveFileTo = new File(toFolder, mFile.getName());
			}
			File albumFolder = new File(toFolder);
			if (albumFolder.isDirectory() || albumFolder.mkdirs()) {
				// A null name from newFileName or a failed rename returns early, leaving the
				// source in place and creating no thumbnails.
				moveFileTo = FileUtilsAct.IO.newFileName(moveFileTo);
				if (moveFileTo == null) {
					return;
				} else {
					if (!FileUtilsAct.IO.renameFile(mFile, moveFileTo, false)) {
						return;
					}
					// Any same-named file in DCIM/.thumbnails is deleted; the delete result is
					// ignored.
					File dcimThumbnail = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/" + mFile.getName());
					dcimThumbnail.delete();
					if (thumbtype == Thumbnails.THUMB_PIC) {
						// The album cover ".thumbnail" is made from the first picture moved in
						// while it does not exist, so later pictures leave it unchanged.
						if (!new File(toFolder, ".thumbnail").exists()) {
							ThumbUtilsAct.createAndSaveThumbnailFullPath(moveFileTo.getAbsolutePath(), 101, new File(toFolder, ".thumbnail").getAbsolutePath());
						}
					}
					// thumbtype stays 0 for audio and other types, so only pictures and videos get
					// a per-file thumbnail in .thumbs. It is generated on thumbnailPool, and
					// MoveFile does not wait for it.
					if (thumbtype > 0) {
						new File(toFolder, ".thumbs").mkdirs();
						thumbnailPool.submit(new Thumbnails(moveFileTo.getAbsolutePath(), 100, toFolder + "/.thumbs/", thumbtype));
					}
				}
			}
		}
	}

	/**
	 * Both sides are canonical paths, so links and relative segments are resolved before
	 * comparing. Appending the separator keeps a sibling directory whose name merely begins with
	 * the data path from matching. An IOException counts as inside, so that file is skipped.
	 */
	private boolean isInsideAppData(File file) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * A successfully created folder is passed as selectedFolder to the folder list. A failed
	 * mkdirs, a dismissal or a cancel returns the user to popupOne.
	 */
	private void create_folder_popup() {
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {

			@Override
			public void onSelected(String name) {
				if (new File(FOLDER_MAIN, name).mkdirs()) {
					selectedFolder = name;
					show_folders_popup();
				} else {
					showToast("Error Occured while creating the folder");
					popupOne.show();
				}
			}

			@Override
			public void onDismissed() {
				popupOne.show();

			}

			@Override
			public void onCancelled() {
				popupOne.show();

			}
		});
	}

	// Resolves a content URI to its file path through the media "_data" column
	private String pathFromUri(Uri newuri) {
		String imgPath = null;
		// managedQuery ties the cursor to the activity lifecycle. When there is no row, the method
		// returns null.
		Cursor c = managedQuery(newuri, new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE }, null, null, null);
		if (c != null && c.getCount() > 0) {
			int colIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
			c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
			c.moveToFirst();
			imgPath = c.getString(colIndex);
		}
		return imgPath;
	}

	/**
	 * The switch positions 0, 1 and 2 match the order of create, select and cancel given to
	 * setItems, so the two must change together.
	 */
	private AlertDialog popup_one() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String create = resources.getString(R.string.delux_create_folder);
		String select = resources.getString(R.string.delux_select_folder);
		String cancel = resources.getString(android.R.string.cancel);
		b.setTitle(resources.getString(R.string.delux_managingData));
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				switch (position) {
				case 0:
					create_folder_popup();
					break;
				case 1:
					show_folders_popup();
					break;
				case 2:
					dialog.cancel();
					finish();
				
					break;

				}
			}
		};
		b.setItems(new CharSequence[] { create, select, cancel }, onClickListener);
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		return b.create();
	}

	/**
	 * intent.getType() must be non-null; onCreate checks this before calling. A type with any
	 * other prefix keeps the pictures root.
	 */
	private void setMode(Intent intent) {
		FOLDER_PICTURES = prefs.getMyPictures();
		FOLDER_VIDEOS = prefs.getMyVideos();
		FOLDER_AUDIO = prefs.getMyAudio();
		FOLDER_MAIN = FOLDER_PICTURES;
		String type = intent.getType();
		if (type.startsWith("image")) {
			FOLDER_MAIN = FOLDER_PICTURES;
		} else if (type.startsWith("video")) {
			FOLDER_MAIN = FOLDER_VIDEOS;
		} else if (type.startsWith("audio")) {
			FOLDER_MAIN = FOLDER_AUDIO;
		}
		fromInside = intent.getBooleanExtra(FROM_INSIDE, false);
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * With fromInside set, the activity just closes and no dialog is shown.
	 */
	private void show_final_popup() {
		if (fromInside) {
			finish();
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Where to next ?");
		b.setMessage("File Management Complete, Where do you want to go next?");
		b.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		b.setNegativeButton("Hide File Pro", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Launches the action string in a new, cleared task and closes this activity.
				Intent intent = new Intent("com.example.hideitpro.launch");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		b.create().show();
	}

	/**
	 * Passes FOLDER_MAIN and selectedFolder to the dialog. Selecting a folder stores it in
	 * albumName and starts the move; dismissing or cancelling goes back to popupOne.
	 */
	private void show_folders_popup() {
		MyDialogs.showFoldersDialog(this, FOLDER_MAIN, selectedFolder, new MyDialogs.OnSelectionListener() {

			@Override
			public void onSelected(String name) {
				albumName = name;
				startThread();

			}

			@Override
			public void onDismissed() {
				popupOne.show();
			}

			@Override
			public void onCancelled() {
				popupOne.show();
			}
		}, getString(android.R.string.ok), getString(android.R.string.cancel), getString(R.string.delux_select_folder));
	}

	private void show_progress_dialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		// The maximum is the entry count, matching the one-per-entry progress that HideTask
		// publishes.
		dialog.setMax(filesToMove.size());
		dialog.setMessage("Adjusting Audio");
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		prefs = new PrefrenceManagerActivity(this);
		// Until setup is complete, the password-setup screen opens instead and this activity
		// closes.
		if (!prefs.isSetupCompleted()) {
			startActivity(new Intent(getApplicationContext(), delux_ChoosePasswordActivity.class));
			finish();
		} else {
			Intent intent = getIntent();
			String action = intent.getAction();

			if (action == null || intent.getType() == null) {
				finish();
				return;
			}
			setMode(intent);

			if (action.equals(Intent.ACTION_SEND)) {
				filesToMove.add(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
			} else if (action.equals(Intent.ACTION_SEND_MULTIPLE) && intent.hasExtra(Intent.EXTRA_STREAM)) {
				// An entry whose toString throws is logged and left out.
				ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				for (int i = 0; i < list.size(); i++) {
					try {
						filesToMove.add(list.get(i).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				finish();
				return;
			}

			// The mode is decided from the first entry alone.
			if (((String) filesToMove.get(0)).startsWith("file")) {
				COPY_MODE = COPY_MODE_FILE;
			}
			// Created here and shut down in HideTask.onPostExecute after all moves are queued.
			thumbnailPool = Executors.newFixedThreadPool(3);
			popupOne = popup_one();
			// Order: opened from inside goes straight to popupOne; otherwise the lock screen or
			// disguise screen runs first when the preference asks for it; otherwise popupOne is
			// shown.
			if (fromInside)
				popupOne.show();
			else if (prefs.showLockOnHiding()) {
				if (!prefs.showDisguise())
					startLockscreen(delux_pswdLoginAct.class);
				else {
					Intent disguisIntent = new Intent(this, delux_DisguisAct.class);
					disguisIntent.putExtra("fromRemoteHide", true);
					startActivityForResult(disguisIntent, LOCKSCREEN);
				}
			} else
				popupOne.show();
		}
	}

	private void startLockscreen(Class toClass) {
		Intent i = new Intent(this, toClass);
		i.putExtra("shouldFinish", true);
		startActivityForResult(i, LOCKSCREEN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOCKSCREEN:
			if(resultCode ==Activity.RESULT_OK)
				popupOne.show();
			else
				finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (hide != null) {
			hide.cancel(true);
		}
		// dialog is null until a move starts, and the empty catch absorbs the resulting exception.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * isRunning is set when the work starts and cleared on cancel. onProgressUpdate and the
	 * dialogs in onPostExecute only act while it is true.
	 */
	private class HideTask extends AsyncTask<Void, Integer, Void> {
		boolean isRunning;

		@Override
		protected Void doInBackground(Void[] params) {
			int progress = 0;
			isRunning = true;
			String uri;
			Iterator it = filesToMove.iterator();
			while (it.hasNext()) {
				uri = (String) it.next();
				Uri newuri = Uri.parse(uri);
				int copyMode = COPY_MODE;
				// In URI mode this media-store path is used; in file mode it is replaced below.
				String filepath = pathFromUri(newuri);
				Log.e("jjjj", copyMode + "");
				switch (copyMode) {
				case COPY_MODE_FILE:
					// Takes the path from the URI and falls through into the move case. Each entry
					// then counts one step of progress, even when MoveFile skipped it, and an
					// exception in one file does not stop the rest.
					filepath = newuri.getPath();

				case COPY_MODE_URI:
					try {
						MoveFile(filepath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					progress++;
					publishProgress(progress);
					break;
				default:
					newuri.getPath();
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			isRunning = false;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (isRunning) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					show_final_popup();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			prefs.scanMedia();
			// shutdown lets queued thumbnail jobs finish but accepts no new ones.
			thumbnailPool.shutdown();
		}

		@Override
		protected void onPreExecute() {
			show_progress_dialog();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (isRunning) {
				dialog.setProgress(values[0]);
			}
		}

	}

	public void startThread() {
		new HideTask().execute();
	}

	/**
	 * Builds one thumbnail per moved file on the pool. kind is passed on only for pictures. Any
	 * Exception or Error is swallowed, so a failed thumbnail leaves the moved file as it is.
	 */
	private class Thumbnails implements Runnable {

		String src, dest;
		int kind, THUMB_TYPE;

		final static int THUMB_VIDEO = 1;
		final static int THUMB_PIC = 2;

		public Thumbnails(String src, int kind, String dest, int THUMB_TYPE) {
			super();
			this.src = src;
			this.dest = dest;
			this.kind = kind;
			this.THUMB_TYPE = THUMB_TYPE;
		}

		@Override
		public void run() {

			try {
				switch (THUMB_TYPE) {
				case THUMB_VIDEO:
					File f = new File(src);

					// Takes a video frame, passes 340 and 256 to getThumbnail, rounds the corners
					// and writes a JPEG at quality 85 to dest + file name + ".thumb".
					MyThumbUtil.getRoundedCornerBitmap(MyThumbUtil.getThumbnail(ThumbnailUtils.createVideoThumbnail(src, 101), 340, 256))
							.compress(Bitmap.CompressFormat.JPEG, 85, new FileOutputStream(dest + f.getName() + ".thumb"));

					break;
				case THUMB_PIC:
					ThumbUtilsAct.createAndSaveThumbnail(src, kind, dest);
					break;
				}

			} catch (Exception e) {

			} catch (Error e) {

			}
		}
	}
}
