/*
 * Loads drawable-resource bitmaps into ImageViews, decoding them on one background thread.
 * DisplayImage records which resource id each view now wants and shows a bitmap from
 * delux_VaultCacheAct at once when there is one. Otherwise it pushes a request onto a stack that
 * is guarded by that stack's own monitor. The worker thread waits on that stack and pops the
 * newest request. It decodes or fetches the bitmap, stores it in the shared cache, and posts it to
 * the UI thread only if the view still wants that id. The thread starts on the first queued
 * request and ends through stopThread.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class delux_ImageLoaderAct {
    /**
     * Weak keys let discarded views be collected. Each view maps to the id most recently asked of
     * it, so the worker can drop a result for a cell that a grid has since rebound.
     */
    private Map imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());
    /**
     * A single worker per loader instance, started lazily by queuePhoto.
     */
    PhotosLoader photoLoaderThread = new PhotosLoader();
    PhotosQueue photosQueue = new PhotosQueue();

    private Resources res;

    public delux_ImageLoaderAct(Context context) {
        // Priority 4 is one step below Thread.NORM_PRIORITY (5), so decoding yields to the UI
        // thread.
        photoLoaderThread.setPriority(4);
        this.res = context.getResources();
    }
    public delux_ImageLoaderAct( Context context,int threadPriority) {
        photoLoaderThread.setPriority(threadPriority);
        this.res = context.getResources();
    }

    /**
     * A cache hit is shown synchronously. On a miss the view is cleared and filled later on the UI
     * thread, once the worker has decoded the resource.
     */
    public void DisplayImage(Integer id, Activity activity, ImageView imageView) {
        imageViews.put(imageView, id);
        Bitmap bitmap = delux_VaultCacheAct.get(id);

        if(bitmap!=null){
            imageView.setImageBitmap(bitmap);
        }else{
            queuePhoto(id, activity, imageView);
            imageView.setImageBitmap( null );
        }


    }


	/**
	 * Same flow, but on a miss the view shows the defaultid drawable until the decoded bitmap
	 * arrives.
	 */
	public void DisplayImage(int id, Activity activity, ImageView imageView, int defaultid) {
		imageViews.put(imageView, id);
		Bitmap bitmap = delux_VaultCacheAct.get(id);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(id, activity, imageView);
			imageView.setImageResource(defaultid);
		}
	}

    private void queuePhoto(Integer id, Activity activity, ImageView imageView) {

        // Drops older pending requests for this view, so a recycled cell is loaded only for its
        // newest id.
        photosQueue.Clean(imageView);
        PhotoToLoad p = new PhotoToLoad(id, imageView);
        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            // Wakes the worker if it is blocked in wait() on the empty stack.
            photosQueue.photosToLoad.notifyAll();
        }

        // A Thread may be started only once, so start is called only while it is still NEW.
        if (photoLoaderThread.getState() == Thread.State.NEW)
            photoLoaderThread.start();
    }

    /**
     * Checks the shared cache first and decodes only on a miss. id must be a drawable resource id
     * in res.
     */
    private Bitmap getBitmap(Integer id) {


        Bitmap  b = delux_VaultCacheAct.get(id);
        if (b == null) {
            b = BitmapFactory.decodeResource(res, id);
        }

        return b;
    }

    private void clearCache() {
    }

    /**
     * The worker exits through InterruptedException if it is waiting, or at its
     * Thread.interrupted() check after finishing the current item.
     */
    public void stopThread() {
        photoLoaderThread.interrupt();
    }

    // Task for the queue
    private class PhotoToLoad {
        public Integer id;
        public ImageView imageView;

        public PhotoToLoad(Integer u, ImageView i) {
            id = u;
            imageView = i;
        }
    }

    /**
     * A Stack, so requests are served last-in-first-out and the most recently bound views load
     * first.
     */
    class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        public void Clean(ImageView view) {
            try {
                // j advances only when nothing is removed, because removal shifts later items
                // down. For example, [A, v, v, B] with view v gives j=0 keep A, j=1 remove, j=1
                // remove, j=1 keep B.
                for (int j = 0; j < photosToLoad.size();) {
                    if (photosToLoad.get(j).imageView == view)
                        photosToLoad.remove(j);
                    else
                        ++j;
                }
            } catch (Exception e) {
            }
        }
    }

    class PhotosLoader extends Thread {
        public void run() {
            // Each pass waits for work, pops one request, decodes and caches it, then hands it to
            // the UI thread if still wanted.
            while (true) try {
                    synchronized (photosQueue.photosToLoad) {
                        while (photosQueue.photosToLoad.size() == 0) photosQueue.photosToLoad.wait();
                    }
                PhotoToLoad photoToLoad;
                synchronized (photosQueue.photosToLoad) {
                    photoToLoad = photosQueue.photosToLoad.pop();
                }
                Bitmap bmp = getBitmap(photoToLoad.id);
                // A null decode result is stored too, but delux_VaultCacheAct.get reports it as a
                // miss.
                delux_VaultCacheAct.put(photoToLoad.id,bmp);
                // If the view was rebound to another id while decoding ran, the bitmap stays
                // cached but is not shown.
                Integer tag = (Integer) imageViews.get(photoToLoad.imageView);
                if (tag.equals(photoToLoad.id)) {
                    BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
                    // Requires the view to have been inflated with an Activity context, since
                    // runOnUiThread is needed.
                    Activity a = (Activity) photoToLoad.imageView.getContext();

                    a.runOnUiThread(bd);
                }

                // Thread.interrupted() also clears the flag. An interrupt that arrives while not
                // waiting ends the loop here.
                if (Thread.interrupted()) return;
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
            }
        }
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;

        public BitmapDisplayer(Bitmap b, ImageView i) {
            bitmap = b;
            imageView = i;
        }

        /**
         * A null bitmap leaves whatever the view currently shows.
         */
        public void run() {
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
        }
    }
}
