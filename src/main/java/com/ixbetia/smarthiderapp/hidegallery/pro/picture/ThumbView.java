/*
 * Shows the pictures stored in one hidden folder as a grid of thumbnails and runs the multi-file
 * actions on them: delete, move, unhide, rename, and set as folder cover. The folder listing is
 * loaded into filesList by LoadData, and the adapter draws each cell from the matching file in the
 * .thumbs subfolder. Every action works on selectedFiles, a list of Integer positions into
 * filesList. Delete, move and unhide run as AsyncTasks that show the shared progress dialog,
 * update MediaDatabase in one batch, and finish by calling reloadData. A selection must be in
 * place before any action dialog is opened, either from mark-multiple mode or from a single long
 * press.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.UtilsActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.arrowview.delux_ArrowViewNew;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.internalhide.InternalHideAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_AnimationUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * When user opens any folder with pictures in gallery, it displays all images
 * in that folder in GridView This is named thumb view.
 * 
 */
public class ThumbView extends LogoutAct {

	/**
	 * Created on first use by insertInMediaDatabase with three threads, so MediaStore inserts run
	 * outside the unhide task's loop.
	 */
	ExecutorService exec;
	/**
	 * Side length in pixels of each square grid cell, set by setItemsPerRow. It stays 0 until
	 * then, and getView only forces cell sizes when it is positive.
	 */
	int colWidth;

	/**
	 * Task to delete All files selected
	 */
	private class DeleteFiles extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			System.out.println("--------------------------DELETE FILESSSSSSSSSSSSSSS");
			// selectedFiles holds boxed positions, so each entry is cast back to int to index
			// filesList.
			int count = selectedFiles.size();
			ArrayList<String> names = new ArrayList<String>(count);
			boolean allFilesFailed = true;
			for (int i = 0; i < count; i++) {
				// Reports the zero-based index of the file about to be deleted, measured against
				// the max that onPreExecute sets to the selection size.
				publishProgress(i);
				String fileName = filesList[(Integer) selectedFiles.get(i)];
				File file = new File(path, fileName);
				// Delete from here
				boolean success = file.delete();
				// The thumbnail is removed and the name recorded only when the picture itself was
				// deleted. This way the batch database delete below only drops records whose files
				// are really gone.
				if (success) {// Delete Thumbnail
					File thumbFile = new File(thumbPath, filesList[(Integer) selectedFiles.get(i)]);
					thumbFile.delete();// Delete thumbnail
					names.add(fileName);
					allFilesFailed = false;
				}
			}

			// Runs one delete for the whole batch, keyed by the folder name currentDir and the
			// stored on-disk names.
			MediaDatabase db = MediaDatabase.getDatabase(ThumbView.this);
			db.deleteItems(currentDir, names, MediaDatabase.MediaTypes._pictures);

