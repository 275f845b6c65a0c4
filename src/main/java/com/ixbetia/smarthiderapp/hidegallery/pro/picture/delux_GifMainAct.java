/*
 * Plays one GIF file in a GifView with play/pause, stop and previous/next frame buttons. onCreate
 * takes the path from the intent and finishes at once when there is none. Otherwise setupView
 * binds the views, hooks the decode listener, loads the file and starts playback. Decode start and
 * completion are posted through a handler to show or hide the loading state, and isLoading gates
 * touch gestures and cleanup. A single tap toggles the control bar, and a fling finishes the
 * activity with a result code chosen by its direction.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

import java.io.File;

import jp.tomorrowkey.android.gifplayer.GifView;

public class delux_GifMainAct extends Activity implements View.OnClickListener,GestureDetector.OnGestureListener {

	private ImageButton btnPlay, btnPrevFrame, btnNextFrame,btnStop;
	private GifView gifView;
	private String file;
	private ProgressBar pBar;
	private LinearLayout ll;
	private FrameLayout frame;
	private Handler handler;
	private GestureDetector gesture;
	
	/**
	 * Runs after decoding finishes: a static image gets its controls disabled and the
	 * delux_textView1 message shown, while an animated one gets its controls enabled.
	 */
	private Runnable hideLoading = new Runnable() {

		@Override
		public void run() {
			hideProgress();
			if(gifView.isStatic())
			{
				disableButtons();
				findViewById(R.id.delux_textView1).setVisibility(View.VISIBLE);
			}
			else
				enableButtons();
			
		}
};

/**
 * Starts true so touches are ignored and onDestroy skips cleanup until the loading state is first
 * hidden.
 */
boolean isLoading = true;

private Runnable showLoading = new Runnable() {

		@Override
		public void run() {
			showProgress();
			disableButtons();
		}
	};
	
	private void disableButtons()
	{
		btnPlay.setEnabled(false);
		btnStop.setEnabled(false);
		btnPrevFrame.setEnabled(false);
		btnNextFrame.setEnabled(false);
		// Shows the play icon, since nothing is playing while the controls are off.
		btnPlay.setImageResource(R.drawable.delux_ic_action_play_dark);
	}
	private void enableButtons()
	{
		btnPlay.setEnabled(true);
		btnStop.setEnabled(true);
		btnPrevFrame.setEnabled(true);
		btnNextFrame.setEnabled(true);
		// Shows the pause icon, because enabled controls go with playback that is running.
		btnPlay.setImageResource(R.drawable.delux_ic_action_pause_dark);
	}
	private void hideProgress() {
		isLoading = false;
		// The control bar becomes visible while the spinner and its overlay frame are removed from
		// the layout.
		ll.setVisibility(View.VISIBLE);
		pBar.setVisibility(View.GONE);
		frame.setVisibility(View.GONE);
		
	}

	private void setupView() {
		ll = (LinearLayout)findViewById(R.id.delux_LinearLayout01);
        ll.setVisibility(View.INVISIBLE);
		
		pBar = (ProgressBar) findViewById(R.id.delux_progressBar1);
		frame = (FrameLayout)findViewById(R.id.delux_frameLayout1);
		
		gifView  = (GifView) findViewById(R.id.delux_gifView);
		gifView.setOnTouchListener(new View.OnTouchListener() {
			
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Gestures reach the detector only when not loading; returning true consumes
                    // every touch either way.
                    if(!isLoading)
                            gesture.onTouchEvent(event);

                    return true;
            }
    });
		
		btnPlay = (ImageButton) findViewById(R.id.delux_imageButton2);
		btnStop = (ImageButton) findViewById(R.id.delux_imageButton3);
		btnPrevFrame = (ImageButton) findViewById(R.id.delux_imageButton1);
		btnNextFrame = (ImageButton) findViewById(R.id.delux_imageButton4);
				
		
		// The callbacks post to handler so the visibility changes run on the thread that created
		// it, the main thread in onCreate.
		gifView.setDecodeListener(new GifView.decodeListener() {
			
			@Override
			public void started() {
				handler.post(showLoading);
			}
			
			@Override
			public void completed() {
				handler.post(hideLoading);
			}
		});
		gifView.setGif(file);
		
		
		btnPlay.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnPrevFrame.setOnClickListener(this);
		btnNextFrame.setOnClickListener(this);
		
		// Leaves the loading state here; the decode listener's started callback can bring it back.
		hideProgress();
		
		gifView.play();
	}
	
	private void showProgress() {
		isLoading = true;
        ll.setVisibility(View.INVISIBLE);
        pBar.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
	}
	
	
	private void toggleNav()
    {
    	// Toggles only between visible and invisible, so the bar keeps its space in the layout.
    	if(ll.getVisibility()==View.INVISIBLE)
    		ll.setVisibility(View.VISIBLE);
    	else
    		ll.setVisibility(View.INVISIBLE);
    }


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Stepping back first pauses playback and swaps the icon to play, so the stepped frame
		// stays on screen.
		case R.id.delux_imageButton1 :
			if(!gifView.isPaused())
			{
				gifView.pause();
				btnPlay.setImageResource(R.drawable.delux_ic_action_play_dark);
			}
			gifView.prevFrame();
			break;
		
		// Play toggles: when paused it resumes and shows the pause icon, and when playing it
		// pauses and shows the play icon.
		case R.id.delux_imageButton2 :
			if(gifView.isPaused())
			{
				gifView.play();
				btnPlay.setImageResource(R.drawable.delux_ic_action_pause_dark);
			}
			else
			{
				gifView.pause();
				btnPlay.setImageResource(R.drawable.delux_ic_action_play_dark);
			}
			break;
		case R.id.delux_imageButton3 :
			// Stop always resets this button's icon to play.
			btnPlay.setImageResource(R.drawable.delux_ic_action_play_dark);
			gifView.stop();
			break;
		case R.id.delux_imageButton4 :
			if(!gifView.isPaused())
			{
				gifView.pause();
				btnPlay.setImageResource(R.drawable.delux_ic_action_play_dark);
			}
			gifView.nextFrame();
			break;
		
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delux_gifview);
		
		Intent it = getIntent();
		
		
		// When both are given, the "path" extra overrides the data URI. Extras without that key
		// keep the data URI's file; with neither, file stays null and the activity finishes.
		String link = it.getDataString();
		if(link!=null)
		{
			file = it.getData().getPath();
		}
	
		final Bundle extras = it.getExtras();
		
		if(extras!=null)
		{
			file = extras.getString("path", file);
			
		}
		
		// Finishing here skips setupView, so no views, handler or gesture detector are set up for
		// a missing file.
		if(file==null)
		{
			showToast("No gif file specified.");
			this.finish();
		}
		else
		{
			handler = new Handler();
			// This activity is the listener, so flings and single taps arrive at the methods
			// below.
			gesture = new GestureDetector(this);
			setupView();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup is skipped while the loading state is shown.
		if(!isLoading)
			gifView.cleanUp();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
			// A leftward fling (negative velocityX, e.g. -1200) finishes with result 1; any other,
			// including zero, finishes with result 2.
			if(velocityX<0)
			{
				setResult(1);
				finish();
			}
			else
				
			{
				setResult(2);
				finish();
			}
		
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap shows or hides the control bar.
		toggleNav();
		return false;
	}
	
	private void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
}
