/*
 * Shows the files of one hidden folder full screen in a swipeable pager and offers delete, share,
 * set-as, unhide and details actions, plus a timed slideshow. onCreate copies SingleTon.filesList
 * into the shared list delux_Constant.files. The adapter, the counter, the bitmap loaders and
 * every menu action then index that list by pager position. Each page view is tagged with its file
 * name, so work finished on the two-thread pool finds its page with findViewWithTag and binds the
 * bitmap on the UI thread. Any change to the list must be followed by notifyDataSetChanged and
 * setPhotoCounter. onDestroy frees the full bitmaps cached under those names.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.audio.delux_VideoPlayAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.croplib.SetWallpaper;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.folder.FolderSelectionAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.PhotoView;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.PhotoViewPager;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MyDialogs;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PopupMenuCompatAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class delux_GalleryActivity extends LogoutAct implements View.OnClickListener,
		PhotoViewPager.OnInterceptTouchListener {

	/**
	 * These ids become popup item ids in compat.addView with this activity as listener, so their
	 * clicks come back to onClick and are matched in the same switch as the layout's view ids.
	 */
	private static final int ACTION_DELETE = 1;
	private static final int ACTION_SHARE = 2;
	private static final int ACTION_SET = 3;
	private static final int ACTION_UNHIDE = 4;
	private static final int ACTION_INFO = 5;
	private static final int ACTION_ROTATE = 6;
	/**
	 * Request codes for startActivityForResult. GIF is used for both the gif player and the video
	 * player, and onActivityResult handles both results the same way.
	 */
	private static final int PICK_FOLDER = 0;
	private static final int GIF = 10;
	private static final int SLIDESHOW = 11;

	private PhotoViewPager pager;
	PopupMenuCompatAct compat;
	private ImageButton more;
	private ImageUtils imageUtils;
	private String parent;
	private File parentFile;
	private TextView photoCounter;
	private View linearLayout;

	/**
	 * One pool serves page loads, delete, share and set-as, so at most two of these run at once
	 * and the rest wait in its queue.
	 */
	ExecutorService exec = Executors.newFixedThreadPool(2);
	private MyPagerAdapter adapter;

	Runnable slideshowRunnable;
	Handler handler;
	Timer timer;

	private boolean isSlideshowOn = false;
	/**
	 * Snapshot of the list order taken when a slideshow starts; stopSlideshow restores it after a
	 * random shuffle.
	 */
	private ArrayList origFiles;
	private final static int SLIDESHOW_SEQUENTIAL = 0;
	private final static int SLIDESHOW_RANDOM = 1;
	int slideshowOrder = SLIDESHOW_SEQUENTIAL;
	/**
	 * Milliseconds between slideshow steps, passed to Timer.scheduleAtFixedRate as both first
	 * delay and period; setSlideshow replaces the 2000 ms default from prefs.
	 */
	int slideshowDuration = 2000;

	@SuppressWarnings("unchecked")
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setTheme(R.style.GalleryTheme);
		System.out.println("------------------OnCReate---------------");

		setContentView(R.layout.delux_photo_activity_view);
		imageUtils = ImageUtils.getInstance(this);
		pager = (PhotoViewPager) findViewById(R.id.delux_photo_view_pager);
		photoCounter = (TextView) findViewById(R.id.delux_gallery_info);

		pager.setDrawingCacheEnabled(true);
		pager.setOnInterceptTouchListener(this);
		pager.setOffscreenPageLimit(1);

		
		// The array is copied into a fresh ArrayList so that delete, unhide and shuffle can change
		// this list without touching the array.
		delux_Constant.files = new ArrayList<String>();
		for(String s : SingleTon.filesList){
			delux_Constant.files.add(s);
		}
		System.out.println("===============================SingleTone-------------"+SingleTon.filesList.length);
		System.out.println("bc _size su 6e???????????????"+delux_Constant.files.size());
		Bundle bundle = getIntent().getExtras();
		// The extras must carry "directory", the folder every file name is resolved against, and
		// "startFrom", the index to open at.
		this.parent = bundle.getString("directory");
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>bcbcbcbc>"+parent);
		this.parentFile = new File(parent);

		// The adapter is attached before setCurrentItem so the jump to startFrom has pages to land
		// on.
		adapter = new MyPagerAdapter(this);
		pager.setAdapter(adapter);
		setPhotoCounter();

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// A page can exist before its bitmap is bound, for example while an earlier load
				// still runs; binding here catches that case when it becomes current.
				View view = pager.findViewWithTag(delux_Constant.files.get(position));
				if (view != null) {
					PhotoView photoView = (PhotoView) view
							.findViewById(R.id.delux_photo_view);
					if (photoView != null && !photoView.isPhotoBound()) {
						bindPhoto(position);
					}
				}

				setPhotoCounter();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Jumps without animation; onPageSelected runs for the new page and updates the counter.
		pager.setCurrentItem(bundle.getInt("startFrom"), false);

		more = (ImageButton) findViewById(R.id.delux_imageButton5);
		more.setOnClickListener(this);
		findViewById(R.id.delux_imageButton6).setOnClickListener(this);
		findViewById(R.id.delux_imageButton7).setOnClickListener(this);
		findViewById(R.id.delux_imageButton8).setOnClickListener(this);

		linearLayout = findViewById(R.id.delux_linearLayout1);
		linearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hands the current list to the framework to keep across a configuration change.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {

		return delux_Constant.files;
	}

	/**
	 * The counter is 1-based, so the third of ten pictures reads "3/10". With an empty list it
	 * reads "1/0" and the title is left unchanged.
	 */
	private void setPhotoCounter() {
		photoCounter.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
		// The title names the picture shown, also on the first page and after a removal.
		if (adapter.getCount() > 0)
			getSupportActionBar().setTitle(
					HIPEncoder.decodeName(delux_Constant.files.get(pager.getCurrentItem())));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only full bitmaps are removed here, because they are cached under the bare file name;
		// thumbnails are cached under their ".thumbs" path and are not matched by these keys.
		Iterator<String> it = delux_Constant.files.iterator();
		while (it.hasNext()) {
			Bitmap bitmap = MemoryCache.remove(it.next());

			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();

		}
	}

	/**
	 * Loads one page on the two-thread pool. threadRun stops the same position from being queued
	 * twice while a load is running. If the full image is not cached, the thumbnail is shown first
	 * and the full decode replaces it. The flag is cleared after the load ends, whether or not it
	 * succeeded. The pool threads clear it too, so threadRun is only used under the activity's lock.
	 */
	private synchronized void bindPhoto(final int position) {

		// SparseBooleanArray returns false for a position it has never seen, so the first request
		// for any page always starts a load.
		if (threadRun.get(position) == false) {
			threadRun.put(position, true);
			System.out.println("~~~~~~~6eli try  threadRun.get(var1)~~~~~~~~~>>>>>>>>>>>>"
							+ position
							+ "  ~~~~~~~~>>>>"
							+ threadRun.get(position));

			System.out.println("Click Photos............................22222----" + threadRun.size());
					
			Runnable loadRunnable = new Runnable() {

				@Override
				public void run() {

					// The cache key is the bare file name, the same key getFromDecode stores
					// under.
					Bitmap bitmap = getFromCache(position);

					if (bitmap == null) {

						// The thumbnail is bound first so something shows at once; the full decode
						// then replaces it on the same page.
						bitmap = getThumbnail(position);
						findAndSet(position, bitmap);

						bitmap = getFromDecode(position);
						findAndSet(position, bitmap);

					} else {
						findAndSet(position, bitmap);
					}
					System.out.println("/Bitmap1234567890----->" + position);
					synchronized (delux_GalleryActivity.this) { threadRun.put(position, false); }

				}

			};
			exec.execute(loadRunnable);
		}
	}

	// positions whose bitmap is currently being loaded
	SparseBooleanArray threadRun = new SparseBooleanArray();

	/**
	 * A thumbnail lives under the same name in a ".thumbs" subfolder, e.g. parent/.thumbs/name.
	 * Delete uses this path to remove it alongside the file.
	 */
	private String getThumbsPath(int position) {
		System.out.println("");
		return parent + File.separator + ".thumbs" + File.separator
				+ delux_Constant.files.get(position);
	}

	/**
	 * Thumbnails are cached under their full path, so they never share a key with the full image,
	 * which is cached under the bare name.
	 */
	private Bitmap getThumbnail(int position) {
		String path = parent + "/.thumbs/" + delux_Constant.files.get(position);
		Bitmap bitmap = MemoryCache.get(path);
		if (bitmap == null) {
			bitmap = imageUtils.createLocalBitmap(path, 0);
			if (bitmap != null) {

				// Marks the bitmap at the default density of 160 dpi before caching, as
				// getFromDecode does for full images.
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				MemoryCache.put(path, bitmap);
			}
		}

		return bitmap;
	}

	/**
	 * Wraps the bind in a Runnable for runOnUiThread, because the loads that call it run on pool
	 * threads.
	 */
	private Runnable bindRunnable(final PhotoView photoView,
			final Bitmap bitmap) {
		return new Runnable() {
			@Override
			public void run() {
				photoView.bindPhoto(bitmap);
			}
		};
	}

	/**
	 * If the page has already been destroyed or is not yet added, view is null, the cast call
	 * throws, and the catch drops the result, so a late load is simply not shown. A null bitmap,
	 * such as a missing thumbnail, is still handed to bindPhoto.
	 */
	private void findAndSet(int position, Bitmap bitmap) {
		if (bitmap != null)
			System.out.println("Find And set Ma aavyu.............");
		try {
			System.out.println("~~~~~~~~~~~~~~lalllllllllllllllllaaaaaaaaaaaaaaaaaaaapageerr?>>" + pager);
			
			View view = pager.findViewWithTag(delux_Constant.files.get(position));
			
			System.out.println("Find And set Ma aavyu..........1111..."+delux_Constant.files.get(position));
			if (view == null) {
				System.out.println("Find And set Ma aavyu...........ddd.."+view);
			}
			System.out.println("Find And set Ma aavyu............2222222."+bitmap);
			PhotoView photoView = (PhotoView) view
					.findViewById(R.id.delux_photo_view);
			runOnUiThread(bindRunnable(photoView, bitmap));
			System.out.println("Find And set Ma aavyu...........33333333.."+bitmap);
		} catch (Exception e) {

		}
	}

	private Bitmap getFromCache(int position) {
		return MemoryCache.get(delux_Constant.files.get(position));
	}

	/**
	 * Videos and gifs are never decoded here and return null, so only their thumbnail is shown. A
	 * decoded picture is cached under its file name, the key destroyItem and onDestroy later free.
	 */
	private Bitmap getFromDecode(int position) {

		Bitmap bitmap = null;

		if (isVideo(position)) {
		} else {

			bitmap = imageUtils.createLocalBitmap(parent + "/"
					+ delux_Constant.files.get(position), 0);

			System.out
					.println("varrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrmkjrrrrrr44444"+0);

			if (bitmap != null) {
				System.out
						.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>>ala????");
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				MemoryCache.put(delux_Constant.files.get(position), bitmap);
			}
		}

		System.out.println("888888888888888888888BITMAP8888888888888888888888"+bitmap);
		return bitmap;

	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// One handler serves photo taps, the toolbar buttons and the popup items, whose ids are
		// the ACTION_ constants.
		switch (v.getId()) {

		case R.id.delux_photo_view:
			// A tap during a slideshow only stops it and brings the bars back. Otherwise a tap on
			// a picture toggles the bottom bar, the action bar and, from API 11, low-profile
			// system UI together.
			if (isSlideshowOn) {
				getSupportActionBar().show();
				linearLayout.setVisibility(View.VISIBLE);

				stopSlideshow();
			} else if (!isVideo(pager.getCurrentItem())) {

				int show = linearLayout.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE;
				linearLayout.setVisibility(show);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (show == View.VISIBLE) {
						getWindow()
								.getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_VISIBLE);
					} else {
						getWindow()
								.getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				}
				if (show == View.VISIBLE) {
					getSupportActionBar().show();
				} else
				getSupportActionBar().hide();
			} else {
				// Gifs open the gif player with a path extra, other videos open the video player
				// with a file Uri; both use the GIF request code so their result can move the
				// pager.
				if (isGif(pager.getCurrentItem())) {
					Intent intent = new Intent(this, delux_GifMainAct.class);
					intent.putExtra("path",
							getFilePath(pager.getCurrentItem()));
					startActivityForResult(intent, GIF);
				} else {
					Intent i = new Intent(this, delux_VideoPlayAct.class);
					i.setData(
							Uri.fromFile(new File(
									getFilePath(pager.getCurrentItem()))));
					startActivityForResult(i, GIF);
				}
			}
			break;

		case R.id.delux_imageButton5:
			// The popup is rebuilt on every press with five items. The button stays selected while
			// it is open and is cleared by the dismiss listener.
			Resources res = getResources();
			compat = new PopupMenuCompatAct(this);
			compat.addView(ACTION_DELETE, res.getString(R.string.delux_Delete),
					res.getDrawable(R.drawable.delux_ic_action_delete_dark),
					this);
			compat.addView(ACTION_SHARE, res.getString(R.string.delux_Share),
					res.getDrawable(R.drawable.delux_ic_action_share_dark),
					this);
			compat.addView(ACTION_SET, res.getString(R.string.delux_Set),
					res.getDrawable(R.drawable.delux_ic_action_set_dark), this);
			compat.addView(ACTION_UNHIDE,
					res.getString(R.string.delux_Unhide),
					res.getDrawable(R.drawable.delux_ic_action_arrow_dark),
					this);
			compat.addView(ACTION_INFO,
					res.getString(R.string.delux_Details),
					res.getDrawable(R.drawable.delux_ic_action_info_dark),
					this);
			compat.showAtView(findViewById(R.id.delux_imageButton5), true,
					new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {

							findViewById(R.id.delux_imageButton5).setSelected(
									false);
						}
					});
			findViewById(R.id.delux_imageButton5).setSelected(true);
			break;
		case R.id.delux_imageButton6:
			goPrev();
			break;
		case R.id.delux_imageButton7:
			// The slideshow button opens a separate activity with the folder and the current
			// index; the index it returns is applied in onActivityResult.
			Intent i = new Intent(this, delux_SlideswapeAct.class);
			i.putExtra("picsPath", parent);
			i.putExtra("currentImgIndex", pager.getCurrentItem());
			startActivityForResult(i, SLIDESHOW);
			break;
		case R.id.delux_imageButton8:
			goNext();
			break;
		case ACTION_DELETE:
			compat.dismiss();
			Delete(pager.getCurrentItem());
			break;
		case ACTION_ROTATE:
			compat.dismiss();
			rotatePicsPopup();
			break;
		case ACTION_SHARE:
			compat.dismiss();
			System.out.println("sharingggggggggggggggggggggggggggggg");
			Share(pager.getCurrentItem());
			break;
		case ACTION_SET:
			compat.dismiss();
			SetAs(pager.getCurrentItem());
			break;
		case ACTION_UNHIDE:
			compat.dismiss();
			System.out.println("--------------on Click---------------------");
			// A null path makes unhideMenu look up where the file came from.
			unhideMenu(null);
			break;
		case ACTION_INFO:
			compat.dismiss();
			delux_CalculatorAct.showFileDetails(getFilePath(pager.getCurrentItem()), this);
			break;
		}
	}

	private void rotatePicsPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(r.getStringArray(R.array.gallery_rotate_popup),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						default:
							dialog.dismiss();
							break;
						}
					}

				});
		builder.create().show();
	}

	@SuppressLint("NewApi")
	private void startSlideshow() {
		
		// setSlideshow runs only once, on the first start; later starts reuse its handler,
		// runnable and settings.
		if(slideshowRunnable == null){
			setSlideshow();
		}
		
		
		// The snapshot is taken before any shuffle so stopSlideshow can restore the order.
		origFiles = new ArrayList<String>(delux_Constant.files);

		if (slideshowOrder == SLIDESHOW_RANDOM) {
			// Shuffling in place moves file names to new indexes, and notifyDataSetChanged
			// rebuilds every page because getItemPosition returns POSITION_NONE.
			Collections.shuffle(delux_Constant.files, new Random(System.currentTimeMillis()));
			adapter.notifyDataSetChanged();
		}

		linearLayout.setVisibility(View.GONE);
		getSupportActionBar().hide();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);

		isSlideshowOn = true;
		timer = new Timer();
		// Timer ticks run on the timer's own thread, so each tick posts the step to handler, which
		// runs it on the thread that created it in setSlideshow.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				handler.post(slideshowRunnable);
			}
		}, slideshowDuration, slideshowDuration);
	}

	/**
	 * Needs timer and origFiles from startSlideshow; onClick only calls it while isSlideshowOn is
	 * true.
	 */
	private void stopSlideshow() {
		timer.cancel();
		linearLayout.setVisibility(View.VISIBLE);
		getSupportActionBar().show();
		isSlideshowOn = false;

		// The position is looked up before the list is replaced, so the pager stays on the same
		// picture: if a shuffled list shows "b" and the original order is [a, b, c], pos is 1.
		int pos = origFiles.indexOf(delux_Constant.files.get(pager.getCurrentItem()));
		delux_Constant.files = new ArrayList<String>(origFiles);
		adapter.notifyDataSetChanged();
		pager.setPageTransformer(false,
				PhotoViewPager.PageAnimations.ICSgalleryTransformer());
		pager.setCurrentItem(pos, false);

	}
	/**
	 * Creates the handler on the calling thread's looper and reads order, animation and duration
	 * from prefs. An animation other than "fade" or "zoom" falls back to the depth transformer.
	 */
	private void setSlideshow() {
		handler = new Handler();
		slideshowRunnable = new Runnable() {
			public void run() {
				int pos = pager.getCurrentItem();
				// Wraps around: with 5 files at position 4, pos becomes -1, so the next page is 0.
				if (pos == delux_Constant.files.size() - 1)
					pos = -1;
				pager.setCurrentItem(pos + 1, true);
			}

		};
		slideshowOrder = prefs.slideshowOrder().equals("random") ? SLIDESHOW_RANDOM
				: SLIDESHOW_SEQUENTIAL;
		
		String anim = prefs.slideshowAnim();
		if(anim.equals("fade"))
			pager.setPageTransformer(false,
					PhotoViewPager.PageAnimations.fadePageTransformer());
		else if(anim.equals("zoom"))
			pager.setPageTransformer(false,
					PhotoViewPager.PageAnimations.zoomPageTransformer());
		else
			pager.setPageTransformer(false,
					PhotoViewPager.PageAnimations.depthPageTransformer());
		slideshowDuration = prefs.slideshowDuration();
	}

	/**
	 * Pages are inflated views tagged with their file name; the tag is how loaders, page selection
	 * and touch handling find a page.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		LayoutInflater mInflater;

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			PhotoView photoView = (PhotoView) ((View) view)
					.findViewById(R.id.delux_photo_view);
			photoView.clear();

			// Removes and recycles the page's full bitmap, so pictures scrolled out of the pager's
			// window stop holding memory.
			removeFromCache((String) ((View) view).getTag());
			container.removeView((View) view);
		}

		@Override
		public int getCount() {
			System.out.println("~~~~~~~~~size~~~~~~~~~~~~~>>>>>>>>>>"+delux_Constant.files.size());
			return delux_Constant.files != null ? delux_Constant.files.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
			// which is needed because delete, unhide and shuffle move names to other indexes.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			System.out.println("~~~~~~~~~~~~~~~~~~~~@@@@@@@@@@@@@@@@@@@@@lllll>>>>>>>>>"+position);
			View view = mInflater.inflate(R.layout.delux_photoview, null);
			PhotoView photoView = (PhotoView) view
					.findViewById(R.id.delux_photo_view);
			photoView.setOnClickListener(delux_GalleryActivity.this);
			photoView.enableImageTransforms(true);
			// Gifs and videos get a play icon drawn over them, since a tap on them opens a player
			// instead of toggling the bars.
			if (isVideo(position))
				photoView.setVideoIcon(BitmapFactory.decodeResource(
						getResources(), R.drawable.delux_gif_play_icon));

			view.setTag(delux_Constant.files.get(position));
			((ViewPager) container).addView(view);
			// Bound once the page is tagged and added, so findAndSet can find it.
			bindPhoto(position);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public MyPagerAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private String getFilePath(int position) {
		return this.parent + File.separator + delux_Constant.files.get(position);
	}

	/**
	 * The extension comes from the decoded name, because stored names are encoded. Gif counts as
	 * video here, so it gets the play icon and no full decode.
	 */
	private boolean isVideo(int position) {
		String ext = FileUtilsAct.IO.getExt(HIPEncoder.decodeName(delux_Constant.files
				.get(position)));
		return ext != null
				&& (ext.equals("gif") || ext.equals("webm")
						|| ext.equals("mp4") || ext.equals("3gp")|| ext.equals("mkv"));
	}

	private boolean isGif(int position) {
		String ext = FileUtilsAct.IO.getExt(HIPEncoder.decodeName(delux_Constant.files
				.get(position)));
		return ext != null && ext.equals("gif");
	}

	/**
	 * Moving past either end wraps without animation: at position 0 goPrev jumps to the last page,
	 * and with 5 pages at position 4 goNext jumps to 0.
	 */
	private void goPrev() {
		if (pager.getCurrentItem() > 0) {
			pager.setCurrentItem(pager.getCurrentItem() - 1, true);
		} else
			pager.setCurrentItem(adapter.getCount() - 1, false);
	}

	private void goNext() {
		if (adapter.getCount() > pager.getCurrentItem() + 1)
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		else
			pager.setCurrentItem(0, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// The players return 1 to move to the next file and 2 to the previous; any other result
		// code leaves the pager where it is.
		case GIF: {
			switch (resultCode) {
			case 1:
				goNext();
				break;
			case 2:
				goPrev();
				break;
			}

		}
			break;
		case PICK_FOLDER: {
			if (resultCode == RESULT_OK) {
				System.out
						.println("---------------on Activivty Result---------------");
				// The picked folder arrives as the result's action string. The external storage
				// root plus "/" is stripped to make it relative, and unhideMenu adds the root back
				// for any path not starting with "/".
				unhideMenu(data.getAction().replace(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath().concat("/"), ""));
			}
			break;
		}
		case SLIDESHOW: {
			if (resultCode == RESULT_OK) {
				// The slideshow activity returns the index it stopped on as a decimal string in
				// the action.
				pager.setCurrentItem(Integer.parseInt(data.getAction()), false);
			}
		}
			break;

		}
	}

	// =====================================================================================
	// Popup Menu Operationz
	private void Delete(final int position) {
		// The position is captured when the menu item is chosen and used again after the pool task
		// ends. The thumbnail and database record are removed only if the file itself was deleted;
		// database errors are ignored. The list change runs on the UI thread, and the activity
		// finishes when the last file is gone.
		MyDialogs.deleteConfirmDialog(this,
				getString(R.string.delux_delete_photo),
				new MyDialogs.OnDeleteConfirmedListener() {

					@Override
					public void onConfirmed() {
						exec.execute(new Runnable() {
							@Override
							public void run() {
								File file = new File(getFilePath(position));
								if (FileUtilsAct.IO.deleteFile(file)) {
									FileUtilsAct.IO.deleteFile(new File(
											getThumbsPath(position)));
									try {
										MediaDatabase.getDatabase(
												delux_GalleryActivity.this)
												.deleteItems(file, MediaDatabase.MediaTypes._pictures);
									} catch (Exception e) {
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											delux_Constant.files.remove(position);
											adapter.notifyDataSetChanged();
											setPhotoCounter();
											if (delux_Constant.files.size() == 0)
												finish();
										}
									});
								}
							}
						});
					}
				});
	}

	/**
	 * Copies the hidden file to a ".temp" folder on external storage under its decoded name and
	 * offers that copy through an ATTACH_DATA chooser. The app's SetWallpaper activity is added as
	 * an extra initial choice. setAsIntent is built on a pool thread and started on the UI thread.
	 */
	private void SetAs(final int position) {
		showToast(R.string.delux_setting_as_wallpaper_please_wait);
		exec.execute(new Runnable(){@Override
			public void run() {
			System.out.println("Set As in imagessssssssssssssssssssssssss");
			File tempDir = new File(Environment.getExternalStorageDirectory(), ".temp");
			tempDir.mkdirs();
			final File dst = new File(tempDir,
					HIPEncoder.decodeName(delux_Constant.files.get(position)));
			System.out.println("Set As in imagessssssssssssssssssssssssss11111");
			if (FileUtilsAct.IO.copyFile(new File(getFilePath(position)), dst, true)) {
				System.out.println("AAll time ander aavyu in set images ma");
				setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				System.out.println("Set As in imagessssssssssssssssssssssssss22222");
				Uri uri = Uri.fromFile(dst);
				setAsIntent.setDataAndType(uri, "image/jpeg");
				
			
				setAsIntent.putExtra("setWallpaper", true);
				
				final Intent wallpaperIntent = new Intent(delux_GalleryActivity.this, SetWallpaper.class);
				
				wallpaperIntent.setDataAndType(uri, "image/jpeg");
				
				
				setAsIntent = Intent.createChooser(setAsIntent, "Set as ?");
				System.out.println("Set As in imagessssssssssssssssssssssssss33333");
				setAsIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{wallpaperIntent});
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						System.out.println("Set As in imagessssssssssssssssssssssssss4444");
						startActivity(setAsIntent);
					}
				});
			} else
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showError(R.string.delux_error_set_wallpaper);
					}
				});
		}});
	}

	/**
	 * Works like SetAs: the file is copied under its decoded name to ".temp" and that copy is sent
	 * with ACTION_SEND. Two intents with custom actions and the same stream are added as extra
	 * initial choices in the chooser. A failed copy shows an error on the UI thread.
	 */
	private void Share(final int position) {
		showToast(R.string.delux_sharing_file_please_wait);

		exec.execute(
				new Runnable() {
					@Override
					public void run() {
						System.out
								.println("sharingggggggggggggggggggggg111111111111111122222222222222");
						File file = new File(Environment
								.getExternalStorageDirectory(), ".temp");
						file.mkdirs();
						final File dst = new File(file,
								HIPEncoder.decodeName(delux_Constant.files.get(position)));
						if (FileUtilsAct.IO.copyFile(new File(getFilePath(position)), dst,
								true)) {
							Intent intent = new Intent(Intent.ACTION_SEND);

							intent.setType("image/jpg");

							intent.putExtra(Intent.EXTRA_STREAM, Uri
									.fromFile(dst));

							Intent whatsAppHappyBdayIntent = new Intent(
									"android.intent.action.SEND_MSG");
							whatsAppHappyBdayIntent.putExtra(
									Intent.EXTRA_STREAM, Uri.fromFile(dst));
							whatsAppHappyBdayIntent.setType("image/jpg");

							Intent mailIntent = new Intent(
									"android.intent.action.SEND_CUSTOM");
							mailIntent.putExtra(Intent.EXTRA_STREAM, Uri
									.fromFile(dst));
							mailIntent.setType("image/*");

							final Intent chooser = Intent.createChooser(intent,
									"Send via");
							chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
									new Intent[] { whatsAppHappyBdayIntent,
											mailIntent });
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									startActivity(chooser);
								}
							});
						} else
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showError(R.string.delux_error_share_image);
								}
							});
					}
				});
	}

	Intent setAsIntent;

	private void removeFromCache(String path) {
		Bitmap bitmap = MemoryCache.remove(path);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Asks the current page's PhotoView whether it can still pan left or right at the touch point
	 * and turns the two answers into NONE, LEFT, RIGHT or BOTH for the pager. It also starts
	 * binding the current page if that has not happened yet.
	 */
	@Override
	public PhotoViewPager.InterceptType onTouchIntercept(float origX, float origY) {
		View view = pager.findViewWithTag(delux_Constant.files.get(pager
				.getCurrentItem()));
		if (view == null) {
			return PhotoViewPager.InterceptType.NONE;
		}

		PhotoView photoView = (PhotoView) view
				.findViewById(R.id.delux_photo_view);
		boolean move_left = photoView.interceptMoveLeft(origX, origY);
		boolean move_right = photoView.interceptMoveRight(origX, origY);

		if (!photoView.isPhotoBound()) {
			bindPhoto(pager.getCurrentItem());
		}

		if (move_left) {
			if (move_right)
				return PhotoViewPager.InterceptType.BOTH;
			return PhotoViewPager.InterceptType.LEFT;
		}
		if (move_right)
			return PhotoViewPager.InterceptType.RIGHT;

		return PhotoViewPager.InterceptType.NONE;

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@SuppressWarnings("deprecation")
	public void unhideMenu(String path){
		if(path == null){
			System.out.println("-----------------UnHide in Gallery-------------"+parentFile.getName());
			path = MediaDatabase.getDatabase(this).getUnhidePath(parentFile.getName(),delux_Constant.files.get(pager.getCurrentItem()),MediaDatabase.MediaTypes._pictures);
    		if(path == null)    
    		path = new File(parent).getName();
    	}
    	if(!path.startsWith("/"))
    		path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
	    MyDialogs.unhideDialog(this, path, new MyDialogs.OnSelectionListener() {
			@Override
			public void onSelected(String folderName) {
				// The file is moved, not copied, to the chosen folder under its decoded name as
				// returned by newFileName. It is then registered in MediaStore, and its database
				// record and thumbnail are removed before it leaves the list.
				final int pos = pager.getCurrentItem();
					String name = delux_Constant.files.get(pos);
					final File src = new File(parent, name);
					File f = new File(folderName); 
					if(!f.exists()) f.mkdirs();
					File dst = FileUtilsAct.IO.newFileName(new File(f, HIPEncoder.decodeName(name)));
					if(FileUtilsAct.IO.renameFile(src,dst, false)){
						ContentValues v = new ContentValues(); 
						v.put(MediaStore.Images.Media.DATA, dst.getPath());
						v.put(MediaStore.Images.Media.TITLE, dst.getName());
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,v);
						try{
						MediaDatabase.getDatabase(delux_GalleryActivity.this).deleteItems(src,MediaDatabase.MediaTypes._pictures);
						}catch(Exception e){}
						new File(parent, ".thumbs/"+name).delete();
						delux_Constant.files.remove(pos);
						adapter.notifyDataSetChanged();
						setPhotoCounter();
						if(delux_Constant.files.size() == 0) finish();
						else {
							// After a removal, the page now at the current index may hold another
							// file, so it is bound again.
							bindPhoto(pager.getCurrentItem());
						}
					}
					else
						showToast(R.string.delux_error_unhide_files);
				
			}
			
			@Override
			public void onDismissed() {
				
				
			}
			
			@Override
			public void onCancelled() {
				// Cancelling opens the folder picker, whose result comes back through PICK_FOLDER
				// and calls this method again with the chosen path.
				startActivityForResult(new Intent(delux_GalleryActivity.this, FolderSelectionAct.class), PICK_FOLDER);
			}
		});
	}

}