			// This is true only if not a single file was deleted; one success turns it false.
			// onPostExecute uses it to choose between the error message and the success toast.
			return allFilesFailed;
		}

		@Override
		protected void onPostExecute(Boolean allFilesFailed) {
			// Notify the user about success/failure
			if (allFilesFailed)
				showError(R.string.delux_error_delete_files);
			else {
				showToast(R.string.delux_success_delete_files);
			}
			// The dialog is closed before mark mode is left. reloadData then clears the selection
			// and relists the folder so the grid drops the deleted names.
			hideProgressDialog();
			// Update GridView
			if (markMultiple)
				exitMarkMultiple();
			reloadData();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(null);
			// The max is set after showProgressDialog because that method resets it to 0.
			pDialog.setMax(selectedFiles.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}
	}

	/**
	 * GridView Adapter for displaying Pictures in Grid
	 */
	private class ImagesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private NewLoader loader;

		public ImagesAdapter(Activity a) {
			mInflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loader = NewLoader.getInstance(a);
		}

		@Override
		public int getCount() {
			// Adds one extra cell, the add-files icon, only outside pick mode and mark mode and
			// only while usePlusIconInGrid is set.
			return !isPickIntent && !markMultiple && usePlusIconInGrid ? filesList.length + 1
					: filesList.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified purely by position; callers index filesList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * If position is equal to filesList length then the last icon in
		 * grid is - + to add more files
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A view is inflated only when there is no recycled one. The holder is kept in the
				// view's tag, so recycled cells skip the findViewById lookups.
				convertView = mInflater.inflate(R.layout.delux_thumb_view_large_grid, parent, false);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.delux_image);
				holder.overlayFrame = (FrameLayout) convertView.findViewById(R.id.delux_overlayFrame);

				// Forces the cell to colWidth by colWidth so rows stay square, and makes the image
				// fill the whole cell.
				if (colWidth > 0) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(colWidth, colWidth);
					convertView.setLayoutParams(params);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					holder.iv.setLayoutParams(layoutParams);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A position equal to the list length can only be the extra cell added by getCount, so
			// it shows the add icon instead of a thumbnail.
			if (position == filesList.length) {
				holder.iv.setImageResource(R.drawable.delux_ic_action_new_folder);
				holder.iv.setBackgroundColor(0xFF2F2F2F);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER);
			} else {// Fill Image in ImageView
				// The blank background stays visible until the loader fills in the thumbnail. The
				// cache key thumbPath plus name is the same key that onDestroy later removes from
				// MemoryCache.
				holder.iv.setBackgroundResource(R.drawable.delux_photo_blank);
				holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
				loader.DisplayImage(thumbPath + filesList[position], holder.iv);
			}

			// The selection overlay shows only in mark mode. contains compares the boxed Integer
			// by value, so the int position matches.
			if (markMultiple && selectedFiles.contains(position))
				holder.overlayFrame.setVisibility(View.VISIBLE);
			else
				holder.overlayFrame.setVisibility(View.GONE);

			return convertView;
		}

	}

	/**
	 * Load file list in grid
	 * 
	 */
	private class LoadData extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Lists the folder on the background thread using the non-hidden file filter. The
				// listing is kept in files so that showSortDialog can re-sort it later.
				files = new File(path).listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
				String[] list = null;

				// Check if size has changed
				if (filesList.length <= 0 || filesList.length != files.length) {
					files = HIPEncoder.Sort.sort(files, sortOrder);
					list = FileUtilsAct.Calculate.getNameListFromFiles(files);
				}
				return list;
			} catch (Exception exc) {
				// Could not load files
			}
			// Any failure, including listFiles returning null for a missing or unreadable
			// directory, also gives null, which onPostExecute treats the same as no change.
			return null;
		}

		@Override
		protected void onPostExecute(String[] list) {
			// Setting GONE here also stops the delayed runnable from onPreExecute, because that
			// runnable only acts while the bar is still INVISIBLE.
			pBar.setVisibility(View.GONE);
			if (list != null) {// Update Grid
				// The grid is hidden while the adapter switches to the new array and shown again
				// afterwards.
				grid.setVisibility(View.INVISIBLE);
				filesList = list;
				adapter.notifyDataSetChanged();
				grid.setVisibility(View.VISIBLE);

				// An empty folder brings up the guide view; any files hide it again.
				if (list.length > 0)
					hideNoFilesView();
				else
					showNoFilesView();
			}
		}

		@Override
		protected void onPreExecute() {
			// Wait for a second and then show
			pBar.setVisibility(View.INVISIBLE);
			pBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pBar.getVisibility() == View.INVISIBLE)
						pBar.setVisibility(View.VISIBLE);
				}
			}, 1000);
		}

	}

	/**
	 * Move multiple files
	 * 
	 */
	private class MoveImages extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... folder) {
			System.out.println("11111111111111111111111111111111111111111ThumpMove");
			// The argument is a folder name relative to myPictures, not a full path. It is passed
			// as is to moveItems as the destination folder.
			String toPath = folder[0];
			int count = selectedFiles.size();

			// The destination's .thumbs folder is created first so that thumbnails can be renamed
			// into it.
			File thumbDir = new File(myPictures, folder[0] + "/.thumbs");
			if (thumbDir == null || !thumbDir.exists())
				thumbDir.mkdirs();
			ArrayList<String> originalNames = new ArrayList<String>(count);
			ArrayList<String> newNames = new ArrayList<String>(count);

			for (int i = 0; i < count; i++) {
				try {
					publishProgress(i);
					String name = filesList[(Integer) selectedFiles.get(i)];

					// The original name is recorded before the move is attempted.
					originalNames.add(name);

					// Rename/Move file
					File fileFrom = new File(path, name);
					File fileTo = new File(myPictures, folder[0] + "/" + name);
					// The destination file is passed through newFileName, so its name may differ
					// from the source. The thumbnail is renamed to fileTo.getName() so it still
					// pairs with its picture.
					fileTo = FileUtilsAct.IO.newFileName(fileTo);
					FileUtilsAct.IO.renameFile(fileFrom, fileTo);

					File thumbFrom = new File(path, ".thumbs/" + name);
					File thumbTo = new File(myPictures, folder[0] + "/.thumbs/" + fileTo.getName());
					FileUtilsAct.IO.renameFile(thumbFrom, thumbTo);

					newNames.add(fileTo.getName());
				} catch (Exception exc) {
				}
			}

			MediaDatabase db = MediaDatabase.getDatabase(ThumbView.this);
			// Updates the database once for the whole batch, pairing originalNames with newNames
			// index by index.
			db.moveItems(currentDir, toPath, originalNames, newNames, MediaDatabase.MediaTypes._pictures);

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Same closing order as the other tasks: dialog first, then leave mark mode, then
			// relist.
			hideProgressDialog();
			if (markMultiple)
				exitMarkMultiple();
			reloadData();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(null);
			pDialog.setMax(selectedFiles.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}

	}

	/**
	 * Unhide Files
	 */
	private class UnHideFiles extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			int count = selectedFiles.size();
			boolean allFilesFailed = true;
			// params[0] is the full destination path confirmed in the unhide dialog. It is created
			// with its parents before any file is moved.
			String toPath = params[0];
			ArrayList<String> names = new ArrayList<String>(count);
			new File(toPath).mkdirs();
			for (int i = 0; i < count; i++) {
				publishProgress(i);
				final String fileName = filesList[(Integer) selectedFiles.get(i)];
				final File fileFrom = new File(path, fileName);
				// Names on disk are encoded. decodeName restores the readable name for the public
				// folder, and newFileName is applied before the rename.
				final File fileTo = FileUtilsAct.IO.newFileName(new File(toPath, HIPEncoder.decodeName(fileName)));

				// Only a successful rename leads to the MediaStore insert, the name record and the
				// thumbnail delete.
				boolean fileRenamed = FileUtilsAct.IO.renameFile(fileFrom, fileTo, false);
				if (fileRenamed) {
					// The insert is queued on the executor, so it may still be running after this
					// task has returned.
					insertInMediaDatabase(fileTo);
					names.add(fileName);
					allFilesFailed = false;
					new File(thumbPath, fileName).delete();
				}

			}

			// A database failure is caught here so that onPostExecute still closes the dialog and
			// reloads.
			try {
				MediaDatabase db = MediaDatabase.getDatabase(ThumbView.this);
				// Remove records from Media Table
				db.deleteItems(currentDir, names, MediaDatabase.MediaTypes._pictures);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return allFilesFailed;
		}

		@Override
		protected void onPostExecute(Boolean allFilesFailed) {
			hideProgressDialog();
			// Notify the user about success/failure
			if (allFilesFailed)
				showError(R.string.delux_error_unhide_files);
			else
				showToast(R.string.delux_success_unhide_files);

			hideProgressDialog();
			// Update GridView
			if (markMultiple)
				exitMarkMultiple();
			reloadData();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(null);
			pDialog.setMax(selectedFiles.size());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pDialog.setProgress(values[0]);
		}

	}

	/**
	 * Opens the screen to add more files to the current folder
	 */
	private void add_more_files() {
		System.out.println("addddddddddddd_more_File------------ThumbView");
		// Opens InternalHideAct with the current folder name so that new pictures are hidden into
		// this folder. onResume relists when the user comes back.
		Intent fi = new Intent(this, InternalHideAct.class);
		fi.putExtra("folder", currentDir);
		startActivity(fi);
	}

	/**
	 * While moving files, user can create more folders if not exists
	 */
	private void create_folder_popup() {
		// Every outcome of the create-folder dialog reopens the destination chooser, so the user
		// goes back to picking where to move.
		MyDialogs.createFolderDialog(this, new MyDialogs.OnSelectionListener() {
			@Override
			public void onDismissed() {
				show_folders_popup();
			}

			@Override
			public void onCancelled() {
				show_folders_popup();
			}

			@Override
			public void onSelected(String selection) {
				// The folder is created under myPictures. mkdirs returns false when it already
				// exists or cannot be made, and both cases show the error.
				File newFolder = new File(myPictures, selection);
				boolean created = newFolder.mkdirs();
				if (created)
					showToast(R.string.delux_folder_created);
				else
					showError(R.string.delux_error_create_folder);
				show_folders_popup();
			}
		});
	}

	/**
	 * Enter marking multiple images
	 */
	private void enterMarkMultiple() {
		// The slide-up animation is built once and reused; its end listener makes the button bar
		// visible.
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
					ll.setVisibility(View.VISIBLE);
				}
			});
		}

		// This must run before ll is used, because on first entry it inflates the stub that
		// supplies ll and the buttons.
		setupBottomButtons();
		
		ll.startAnimation(slideUp);
		
		// The flag is set before notifying, so getCount drops the add cell and getView starts
		// drawing selection overlays.
		markMultiple = true;
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * exit from selecting multiple images
	 */
	private void exitMarkMultiple() {
		// The slide-down animation is built once and reused.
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
					// The selection is cleared only when the slide-down ends, so the count is kept
					// while the bar animates out.
					selectedFiles.clear();
					ll.setVisibility(View.GONE);
				}
			});
		}

		// The flag is cleared right away so the grid stops drawing overlays and the back key
		// returns to normal handling.
		markMultiple = false;
		ll.startAnimation(slideDown);
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * Hide no files view, this is shown if there are no Images in current path
	 * while opening Folder
	 */
	private void hideNoFilesView() {
		// noFolders stays null until showNoFilesView first inflates its stub.
		if (noFolders != null) {
			noFolders.setVisibility(View.GONE);
		}
	}

	private void hideProgressDialog() {
		try {
			// Errors are swallowed so a dialog that was never created or whose window is already
			// gone does not break the task's cleanup.
			pDialog.dismiss();
		} catch (Exception exc) {
		}
	}

	/**
	 * Insert unhidden file in Media Database
	 * 
	 * @param file
	 *            File to be inserted
	 */
	private void insertInMediaDatabase(final File file) {
		// Both the lazy pool creation and the submit are inside the try, so a rejected task is
		// ignored.
		try {
			if (exec == null)
				exec = Executors.newFixedThreadPool(3);

			exec.execute(new Runnable() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, file.getPath());
					values.put(MediaStore.MediaColumns.TITLE, file.getName());
					contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			});

		} catch (Exception exc) {
		}
	}

	/**
	 * Initiate Reloading of files
	 */
	private void reloadData() {
		// The selection is cleared because its positions would point at the wrong names once the
		// folder is relisted.
		selectedFiles.clear();
		new LoadData().execute();
	}

	/**
	 * Popup to rename the selected file
	 */
	private void renamePopup() {
		// Only the first selected position is renamed; a long press leaves exactly one position in
		// the list.
		final String fileName = HIPEncoder.decodeName(filesList[(Integer) selectedFiles.get(0)]);
		final String names[] = FileUtilsAct.IO.splitName(fileName);
		// The first part of the split name is offered for editing, and the second part is added
		// back after the user's input.
		MyDialogs.showRenameDialog(this, names[0], new MyDialogs.OnSelectionListener() {
			@Override
			public void onDismissed() {
			}

			@Override
			public void onCancelled() {
				selectedFiles.clear();
			}

			@Override
			public void onSelected(String selection) {
				// The input is trimmed, and an empty result leaves the file untouched.
				selection = selection.trim();
				if (selection != null && selection.length() > 0) {
					if (names.length > 0)
						selection += names[1];

					// The existence check uses the encoded name, since that is the name stored on
					// disk.
					File newFile = new File(path, HIPEncoder.encodeName(selection));
					if (newFile.exists())
						showError(R.string.delux_error_rename_file);
					else {
						String originalName = filesList[(Integer) selectedFiles.get(0)];
						File oldFile = new File(path, originalName);
						boolean success = oldFile.renameTo(newFile);
						if (success) {
							// The thumbnail is renamed to the new stored name and the filesList
							// entry is replaced in place. This is needed because the file count
							// does not change, so LoadData would not rebuild the list for a
							// rename.
							File oldThumbFile = new File(thumbPath, filesList[(Integer) selectedFiles.get(0)]);
							File newThumbFile = new File(thumbPath, newFile.getName());
							oldThumbFile.renameTo(newThumbFile);
							filesList[(Integer) selectedFiles.get(0)] = newFile.getName();
							showToast(R.string.delux_file_renamed);

							try {
								MediaDatabase db = MediaDatabase.getDatabase(ThumbView.this);
								// The database gets the folder, the old stored name, the typed
								// display name and the new stored name.
								db.renameItem(currentDir, originalName,
										selection, newFile.getName(), MediaDatabase.MediaTypes._pictures);
							} catch (Exception exc) {
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Splits the screen width into equal columns with 1-pixel gaps on both outer edges and between
	 * columns.
	 */
	private void setItemsPerRow() {
		int photosPerRow = getResources().getInteger(R.integer.photos_per_row);
		int lineWidth = getResources().getDisplayMetrics().widthPixels;
		int padding = 1;
		int spaces = photosPerRow + 1;
		// For example, 3 columns on a 1080-pixel screen gives 4 gaps, so (1080 - 4) / 3 = 358
		// pixels after integer division.
		colWidth = (lineWidth - padding * spaces) / photosPerRow;
		grid.setColumnWidth(colWidth);
		grid.setNumColumns(photosPerRow);
		grid.setVerticalSpacing(padding);
	}

	/**
	 * 	Just Buttons initilisation
	 *  Had used viewstub which inflate itself as on required time
	 */
	private void setupBottomButtons() {
		System.out.println("-SET UP BOTTOM IN THUMB VIEW ------------------------");
		// A ViewStub can be inflated only once, so unhide is used to tell that the bar and its
		// listeners already exist.
		if (unhide == null) {
			System.out.println("---------------View Stub--------");
			ViewStub stub = (ViewStub) findViewById(R.id.delux_viewStub1);
			View stubView = stub.inflate();
			ll = (LinearLayout) stubView.findViewById(R.id.delux_LinearLayout01);
			unhide = (Button) stubView.findViewById(R.id.delux_button1);
			move = (Button) stubView.findViewById(R.id.delux_button2);
			delete = (Button) stubView.findViewById(R.id.delux_button3);
			selectAll = (Button) stubView.findViewById(R.id.delux_button4);

			selectAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If All are already selected then Return None
					if (selectedFiles.size() == filesList.length)
						selectedFiles.clear();
					else {// Add Positions of all items to selection list
						int length = filesList.length;
						selectedFiles.clear();
						for (int i = 0; i < length; i++)
							selectedFiles.add(i);
					}
					adapter.notifyDataSetChanged();
					updateTitle();
				}
			});

			move.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("---------move----------------");
					// Move, unhide and delete each need at least one selected position before
					// their dialog opens.
					if (selectedFiles.size() > 0)
						show_folders_popup();
					else
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
				}
			});

			unhide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("========================UNHIDE_________________");
					if (selectedFiles.size() > 0)
						unhideMenu(tempPath);
					else
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));

				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("deleteeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					if (selectedFiles.size() > 0) {
						confirmDialog();
					} else
						showToast(getString(R.string.delux_thumbview_select_at_least_one_file));
				}

			});
		}
	}

	private void setupViews() {
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		// The progress bar stays hidden until LoadData starts.
		pBar.setVisibility(View.GONE);
		setTitle(currentDir);

		grid = (GridView) findViewById(R.id.delux_thumb_view_grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ala bav kari........"
						+ position);
				System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ala bav kari file size........"
						+ filesList.length);
				// The branches are checked in order: add cell, mark-mode toggle, pick result, and
				// otherwise opening the full-screen gallery.
				if (position == filesList.length) {
					System.out.println("~~~~~~~~~~~~~>>>11111111111111111111>>>>>>>>>>>>>>>>>>>>>>>>>ani mano bhosdo..........");
					add_more_files();
				} else if (markMultiple) {
					// Check if file is already selected
					if (selectedFiles.contains(position)) {// Remove it
						// lastIndexOf turns the position value into its index in the list, because
						// remove with an int argument removes by index, not by value.
						int pos = selectedFiles.lastIndexOf(position);
						selectedFiles.remove(pos);

					} else {
						selectedFiles.add(position);
					}
					adapter.notifyDataSetChanged();
					updateTitle();
				} else if (isPickIntent) {
					Intent intent = new Intent();
					// In pick mode the caller gets a file Uri for the stored file, and this screen
					// closes.
					File file = new File(path, filesList[position]);
					intent.setData(Uri.fromFile(file));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					selectedFiles.clear();
					Intent intent = new Intent(ThumbView.this, delux_GalleryActivity.class);
					intent.putExtra("directory", path);
					intent.putExtra("startFrom", position);
					intent.putExtra("sortOrder", sortOrder);

					// The full name array is handed over through the SingleTon static field, and
					// the gallery opens at the tapped position.
					SingleTon.filesList = filesList;

					startActivityForResult(intent, 1);
				}
			}
		});

		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
				// Check for Plus Icon
				if (markMultiple || (position <= 0 && usePlusIconInGrid)) {
				} else {
					selectedFiles.clear();
					adapter.notifyDataSetChanged();
					selectedFiles.add(position);
					contextMenu();
				}
				return true;
			}
		});

		// setItemsPerRow runs before setAdapter, so colWidth is already known when the first cells
		// are created.
		adapter = new ImagesAdapter(this);
		setItemsPerRow();
		grid.setAdapter(adapter);

	}

	private void showFileDetails() {
		// Details are shown for the first selected position only.
		int position = (Integer) selectedFiles.get(0);
		String fullpath = path + "/" + filesList[position];

		delux_CalculatorAct.showFileDetails(fullpath, this);
	}

	/**
	 * Show No files view with Usage Guide, Shown if there are no images in
	 * current folder
	 */
	private void showNoFilesView() {
		// The guide stub is inflated once and kept in noFolders, and later calls only change its
		// visibility.
		if (noFolders == null && !usePlusIconInGrid) {
			ViewStub stub = (ViewStub) findViewById(R.id.delux_no_folders_stub);
			noFolders = stub.inflate();
			delux_ArrowViewNew view = (delux_ArrowViewNew) noFolders.findViewById(R.id.delux_arrowView);
			view.getTextView().setText(R.string.delux_thumbview_no_pics_here);
			view.setArrowPosition(delux_ArrowViewNew.ARROW_TOP_RIGHT);
			view.setCornerRadius(0);
			noFolders.findViewById(R.id.delux_button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), delux_UserManualEntryAct.class));
				}
			});
		}
		noFolders.setVisibility(View.VISIBLE);
	}

	/**
	 * show processing
	 * 
	 */
	private void showProgressDialog(String message) {
		// One dialog is created and then reused by every task. It uses the horizontal style and
		// cannot be cancelled, so the user cannot dismiss it while files are being processed.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage(getString(R.string.delux_please_wait));
			pDialog.setCancelable(false);

			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		// Max and progress are reset so values from an earlier run are not shown; callers set the
		// real max afterwards.
		pDialog.setMax(0);
		pDialog.setProgress(0);
		if (message != null)
			pDialog.setMessage(message);
		pDialog.show();
	}

	/**
	 * Show file sort dialog
	 * 
	 */
	private void showSortDialog() {
		MyDialogs.showFilesSortDialog(ThumbView.this, sortOrder, new MyDialogs.OnSortListener() {
			@Override
			public void onSort(int selectedOption) {
				try {
					// The chosen order is saved to prefs and applied to the cached files array in
					// memory, so the folder is not listed again.
					sortOrder = selectedOption;
					prefs.setPicturesSortOrder(sortOrder);
					files = HIPEncoder.Sort.sort(files, sortOrder);
					filesList = FileUtilsAct.Calculate.getNameListFromFiles(files);
					adapter.notifyDataSetChanged();
				} catch (Exception exc) {
				}
			}
		});
	}

	/**
	 * Popup to choose the destination folder for moving files
	 */
	private void show_folders_popup() {
		// Choosing a folder starts the move, and the cancel action opens the create-folder dialog
		// instead.
		MyDialogs.showFoldersDialog(ThumbView.this, myPictures, new MyDialogs.OnSelectionListener() {
			@Override
			public void onDismissed() {
			}

			@Override
			public void onCancelled() {
				create_folder_popup();
			}

			@Override
			public void onSelected(String selection) {
				// Check if destination folder is different than current one
				if (!selection.trim().equals(currentDir.trim())) {
					new MoveImages().execute(selection);
				}
			}
		}, getString(R.string.delux_Move), getString(R.string.delux_create_folder),
				getString(R.string.delux_where_to));
	}

	/**
	 * Unhide multiple Files
	 * 
	 * @param path
	 *            Path of Folder user choose
	 */
	private void unhideMenu(String path) {
		String toPath = path;
		if (path == null) {
			System.out.println("----------------Unhidemenu   000000000000000000" + toPath);
			// With no folder picked yet, the default destination is a folder named like the
			// current one at the root of external storage.
			toPath = Environment.getExternalStorageDirectory() + "/" + currentDir;
		}
		MyDialogs.unhideDialog(ThumbView.this, toPath, new MyDialogs.OnSelectionListener() {

			@Override
			public void onSelected(String selection) {
				System.out.println("----------------Unhidemenu   111111111111111111");
				// selection is the destination path confirmed in the dialog.
				new UnHideFiles().execute(selection);
			}

			@Override
			public void onDismissed() {
			}

			@Override
			public void onCancelled() {
				// Cancelling opens the folder picker. Its result comes back in onActivityResult
				// with request code 0, which reopens this dialog with the picked path.
				startActivityForResult(new Intent(getApplicationContext(), FolderSelectionAct.class), 0);
			}
		});
	}

	/**
	 * Update Title it can be PhotoView Title or current folder name
	 */
	private void updateTitle() {
		if (markMultiple) {
			int selSize = selectedFiles.size();
			switch (selSize) {
			case 0:
				setTitle(getString(R.string.delux_select_photos));
				break;
			default:
				// With n selected the title shows the formatted count, for example 3 for three
				// selected photos.
				setTitle(String.format(getString(R.string.delux_photos_selected), selSize));
				break;
			}

			// When the selection size equals the list length, for example 5 of 5, the button
			// offers None; otherwise it offers All.
			if (selectedFiles.size() == filesList.length) {
				selectAll.setText(R.string.delux_None);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null,
						UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_selectall), null, null);
			} else {
				selectAll.setText(R.string.delux_All);
				selectAll.setCompoundDrawablesWithIntrinsicBounds(null,
						UtilsActivity.getDrawableFromAttr(this, R.attr.ic_action_list), null, null);
			}
		} else {
			setTitle(currentDir);
		}
	}

	private ImagesAdapter adapter;

	private String currentDir;
	private ContentResolver contentResolver;
	private View noFolders;
	private File[] files;
	/**
	 * Starts as an empty array so that the length checks and the onDestroy loop work before the
	 * first load finishes.
	 */
	private String[] filesList = {};
	private GridView grid;
	private ImageUtils imageUtils;
	private boolean isPickIntent = false;
	private ProgressBar pBar;
	private ProgressDialog pDialog;

	/**
	 * Full path of the hidden folder, taken from the launching intent.
	 */
	private String path;
	/**
	 * Root folder that holds the hidden picture folders; move destinations and new folders are
	 * resolved against it.
	 */
	private String myPictures;
	private Resources resources;
	
	// Variables for Multiple Selection
	private Button move, selectAll, delete;
	private Button unhide;
	private LinearLayout ll;
	private Animation slideDown;
	private Animation slideUp;
	int itemNo = 0;
	public boolean mBusy = false;
	boolean markMultiple = false;
	private boolean usePlusIconInGrid = false;

	/**
	 * Path to store thumbnails
	 */
	private String thumbPath;
	/**
	 * Raw list of boxed grid positions that index filesList; it is shared by the adapter, the
	 * click handlers and every file task.
	 */
	private ArrayList selectedFiles = new ArrayList();
	/**
	 * Sort order of files
	 */
	private int sortOrder;

	/**
	 * The message includes the selection count, and only a confirmation starts DeleteFiles.
	 */
	public void confirmDialog() {
		MyDialogs.deleteConfirmDialog(this,
				String.format(getString(R.string.delux_delete_photos), selectedFiles.size()),
				new MyDialogs.OnDeleteConfirmedListener() {
					@Override
					public void onConfirmed() {
						new DeleteFiles().execute("");
					}
				});
	}

	public void contextMenu() {
		System.out.println("----------Context Menu=========================");
		AlertDialog.Builder ad = new AlertDialog.Builder(this);

		String folder_pic_str = resources.getString(R.string.delux_thumbView_folder_pic);
		String unhide_str = resources.getString(R.string.delux_Unhide);
		String rename_str = resources.getString(R.string.delux_Rename);
		String move_str = getString(R.string.delux_Move);
		String Details_str = getString(R.string.delux_Details);
		String delete_str = resources.getString(R.string.delux_Delete);

		// opt is a field, so the item checked when the menu opens is the one chosen last time. The
		// order of the items matches switch cases 0 to 5.
		ad.setSingleChoiceItems(new CharSequence[] { folder_pic_str, unhide_str, rename_str, move_str,
				Details_str,delete_str }, opt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				opt = which;
			}
		});

		ad.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (opt) {
				case 0:
					File file = new File(path, filesList[(Integer) selectedFiles.get(0)]);
					String fullpath = file.getAbsolutePath();
					// Makes the selected picture the folder cover by writing a thumbnail to
					// path/.thumbnail. The cached bitmap for that path is then removed so the new
					// cover is loaded fresh.
					ImageUtils.createAndSaveThumbnailFullPath(fullpath, ImageUtils.albumThumbSize, path
							+ "/.thumbnail", 0);
					MemoryCache.remove(new File(path, ".thumbnail").getAbsolutePath());
					showToast(R.string.delux_thumbView_folderThumbChanged);
					break;
				case 1:
					System.out.println("-----------------------------------nkcnkanck");
					unhideMenu(tempPath);
					break;
				case 2:
					renamePopup();
					break;
				case 3:
					show_folders_popup();
					break;
				case 4:
					showFileDetails();
					break;
				case 5:
					confirmDialog();
					break;
				}
			}
		});
		ad.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create().show();
	}

	/**
	 * Index of the last option chosen in the context menu; it is kept between openings of the
	 * menu.
	 */
	int opt;
	/**
	 * Destination folder returned by FolderSelectionAct, reused as the default for later unhides.
	 */
	private String tempPath;

	/**
	 * Called when folder selection for unhiding is complete
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// The picked folder path arrives in the result intent's action string.
				tempPath = data.getAction();
				unhideMenu(tempPath);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("11111111111111111111111111111111111111111Thump");
		imageUtils = ImageUtils.getInstance(this);
		contentResolver = getContentResolver();
		sortOrder = prefs.getPicturesSortOrder();
		resources = getResources();

		setContentView(R.layout.delux_thumb_view_large);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		myPictures = prefs.getMyPictures();

		// The directory extra is required; without it the activity finishes before any view is set
		// up.
		path = getIntent().getStringExtra("directory");
		isPickIntent = getIntent().getBooleanExtra("isPickIntent", false);

		// if path is null then return
		if (path == null) {
			finish();
		} else {
			// currentDir is the last path segment, and it serves as both the title and the
			// database key for this folder.
			currentDir = new File(this.path).getName();

			// The trailing slash lets thumbPath be joined directly with a file name, as getView
			// and onDestroy do.
			thumbPath = path + "/.thumbs/";

			// Setup Grid & ImageLoader
			setupViews();
			System.out.println("~~~~~~~~~~~~~>>>>>>>>>>>>>>>>>>>>>alalalalsdlkfhasdjkfgaskjfgasjklfgsadjkfgs>>>>");
			// After a configuration change, the listing and the selection carried over by
			// onRetainCustomNonConfigurationInstance are restored. Because the count then matches,
			// the LoadData run in onResume keeps this order.
			Object retainObj = getLastCustomNonConfigurationInstance();
			if (retainObj != null) {
				RetainData retainData = (RetainData) retainObj;
				files = retainData.files;
				filesList = retainData.filesList;
				if (retainData.selectedFiles.size() > 0) {
					// enterMarkMultiple runs before the selection is reassigned, and updateTitle
					// below then shows the restored count.
					enterMarkMultiple();
					selectedFiles = retainData.selectedFiles;
				}
			}
			updateTitle();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In pick mode no options menu is inflated, so only home navigation stays available.
		if (!isPickIntent)
			getMenuInflater().inflate(R.menu.thumb_view, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public class RetainData {
		public ArrayList selectedFiles;
		public File[] files;
		public String[] filesList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clear thumbnails
		Bitmap bmp = null;
		// Removes each thumbnail from MemoryCache under the same thumbPath plus name key used by
		// getView, and recycles any bitmap that has not already been recycled.
		for (String f : filesList) {
			bmp = MemoryCache.remove(thumbPath + f);
			if (bmp != null && !bmp.isRecycled())
				bmp.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mark mode, Back leaves mark mode and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && markMultiple) {
			exitMarkMultiple();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.delux_menu_add:
			System.out.println("---------------------addd");
			add_more_files();
			break;
			
		case R.id.delux_details:
			delux_CalculatorAct.startCalculation(this, path);
			break;
		case R.id.delux_menu_help:
			startActivity(new Intent(this, delux_UserManualEntryAct.class));
			break;
		case R.id.delux_menu_slideshow:
			// The slideshow gets the folder path and the current sort order so it shows the
			// pictures in the same order as the grid.
			Intent intent = new Intent(this, delux_SlideswapeAct.class);
			intent.putExtra("picsPath", path);
			intent.putExtra("sortOrder", sortOrder);
			startActivity(intent);
			break;
		case R.id.delux_markMultiple:
			if (markMultiple)
				exitMarkMultiple();
			else
				enterMarkMultiple();
			break;
		case R.id.delux_sortBy:
			showSortDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relists on every resume, so files added through InternalHideAct change the count and
		// trigger a rebuild.
		new LoadData().execute();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Carries the listing, names and selection across a configuration change; onCreate reads
		// them back through getLastCustomNonConfigurationInstance.
		RetainData data = new RetainData();
		data.files = files;
		data.selectedFiles = selectedFiles;
		data.filesList = filesList;
		return data;
	}

	/**
	 * Caches the views of each grid cell so that recycled cells skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView iv;
		FrameLayout overlayFrame;
	}

}
