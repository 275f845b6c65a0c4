/*
 * Provides one app-wide loader that shows local bitmaps in image views using a single background
 * thread. DisplayImage records the wanted path per view and either sets a cached bitmap at once or
 * submits a PhotosLoader task. That task rebuilds a missing thumbnail file when it can, decodes
 * the path, caches the result and posts a BitmapDisplayer to the handler. imageViewReused is
 * checked before decoding, after decoding and again on the handler thread. As a result, a view
 * that has since asked for another path is not overwritten with a stale bitmap.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewLoader
{

    /**
     * The single shared instance, created lazily by getInstance under syncObject.
     */
    private static NewLoader loader;
    private ExecutorService executorService;
    private Handler handler;
    private Map imageViews;
    private static final Object syncObject = new Object();
    private ImageUtils imageUtils;

    private NewLoader(Context context)
    {
	// One worker, so requests are decoded one at a time in submission order.
	executorService = Executors.newFixedThreadPool(1);
	// Bound to the looper of the thread that first calls getInstance; BitmapDisplayer runs there.
	handler = new Handler();
	imageViews = Collections
		.synchronizedMap(new WeakHashMap());
	imageUtils = ImageUtils.getInstance(context);
    }

    private Bitmap getBitmap(String path)
    {
	// from memory cache
	Bitmap b = MemoryCache.get(path);
	if (b == null)
	{
	    // Missing thumbnails are rebuilt only when ImageUtils gave an instance; decoding runs
	    // either way.
	    if (imageUtils != null)
	    {
		File file = new File(path);
		// For a missing file, a thumbnail is built from the same name two levels up and saved into
		// the file's folder. For /a/b/c/x.jpg, the source is /a/b/x.jpg and the output goes to
		// /a/b/c. A missing album cover (.thumbnail) is built from the album's first picture.
		if (!file.exists() && file.getName().equals(".thumbnail"))
		{
		    File[] pics = HIPEncoder.Sort.sort(file.getParentFile().listFiles(FileUtilsAct.Filters.nonHiddenFileFilter()), 0);
		    if (pics.length > 0)
			ImageUtils.createAndSaveThumbnailFullPath(pics[0].getAbsolutePath(),
				ImageUtils.albumThumbSize, path, 0);
		}
		else if (!file.exists())
		{
		    File thumb = new File(file.getParentFile().getParent(),
			    file.getName());
		    ImageUtils.createAndSaveThumbnail(thumb.getAbsolutePath(),
			    ImageUtils.photosThumbSize, file.getParent(), 0);
		}
	    }
	    b = ImageUtils.decodeLocalBitmap(path, 300, 0);
	}
	return b;
    }

    public static NewLoader getInstance(Context context)
    {
	synchronized (syncObject)
	{
	    // Later calls return the first instance and ignore their context.
	    if (loader == null)
		loader = new NewLoader(context);
	    return loader;
	}
    }

    private void queuePhoto(String url, ImageView imageView)
    {
	PhotoToLoad p = new PhotoToLoad(url, imageView);
	executorService.submit(new PhotosLoader(p));
    }

    public void DisplayImage(String url, ImageView imageView)
    {
	// Saved before loading so imageViewReused can compare the view's request against it.
	imageViews.put(imageView, url);
	Bitmap bitmap = MemoryCache.get(url);
	System.out.println("~~~~~~~~~~~~~~~~~>>>>>>>>>>>>>bitmap >>>>" + bitmap);
	if (bitmap != null)
	{
	    System.out.println("var3 Photos in Disply Images in New Loader Class");
	    imageView.setImageBitmap(bitmap);
	}
	else
	{
	    System.out.println("Queue Photos in Disply Images in New Loader Class");
	    queuePhoto(url, imageView);
	    imageView.setImageBitmap(null);
	}
    }

    /**
     * True when the view has no recorded path or now wants a different one, e.g. a recycled row
     * that switched from a.jpg to b.jpg.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad)
    {
	String tag = (String) imageViews.get(photoToLoad.imageView);
	if (tag == null || !tag.equals(photoToLoad.url))
	    return true;
	return false;
    }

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

    class PhotosLoader implements Runnable
    {

	PhotoToLoad photoToLoad;

	PhotosLoader(PhotoToLoad photoToLoad)
	{
	    this.photoToLoad = photoToLoad;
	}

	@Override
	public void run()
	{
	    Bitmap bmp;
	    try
	    {
		// Skips the decode entirely when the view has already moved on.
		if (imageViewReused(photoToLoad))
		    return;
		bmp = getBitmap(photoToLoad.url);
		// Cached even if the view has moved on, so a later request for this path hits the cache.
		MemoryCache.put(photoToLoad.url, bmp);

		if (imageViewReused(photoToLoad))
		    return;

		BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp,
			photoToLoad);

		handler.post(bmpDisplayer);
	    }
	    catch (Throwable th)
	    {
		th.printStackTrace();
	    }
	}
    }

    class BitmapDisplayer implements Runnable
    {

	Bitmap bitmap;
	PhotoToLoad photoToLoad;

	public BitmapDisplayer(Bitmap b, PhotoToLoad p)
	{
        System.out.println("Bitmap Disply In new Loader " + photoToLoad);
	    bitmap = b;
	    photoToLoad = p;
	}

	public void run()
	{

	    // Checked again on the handler thread, since the view may have been rebound after the task
	    // posted.
	    if (imageViewReused(photoToLoad))
		return;
	    // A failed decode clears the view rather than leaving an old bitmap.
	    if (bitmap != null)
		photoToLoad.imageView.setImageBitmap(bitmap);
	    else
		photoToLoad.imageView.setImageBitmap(null);
	}
    }
}
