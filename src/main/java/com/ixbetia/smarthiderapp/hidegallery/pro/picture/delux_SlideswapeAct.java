package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.PhotoView;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.NoTitleLogoutAct;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class delux_SlideswapeAct extends NoTitleLogoutAct implements View.OnClickListener{
	/**
	 * Index into mZoomView of the view on screen; the other view is the off-screen buffer the next
	 * picture is loaded into. Only 0 or 1, flipped in transitionComplete.
	 */
	private int activeViewIndex=1;
	
	public static final int ANIM_TYPE_SLIDE = 0, ANIM_TYPE_CROSSFADE = 1, ANIM_TYPE_ZOOM = 2;
	private int animType = ANIM_TYPE_SLIDE;

	public static final int SLIDESHOW_ORDER_RANDOM = 1, SLIDESHOW_ORDER_SEQUENTIAL = 2;
	private int slideshowOrder = 0;
	
	private Animation inAnimation,outAnimation;
    private PhotoView[] mZoomView = new PhotoView[2];

	private Integer[] viewIds = {R.id.delux_view1, R.id.delux_view2};

	private String picsPath;
	
	private int currentImgIndex=0;
	
	Timer timer;
	
	public boolean	 isPaused=false;
	
	
	ImageUtils imageUtils;
	
	private Bitmap loadingBitmap;
	
	
	
	private Handler handler;
	

	
	private PhotoView getActiveView(){ return mZoomView[activeViewIndex];  }
	private PhotoView getHiddenView(){ return mZoomView[1-activeViewIndex];  }  
	
	/**
	 * Posted through handler from the Timer thread, so view and animation calls happen on the UI
	 * thread.
	 */
	Runnable makeTransition=new Runnable(){ public void run() { makeTransition(); } };//runs in UI thread




    HashMap rotates = new HashMap();

    private String[] images;

	
	private ArrayList shuffeledIndices= new ArrayList();

	private int slideshowDuration = 3000;
	

	private int totalImages = 0;


	/**
	 * Shows a 1-based position: with currentImgIndex 0 and 5 images it reads "1/5".
	 */
	private String getTitleString() {
		return getString(R.string.delux_picture)+" "+(currentImgIndex+1)+"/"+totalImages;
	}
	/**
	 * Advances currentImgIndex, wrapping from the last position back to 0. The picture shown next
	 * was already loaded into the hidden view by the previous transitionComplete, or by
	 * onActivityResult when the settings were shown.
	 */
	private void makeTransition(){
		
		if(currentImgIndex<totalImages-1){
			currentImgIndex++;
		}else{
			currentImgIndex=0;
		}
		// Otherwise the swap happens when outAnimation ends, through its listener.
		if(slideshowDuration<2000){//too short for animations
			transitionComplete();//bitmap switch is done in this method
		}else{
			getActiveView().startAnimation(outAnimation);
			getHiddenView().startAnimation(inAnimation);
		}


	}
	
	/**
	 * Returns the image index for the position after currentImgIndex, for preloading. In random
	 * mode positions map through shuffeledIndices: with [2,0,1] and position 1 it returns 1. After
	 * the last position it returns 0 in sequential mode, or the first shuffled index in random
	 * mode.
	 */
	private int nextInt(){
		int num=0;
		if(currentImgIndex<totalImages-1){
			if(slideshowOrder!=SLIDESHOW_ORDER_RANDOM){
				num=currentImgIndex+1;
			}else{
				num=(Integer)shuffeledIndices.get(currentImgIndex+1);
			}
		}else if(slideshowOrder==SLIDESHOW_ORDER_RANDOM){
			num=(Integer)shuffeledIndices.get(0);//Start from beginning
		}
		return num;
	}

	RelativeLayout pauseLayout;
	private TextView text;
	private void pauseSlideshow() {
		isPaused = true;
		// A cancelled Timer cannot be scheduled again, so resumeSlideshow gets a new one from
		// scheduleTimer.
		timer.cancel();

		pauseLayout.setVisibility(View.VISIBLE);

		text.setText(getTitleString());

		showToast(R.string.delux_tap_to_resume_the_slideshow);
	}
	private void resumeSlideshow(){
		isPaused = false;
		scheduleTimer();/** Call again for resuming the slideshow **/
		pauseLayout.setVisibility(View.GONE);
	}

	private void scheduleTimer(){
		timer=new Timer();
		// First tick comes one full slideshowDuration from now, then repeats at that fixed rate;
		// each tick only posts makeTransition.
		timer.scheduleAtFixedRate(
				new TimerTask() {	@Override
				public void run() { handler.post(makeTransition);	}
				},
				new Date(System.currentTimeMillis()+slideshowDuration),
				slideshowDuration);	
		
	}


	@Override
	public void onPause() {
		// Stops the timer so no transitions are posted while the activity is in the background;
		// the user comes back to the paused screen.
		pauseSlideshow();
		super.onPause();
	}
	@Override
	public void onResume() {

		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// First Back pauses; Back while paused returns the current position and closes.
			if (isPaused) {
				setMyResult();
                finish();
		    } else {
				pauseSlideshow();

			}
			
			handled=true;
		    break;
			default:
				handled= super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	private void setupPauseScreen() {
		text=(TextView)findViewById(R.id.delux_textView1);

		text.setText(getTitleString());


		pauseLayout=(RelativeLayout)findViewById(R.id.delux_relativeLayout1);
		pauseLayout.setVisibility(View.GONE);

		Button exitSlideshow=(Button)findViewById(R.id.delux_button2);
		Button showSettings=(Button)findViewById(R.id.delux_button3);

		showSettings.setOnClickListener(this);
		exitSlideshow.setOnClickListener(this);
		findViewById(R.id.delux_button1).setOnClickListener(this);
        mZoomView[0].setOnClickListener(this);
        mZoomView[1].setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delux_button1:
				resumeSlideshow();
				break;
			case R.id.delux_button2://exit the slideshow and return the current item index
                setMyResult();
                finish();
				break;
			case R.id.delux_button3:
				Intent settingsIntent=new Intent(getApplicationContext(),delux_SettingsActinaudio.class);
				settingsIntent.putExtra("showSlideshow",true);
				startActivityForResult(settingsIntent, 0);
				break;
			case R.id.delux_view1:
            case R.id.delux_view2:
                if (isPaused)resumeSlideshow();
                else pauseSlideshow();
            break;
			default:
				break;
		}
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The image index of the picture on screen, in whichever order it was shown.
		int shown = slideshowOrder==SLIDESHOW_ORDER_RANDOM ? (Integer) shuffeledIndices.get(currentImgIndex) : currentImgIndex;
		getSlideshowPrefs()	;//First get new values, the settings may have changed
		currentImgIndex = shown;
		if (slideshowOrder==SLIDESHOW_ORDER_RANDOM){
			// Reshuffles on every return from settings; setRandom keeps the picture on screen at
			// currentImgIndex.
			setRandom();
		}
		new PicLoader().execute(nextInt());//the hidden view still holds the next picture of the old order
	}


	private void setupAnimation() {

		switch (animType) {
			case ANIM_TYPE_SLIDE:
				inAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_slide_in_right);
				outAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_slide_out_left);
				break;
			case ANIM_TYPE_CROSSFADE:
				inAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_fade_in);
				outAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_fade_out);
				break;
			case ANIM_TYPE_ZOOM:
				inAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_zoom_enter);
				outAnimation = AnimationUtils.loadAnimation(this,R.anim.delux_zoom_exit);
				break;
		}
		// The view swap and the preload of the next picture are driven by the end of the out
		// animation. Every animType value loads both animations, so outAnimation is set here.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) { transitionComplete(); }
		});
	}
	
	private void transitionComplete(){
		
		getActiveView().setVisibility(View.INVISIBLE);//Hide once animation is finished
		getHiddenView().setVisibility(View.VISIBLE);
		
		activeViewIndex=1-activeViewIndex;//interchange roles
		// Runs after the flip, so the loader fills the view that has just gone off screen.
		new PicLoader().execute(nextInt());
	}
	private void setMyResult(){
		String index="";
		if (slideshowOrder==SLIDESHOW_ORDER_RANDOM){
			// In random mode currentImgIndex is a position in the shuffled list, so it is mapped
			// back to the real image index.
			index=""+shuffeledIndices.get(currentImgIndex);
		}else{
			index=currentImgIndex+"";
		}
		Intent i=new Intent(index);//The current image position, passed back as the intent action
		setResult(RESULT_OK, i);

	}

    /**
     * The bitmap goes through publishProgress so binding runs on the UI thread; on a null bitmap
     * the hidden view keeps its previous picture.
     */
    private class PicLoader extends AsyncTask<Integer, Bitmap, Void>{
	

	  		@Override
	  		protected Void doInBackground(Integer... params) {
	  			Bitmap b= getBitmap(params[0]);
	  			if (b!=null){
	  			publishProgress(b);//On UI Thread
	  			}
	  			return null;
	  		}
	  		@Override
	  		protected void onPostExecute(Void result) {
	  		}

	  		@Override
	  		protected void onProgressUpdate(Bitmap... values) {
                getHiddenView().bindPhoto(values[0]);
	  		}
}

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set fullscreen and keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		setContentView(R.layout.delux_slideshow);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSlideshowPrefs();/** Call before generating the shuffle list as it sets the slideshow order */
		
		setIntentData();
		imageUtils = ImageUtils.getInstance(this);
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delux_icon);
        Object o = getLastCustomNonConfigurationInstance();
        // An index retained across a configuration change overrides the one from the intent.
        if (o != null)currentImgIndex = (Integer) o;

        int sortOrder = prefs.getPicturesSortOrder();
        // A sort order of -1 or below keeps the plain directory listing order.
        if (sortOrder > -1){
            File[] files = new File(picsPath).listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
            files = HIPEncoder.Sort.sort(files, sortOrder);
            images = FileUtilsAct.Calculate.getNameListFromFiles(files);
        }else {
            FilenameFilter onlyFiles = FileUtilsAct.Filters.nonHiddenFileNameFilter();
            images = new File(picsPath).list(onlyFiles);
        }
        // Nothing to show: close before totalImages, the views and the timer are set up.
        if (images == null || images.length == 0) { finish(); return; }

        totalImages=images.length;


        if(slideshowOrder==SLIDESHOW_ORDER_RANDOM){
        	setRandom();// Shuffled ...if not already done
        }

        for (int i = 0; i < 2; i++)mZoomView[i] = (PhotoView) findViewById(viewIds[i]);

		Bitmap loadedBitmap = getBitmap(currentImgIndex);
		
		
		if (loadedBitmap == null){
			/** Fall back to the placeholder icon **/
			loadedBitmap = loadingBitmap;
		}
		
		handler = new Handler();

		setupPauseScreen();

		
		// Both views start with the same picture so the first out/in animation shows no change;
		// its end triggers the first preload.
		getActiveView().bindPhoto(loadedBitmap);
		getHiddenView().bindPhoto(loadedBitmap);
		getActiveView().startAnimation(outAnimation);//Hides itself
		getHiddenView().startAnimation(inAnimation);//Displays itself

		scheduleTimer();
		
	}

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return currentImgIndex;
    }
    public Bitmap getBitmap(int index) {
		int rotationAngle = 0;

		// An out-of-range index yields null instead of an exception.
		if (images.length <= index)return null;

		// The cache key is the file name alone; rotation is applied only when the bitmap is first
		// decoded.
		Bitmap cachedBmp = MemoryCache.get(images[index]);

		Bitmap bitmap;
		if (cachedBmp == null){
			if(rotates.containsKey(images[index])){
				rotationAngle = (Integer) rotates.get(images[index]);
			}
			bitmap = imageUtils.createLocalBitmap(picsPath + "/" + images[index],
					rotationAngle);
			
			if (bitmap != null){
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				MemoryCache.put(images[index], bitmap);
			}else return null;//So that slideshow can continue onwards
		}else {
			bitmap = cachedBmp;
		}
		return bitmap;
	}

	private void setIntentData() {
		Bundle extras = getIntent().getExtras();

		picsPath = extras.getString("picsPath");
		currentImgIndex=extras.getInt("currentImgIndex");
	}

	public void getSlideshowPrefs() {

		slideshowOrder = prefs.slideshowOrder().equals("random") ?
		SLIDESHOW_ORDER_RANDOM : SLIDESHOW_ORDER_SEQUENTIAL;

		String anim = prefs.slideshowAnim();
		if (anim.equals("fade"))animType = ANIM_TYPE_CROSSFADE;
		else if (anim.equals("zoom")) animType = ANIM_TYPE_ZOOM;
		else animType = ANIM_TYPE_SLIDE;

		slideshowDuration = prefs.slideshowDuration();
		setupAnimation();/** For whatever value(zoom,slide ,crossfade) selected to reset the
		animation object ****/

}

//Slideshow values are only used from SharedPrefs
	private void setRandom() {
		slideshowOrder=SLIDESHOW_ORDER_RANDOM;
		// currentImgIndex comes in as the image index of the picture on screen.
		// Filled once with 0..totalImages-1; every call reshuffles with a time-based seed.
		if( shuffeledIndices.size()==0){//fill the list only once
			for(int i=0;i<totalImages;i++){
				shuffeledIndices.add(i);
			}
		}
			Collections.shuffle(shuffeledIndices,
					new Random(System.currentTimeMillis()));
		// The picture on screen goes back to position currentImgIndex, so the show goes on from
		// it and each picture still shows once per round.
		Collections.swap(shuffeledIndices, currentImgIndex, shuffeledIndices.indexOf(currentImgIndex));
		
	}





}
