/*
 * Plays a video full screen from the path in the launching intent and lets the user step through
 * the other videos of a playlist. onCreate reads the path, then setIndex builds the list and
 * stores the opened file's position in CURRENT. The list is either the one handed over in
 * SingleTon or a scan of the file's folder through scanFolder. viewNext and viewPrev move CURRENT
 * around the list with wraparound and restart the VideoView, and both the media controller's
 * buttons and the error dialog call them. Leaving the screen ends the activity.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MediaFile;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class delux_VideoPlayAct extends Activity {


	/**
	 * Index into videoFiles of the video now playing; stays 0 if the opened path is not found in
	 * the list.
	 */
	private int CURRENT = 0;
	/**
	 * Count of entries in videoFiles; it stays 0 when setIndex fails, and then next and prev only
	 * show a toast.
	 */
	private int TOTAL_VIDEOS = 0;
	/**
	 * Static, so one list of VideoFile items is shared by every instance of this activity.
	 */
	public static ArrayList videoFiles;
	private String videoPath;
	MediaController mediaController;

	VideoView videoHolder;

	/**
	 * Takes the shared list (it is handed over once), or scans the opened file's folder when that
	 * list is null. Any exception leaves TOTAL_VIDEOS at 0.
	 */
	private void setIndex() {

		try {
			videoFiles = SingleTon.videoFiles;
			// With the shared field cleared, a later launch that sets no new list falls back to a
			// folder scan.
			SingleTon.videoFiles = null;

			if (videoFiles == null) {
				File video = new File(this.videoPath);
				scanFolder(video.getParentFile());
			}

			TOTAL_VIDEOS = videoFiles.size();

		} catch (Exception e) {
			return;
		}

		// Find the position of the opened video in the list
		int videoIndex = 0;

		for (Iterator it = videoFiles.iterator(); it.hasNext();) {

			VideoFile video = (VideoFile) it.next();

			if (video.filePath.equals(this.videoPath)) {
				CURRENT = videoIndex;
				break;
			}

			videoIndex++;
		}
	}

	private void showError() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Cannot play Video");
		// With no playlist the opened file is the one named.
		alert.setMessage("Sorry, this video (" + (CURRENT < TOTAL_VIDEOS ? ((VideoFile) (videoFiles.get(CURRENT))).fileName : new File(videoPath).getName()) + ") cannot be played");

		alert.setPositiveButton("Play Prev", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				viewPrev();

				dialog.dismiss();

			}

		});

		alert.setNegativeButton("Play Next", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				viewNext();

				dialog.dismiss();

			}

		});

		alert.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		alert.create().show();

	}

	private void showToast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void viewNext() {

		// Wraps around: with 3 videos and CURRENT at 2, next goes to 0.
		if (TOTAL_VIDEOS > 1) {

			if (CURRENT < (TOTAL_VIDEOS - 1))
				CURRENT++;
			else
				CURRENT = 0;

			// The current playback is stopped before the new path is loaded and started.
			videoHolder.stopPlayback();
			videoHolder.setVideoPath(((VideoFile) (videoFiles.get(CURRENT))).filePath);
			videoHolder.start();

		} else {
			showToast("There is only one video in folder");
		}
	}

	private void viewPrev() {

		if (TOTAL_VIDEOS > 1) {

			// Wraps the other way: with 3 videos and CURRENT at 0, prev goes to 2.
			if (CURRENT > 0)
				CURRENT--;

			else
				CURRENT = TOTAL_VIDEOS - 1;

			videoHolder.stopPlayback();
			videoHolder.setVideoPath(((VideoFile) (videoFiles.get(CURRENT))).filePath);
			videoHolder.start();

		} else {
			showToast("There is only one video in folder");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.delux_video_player);
		
		Uri data = getIntent().getData();
		// getData must be non-null here; this path is also what setIndex matches against each
		// VideoFile.filePath.
		videoPath = data.getPath();
		
		// Runs before the player is set up, so CURRENT and TOTAL_VIDEOS are ready for the
		// controller buttons and the error dialog.
		setIndex();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		try {

			getWindow().setFormat(PixelFormat.TRANSLUCENT);

			videoHolder = (VideoView) findViewById(R.id.delux_VideoView01);
			videoHolder.setVideoPath(videoPath);
			MediaController vidControl = new MediaController(this);

			videoHolder.setMediaController(vidControl);
			// The first listener serves the controller's next button, the second its previous
			// button.
			vidControl.setPrevNextListeners(new View.OnClickListener() {
				public void onClick(View v) {

					viewNext();
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {

					viewPrev();

				}
			});

			videoHolder.requestFocus();
			videoHolder.start();
			
			// Returning true marks the error as handled, so the VideoView shows no error dialog of
			// its own and no completion callback follows.
			videoHolder.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int err, int extra) {

					showError();

					return true;
				}
			});
			
			
		} catch (Exception e) {
			// Any failure while setting up the player closes the screen.
			finish();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Finishing on pause means leaving or covering the screen ends playback; coming back runs
		// onCreate afresh.
		finish();
		
	}
	
	public void scanFolder(File dir) {

		try {

			// A new list replaces the static one, even if one was set before.
			videoFiles = new ArrayList();

		} catch (Exception e) {
			return;
		}

		// Only names that pass the non-hidden filter are listed; File.list returns null when the
		// folder cannot be read.
		String[] fileNames = dir.list(FileUtilsAct.Filters.nonHiddenFileNameFilter());

		for (String filename : fileNames) {

			// Files of no known media type are skipped.
			MediaFile.MediaFileType type = MediaFile.getFileType(filename);

			if (type != null && MediaFile.isVideoFileType(type.fileType)) {

				videoFiles.add(new VideoFile(new File(dir, filename)));

			}
		}
	}
}
