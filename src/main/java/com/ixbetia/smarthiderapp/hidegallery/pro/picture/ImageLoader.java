/*
 * Loads bitmaps for image views off the UI thread. DisplayImage records the path each view wants
 * and shows a cached bitmap at once. On a cache miss it pushes a request onto a shared stack and
 * starts the single PhotosLoader thread the first time. That thread pops requests newest first,
 * decodes or thumbnails the file, and stores the result in MemoryCache. It posts the bitmap to the
 * view's activity only if the view still wants that same path. stopThread interrupts the loader
 * thread and shuts down the pool.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MyThumbUtil;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader
{

    ExecutorService exec;
    /**
     * Maps each view to the last path requested for it, so a result for an older path is dropped
     * once a recycled view has moved on. Weak keys let an entry go once its view is collected. The
     * synchronized wrapper matters because the loader thread reads this map while the UI thread
     * writes it.
     */
    private Map imageViews = Collections
	    .synchronizedMap(new WeakHashMap());
    PhotosLoader photoLoaderThread;
    /**
     * Requests waiting for the loader thread; its stack is also the lock and monitor that both
     * threads use.
     */
    PhotosQueue photosQueue = new PhotosQueue();
    /**
     * When true, getBitmap builds a 128-pixel square thumbnail instead of a scaled full decode.
     */
    private boolean loadThumb = false;

    public ImageLoader(Context context)
    {
	exec = Executors.newFixedThreadPool(2);
	// Created here but only started by the first queuePhoto call.
	photoLoaderThread = new PhotosLoader();
	photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    public ImageLoader(Context context, int threadPriority)
    {
	exec = Executors.newFixedThreadPool(2);
	photoLoaderThread = new PhotosLoader();
	photoLoaderThread.setPriority(threadPriority);
    }

    // Constructor to load thumb
    public ImageLoader(Context context, Boolean loadThumbnail)
    {

	exec = Executors.newFixedThreadPool(2);
	// Thumbnail mode is switched on whatever value loadThumbnail carries.
	loadThumb = true;
	photoLoaderThread = new PhotosLoader();
	photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    /**
     * Returns null when the file is missing or when the bounds read fails. The scale doubles while
     * half of both sides is 240 or more: 1000x800 decodes at 1/2 (500x400), and 400x1000 decodes
     * at full size, since 200 is below 240.
     */
    private Bitmap decodeFile(File f)
    {
	Bitmap bitmap = null;
	try
	{
	    int width_tmp, height_tmp;
	    try
	    {
		// decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FileInputStream(f), null, o);
		width_tmp = o.outWidth;
		height_tmp = o.outHeight;
	    }
	    catch (FileNotFoundException | Error e)
	    {
		return bitmap;
	    }

	    final int requiredSize = 240;
	    int scale = 1;
	    // halves the size until one side would drop below the required size
	    while (width_tmp / 2 >= requiredSize && height_tmp / 2 >= requiredSize)
	    {
		width_tmp /= 2;
		height_tmp /= 2;
		scale *= 2;
	    }
	    // true once halved, so every image is decoded
	    if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize)
	    {
		// decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null,
			o2);
	    }
	}
	catch (Exception ex)
	{
	}
	return bitmap;
    }

    private Bitmap getBitmap(String path)
    {
	// from memory cache
	Bitmap b = MemoryCache.get(path);
	// A hit here happens when an earlier request for the same path already filled the cache; only
	// a miss reads the file.
	if (b == null)
	{

	    if(loadThumb){

		b=MyThumbUtil.getSquareThumbnail(path, 128);
	    }else{
		b = decodeFile(new File(path));
	    }
	}
	return b;
    }

    private void queuePhoto(String url, Activity activity, ImageView imageView)
    {
	// Drops older pending requests for this view first, so a recycled view loads only its newest
	// path.
	photosQueue.Clean(imageView);
	PhotoToLoad p = new PhotoToLoad(url, imageView);
	// Push and notify under the stack's lock so the loader thread, waiting on that same object,
	// wakes for the new item.
	synchronized (photosQueue.photosToLoad)
	{
	    photosQueue.photosToLoad.push(p);
	    photosQueue.photosToLoad.notifyAll();
	}

	// start thread if it's not started yet
	if (photoLoaderThread.getState() == Thread.State.NEW)
	    photoLoaderThread.start();
    }

    public void DisplayImage(String url, Activity activity, ImageView imageView)
    {
	// Recorded before any load so the loader thread can tell whether this view still wants url
	// when the bitmap arrives.
	imageViews.put(imageView, url);
	Bitmap bitmap = MemoryCache.get(url);

	if (bitmap != null)
	    imageView.setImageBitmap(bitmap);
	else
	{
	    queuePhoto(url, activity, imageView);
	    // Cleared while loading so the view doesn't keep showing the bitmap of its previous path.
	    imageView.setImageBitmap(null);
	}
    }

    /**
     * Same as the overload above, except the placeholder is a drawable resource instead of an
     * empty view.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView, int loaderResource)
    {
	imageViews.put(imageView, url);
	Bitmap bitmap = MemoryCache.get(url);
	if (bitmap != null)
	    imageView.setImageBitmap(bitmap);
	else
	{
	    queuePhoto(url, activity, imageView);
	    imageView.setImageResource(loaderResource);
	}
    }

    /**
     * Interrupting ends the loader thread either while it waits on an empty queue or after its
     * current item.
     */
    public void stopThread()
    {
	photoLoaderThread.interrupt();
	exec.shutdownNow();
    }

    // Task for the queue
    private class PhotoToLoad
    {
	public String url;
	public ImageView imageView;

	public PhotoToLoad(String u, ImageView i)
	{
	    url = u;
	    imageView = i;
	}
    }

    class PhotosQueue
    {
	/**
	 * A stack, so the most recently queued request is served first: queue A, B, C and C loads
	 * before B and A.
	 */
	private Stack photosToLoad = new Stack();

	public void Clean(ImageView image)
	{
	    try {

		// The index only advances when nothing was removed, because a removal shifts the next
		// element into slot i.
		for (int i = 0; i < photosToLoad.size();)
		    if (((PhotoToLoad) photosToLoad.get(i)).imageView == image)
			photosToLoad.remove(i);
		    else
			++i;

	    	} catch (Exception e) {
	    	}
	}

    }

    class PhotosLoader extends Thread
    {
	public void run()
	{
	    // Each pass handles one request; any exception other than an interrupt drops that request
	    // and the loop goes on.
	    while (true) try {
		// thread waits until there are images in the
		// queue to be retrieved
		    synchronized (photosQueue.photosToLoad)
		    {
			while (photosQueue.photosToLoad.size() == 0) photosQueue.photosToLoad.wait();
		    }

		PhotoToLoad photoToLoad;
		synchronized (photosQueue.photosToLoad)
		{
		    photoToLoad = (PhotoToLoad) photosQueue.photosToLoad.pop();
		}
		Bitmap bmp = getBitmap(photoToLoad.url);
		MemoryCache.put(photoToLoad.url, bmp);
		String tag = (String) imageViews
			.get(photoToLoad.imageView);
		// Shows the bitmap only when the view's latest path still matches; the bitmap is cached
		// either way for later hits.
		if (tag.equals(photoToLoad.url))
		{
		    BitmapDisplayer bmpDisplayer = new BitmapDisplayer(
			    bmp, photoToLoad.imageView);
		    // The view's context must be an Activity so the result can be posted to its UI thread.
		    Activity a = (Activity) photoToLoad.imageView
			    .getContext();
		    a.runOnUiThread(bmpDisplayer);
		}
		// Catches an interrupt that arrived while the item was being decoded.
		if (Thread.interrupted()) return;
	    } catch (InterruptedException e) {
		return;
	    } catch (Exception e) {
		
	    }
	}
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
	Bitmap bitmap;
	ImageView imageView;

	public BitmapDisplayer(Bitmap b, ImageView i)
	{
	    bitmap = b;
	    imageView = i;
	}

	public void run()
	{
	    // A null bitmap, from a failed decode, leaves the placeholder in place.
	    if (bitmap != null)
		imageView.setImageBitmap(bitmap);
	}
    }

    /**
     * Performs one request the same way the loader thread does, as a task for an executor, and
     * also tolerates a view with no recorded path.
     */
    class Loader implements Runnable
    {
	PhotoToLoad photoToLoad;

	public Loader(PhotoToLoad photo)
	{
	    photoToLoad = photo;
	}

	public void run()
	{
	    Bitmap bitmap = getBitmap(photoToLoad.url);
	    MemoryCache.put(photoToLoad.url, bitmap);
	    String tag = (String) imageViews.get(photoToLoad.imageView);
	    if (tag != null && tag.equals(photoToLoad.url))
	    {
		BitmapDisplayer bd = new BitmapDisplayer(bitmap,
			photoToLoad.imageView);
		Activity a = (Activity) photoToLoad.imageView.getContext();
		a.runOnUiThread(bd);
	    }
	}
    }
}
