/*
 * Computes folder statistics off the UI thread and shows file or folder details in dialogs.
 * startCalculation and startCalculationForParent each build an AsyncTask whose constructor already
 * shows a progress dialog. doInBackground produces a text summary, and onPostExecute dismisses the
 * progress and hands that text to showDialog unless the task was cancelled. showFileDetails works
 * synchronously, gathering title and value pairs and showing them through DetailsAdapter in a
 * ListView dialog. Sizes and filters come from FileUtilsAct.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public class delux_CalculatorAct {

	private static class CalculateDetails extends AsyncTask<String, Void, String> {

		ProgressDialog p;
		private boolean isCancelled = false;
		Activity a;

		/**
		 * The progress dialog is created and shown here, on the calling thread, before execute is
		 * called; it stays up until onPostExecute or onCancelled dismisses it.
		 */
		public CalculateDetails(Activity a) {
			this.a = a;
			p = new ProgressDialog(a);
			p.setMessage(a.getString(R.string.delux_please_wait));
			p.show();

		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) {
			// This text is returned whenever any step throws, for instance when listFiles returns
			// null for a path that is not a readable folder.
			String toReturn = "Error Occurred , Please retry";
			try {
				String sizeStr = null;
				int files = 0;
				Long size = 0L;
				File folder = new File(params[0]);
				// The size covers the whole folder as computed by sizeOfDirectory, while the file
				// count below only counts the non-hidden entries directly inside it.
				size = FileUtilsAct.Calculate.sizeOfDirectory(folder);

				sizeStr = FileUtilsAct.Calculate.sizeToStr(size);
				File[] entries = folder.listFiles(FileUtilsAct.Filters.nonHiddenFileNameFilter());
				files = entries.length;

				toReturn = "Files: " + files + "\nTotal size: " + sizeStr;

			} catch (Exception e) {}
			return toReturn;
		}

		@Override
		protected void onCancelled() {
			// The flag stops onPostExecute from showing a result after a cancel.
			isCancelled = true;
			try {
				p.dismiss();
			} catch (Exception e) {}
		}

		@Override
		protected void onPostExecute(String message) {
			try {
				if (!isCancelled) {
					p.dismiss();
					showDialog(a, message);
				}
			} catch (Exception e) {}
		}
	}

	private static class CalculateParentDetails extends AsyncTask<String, Void, String> {
		ProgressDialog p;
		private boolean isCancelled = false;
		Activity a;

		private CalculateParentDetails(Activity a) {
			this.a = a;
			p = new ProgressDialog(a);
			p.setMessage(a.getString(R.string.delux_please_wait));
			p.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String toReturn = "Error Occurred , Please retry";
			try {
				int folders, files;
				folders = files = 0;
				File[] dirs = null;
				File sdfile = null;
				Long size = 0L;
				sdfile = new File(params[0]);
				// Each entry passing nonHiddenFilter counts as one folder and adds its own
				// non-hidden file names and its directory size.
				if (sdfile != null && sdfile.canRead()) {
					dirs = sdfile.listFiles(FileUtilsAct.Filters.nonHiddenFilter());
					folders = dirs.length;
					for (File f : dirs) {
						// If an entry is not a listable directory, list returns null, the call
						// throws and the error text is returned. Example: two subfolders holding 3
						// and 4 files give Folders: 2 and Files: 7 files.
						files = files + f.list(FileUtilsAct.Filters.nonHiddenFileNameFilter()).length;
						size = size + FileUtilsAct.Calculate.sizeOfDirectory(f);
					}
					String sizeStr = FileUtilsAct.Calculate.sizeToStr(size);
					toReturn = "Folders: " + folders + "\nFiles: " + files + " files\nTotal size: " + sizeStr;
				} else {
					toReturn = "Error Occurred , Please retry";
				}

			} catch (Exception e) {}
			return toReturn;

		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onCancelled() {
			isCancelled = true;
			try {
				p.dismiss();
			} catch (Exception e) {}
		}

		@Override
		protected void onPostExecute(String message) {
			try {
				if (!isCancelled) {
					p.dismiss();
					showDialog(a, message);
				}
			} catch (Exception e) {}
		}

	}

	/**
	 * Shows the message in a plain dialog whose OK button only closes it.
	 */
	static void showDialog(Activity a, String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(a).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();

	}

	/**
	 * To calculate file details and show them in a dialog
	 * 
	 * @param fullFilePath
	 *            full filepath of file for which details are required
	 * @param c
	 *            appcontext
	 */
	public static void showFileDetails(String fullFilePath, Context c) {

		ArrayList<String> tempTitles = new ArrayList<String>();
		ArrayList<String> tempDetails = new ArrayList<String>();

		File file = new File(fullFilePath);
		tempTitles.add("Name");
		// The stored name is passed through HIPEncoder.decodeName so the dialog shows the decoded
		// name.
		tempDetails.add(HIPEncoder.decodeName(file.getName()));

		tempTitles.add("Last Modified");
		tempDetails.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(file.lastModified()));

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image header is read, which fills outWidth and outHeight without allocating
		// pixels; for a file that is not an image, outWidth is not positive, so the Dimensions row
		// is left out.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth > 0) {
			tempTitles.add(c.getString(R.string.delux_Dimensions));
			tempDetails.add(options.outWidth + "x" + options.outHeight);
		}

		Long length = file.length();
		tempTitles.add(c.getString(R.string.delux_file_size));
		// Example: a file of 2048 bytes shows the formatted size from sizeToStr followed by (2048
		// bytes).
		tempDetails.add(FileUtilsAct.Calculate.sizeToStr(length) + " (" + length + " bytes)");
		ListView lv = new ListView(c);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setAdapter(new DetailsAdapter(tempTitles, tempDetails, c));
		AlertDialog ad;
		AlertDialog.Builder b = new AlertDialog.Builder(c);
		b.setView(lv);
		b.setTitle(R.string.delux_Details);

		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad = b.create();
		ad.show();

	}

	public static void startCalculation(Activity a, String path) {
		new CalculateDetails(a).execute(path);
	}

	// Starts Calculation for a parent folder, i.e size of all folders in that
	// folder
	public static void startCalculationForParent(Activity a, String path) {
		new CalculateParentDetails(a).execute(path);
	}

	private static class DetailsAdapter extends BaseAdapter {
		/**
		 * These are parallel lists: the row at position i shows titles[i] beside details[i], and
		 * the row count comes from titles alone, so both lists must have the same length.
		 */
		ArrayList titles, details;
		LayoutInflater mInflater;

		public DetailsAdapter(ArrayList titles, ArrayList details, Context c) {
			this.titles = titles;
			this.details = details;
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return titles.size();
		}

		public Object getItem(int position) {
			// getItem returns the position itself, not the row data.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused, and only its two texts are replaced.
			if (v == null) {
				v = mInflater.inflate(R.layout.delux_filemanager_detailsview, parent, false);
			}
			TextView titleView = (TextView) v.findViewById(R.id.delux_textView1);
			TextView detailView = (TextView) v.findViewById(R.id.delux_textView2);
			titleView.setText((CharSequence) titles.get(position));
			detailView.setText((CharSequence) details.get(position));
			return v;

		}

	}
}
