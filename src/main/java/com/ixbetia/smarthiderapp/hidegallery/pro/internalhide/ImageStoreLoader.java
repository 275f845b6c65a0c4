/*
 * Loads image and video thumbnails into ImageViews, serving them from MemoryCache when possible
 * and otherwise handing the work to one background thread. The display methods record which path
 * each view should show, then either set the cached bitmap or push a request onto a shared stack
 * and wake the loader. The loader waits on that stack, builds the newest request's thumbnail,
 * caches it, and posts it to the UI thread only if the view is still bound to that path.
 * stopThread ends the loader loop.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.internalhide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.ImageUtils;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class ImageStoreLoader {

	 /**
	  * Maps each ImageView to the path it should currently show. The weak keys let discarded views
	  * be collected, and the synchronized wrapper covers access from callers and from the loader
	  * thread.
	  */
	 private Map imageViews = Collections.synchronizedMap(new WeakHashMap());

	 PhotosQueue photosQueue = new PhotosQueue();
	 PhotosLoader photoLoaderThread = new PhotosLoader();
	 private ContentResolver cr;

	 public ImageStoreLoader(Context context) {
		 ImageUtils.getInstance(context);
		 photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
	 }
	 public ImageStoreLoader(Context context,ContentResolver cr) {
		 this.cr = cr;
		 photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		 ImageUtils.getInstance(context);
	 }

	 private void DisplayThumb(long id,boolean isVideo,int rotation, String filepath,Activity a,
	     ImageView imageView) {
	 
		 
		 // Recorded before the cache check, so a pending load for an older path on this view is
		 // not shown when it finishes.
		 imageViews.put(imageView, filepath);
		 Bitmap bitmap = MemoryCache.get(filepath);
		 
		 
		 
		 System.out.println("--------------Bitmap 11111111111111111"+bitmap);
		 if (bitmap != null) {
			 imageView.setImageBitmap(bitmap);
		 } else {
			 queuePhoto(id, filepath,isVideo,rotation, a, imageView);
			 // clear the old image while the thumbnail loads
			 imageView.setImageBitmap(null);
		 }
		 
		 
		 
	 }
	 /**
	  * Prefers the thumbnail the content resolver holds for id, and falls back to building a
	  * square thumbnail from the file path. The result is stored in MemoryCache under the path in
	  * either case.
	  */
	 private Bitmap getBitmap(long id , String filepath,boolean isVideo,int rotation) {
	  
		 Bitmap bitmap = null;
		 if(isVideo == false){
			 bitmap = ImageUtils.getCursorImageThumbnail(cr ,id);
			 System.out.println("~~~~~~~~~~~~~~~~~~~~~~bcbcbbcbcbcbcbbcbc ani mane ccccc>>"+bitmap);
			 if(bitmap == null){
				 bitmap = ImageUtils.getSquareImageThumbnail(filepath,160,0);
			 }
			
			 MemoryCache.put(filepath, bitmap);
		 }else{
			 bitmap =ImageUtils.getCursorVideoThumbnail(cr ,id);
			 if(bitmap == null){
				 bitmap = ImageUtils.getSquareVideoThumbnail(filepath,160);
			 }
			
			 MemoryCache.put(filepath, bitmap);
		 }
	  
		 return bitmap;
	 }

	 /**
	  * Clean removes earlier queued requests for this view before the new one is pushed.
	  */
	 private void queuePhoto(long id, String filepath,boolean isVideo,int rotation, Activity a,	     ImageView imageView) {
	  
		 photosQueue.Clean(imageView);
		 PhotoToLoad phototoload = new PhotoToLoad(id, filepath, imageView,isVideo,rotation);
		 // The push and notifyAll run under the stack's own lock, which wakes the loader if it is
		 // waiting on an empty stack. The thread is started only while it is still NEW, which is
		 // on the first request.
		 synchronized (photosQueue.photosToLoad) {
			 System.out.println("!~~~~~~~~~~~~~~~~~~~~~~~photoLoad~~~~~~~>>>>>>"+imageView);
			 photosQueue.photosToLoad.push(phototoload);
			 photosQueue.photosToLoad.notifyAll();
		 }

		 if (photoLoaderThread.getState() == Thread.State.NEW)
			 photoLoaderThread.start();
	 }
	 
	 public void DisplayImageThumb(long id, String filepath, int rotation,Activity a,  ImageView imageView){
		 DisplayThumb(id,false,rotation,filepath,a,imageView);
		 
	}
	 public void DisplayVideoThumb(long id, String filepath, Activity a,  ImageView imageView){
		 DisplayThumb(id,true,0,filepath,a,imageView);
		 
	}
	 
	 /**
	  * Interrupting a waiting loader raises InterruptedException. During a decode, the
	  * interrupted() check at the end of that pass sees it instead.
	  */
	 public void stopThread()
	 {
		 photoLoaderThread.interrupt();
	 }
	 
	 
	 class BitmapDisplayer implements Runnable
	 {
		 Bitmap bitmap;
		 ImageView imageView;
		 public BitmapDisplayer(Bitmap b, ImageView i)
		 {
			 bitmap = b;
			 imageView = i;
		 }

		 /**
		  * A null bitmap leaves the view blank, as DisplayThumb set it.
		  */
		 public void run()
		 {

			 if (bitmap != null)
				 imageView.setImageBitmap(bitmap);

		 }
	 }

	 private class PhotoToLoad {
		 public long id;
		 public String filepath;
		 public ImageView imageView;
		 boolean isVideo;
		 public int rotation;
		 public PhotoToLoad(long mediaId, String path, ImageView iv,boolean video, int rot) {
			 id = mediaId;
			 filepath = path;
			 imageView = iv;
			 isVideo = video;
			 rotation = rot;
		 }
	 }

	 class PhotosLoader extends Thread {
		 /**
		  * Stack.pop serves requests newest first. If paths A, B and C are queued, C is loaded
		  * first.
		  */
		 public void run() {
			 while (true)
			 {

					 try{
						 PhotoToLoad phototoload;
						 // Only the wait and the pop hold the lock, so queuePhoto does not block
						 // while a bitmap is decoded.
						 synchronized (photosQueue.photosToLoad)
						 {
						 System.out.println("ImageStoreLoADWEROOOOOOOOOOOOOOOOOOOOOOOOOOObvbvbvbv"+photosQueue.photosToLoad.size());
						 while (photosQueue.photosToLoad.size()==0) photosQueue.photosToLoad.wait();
						 phototoload = photosQueue.photosToLoad.pop();
						 }
						 System.out.println("ImageStoreLoADWEROOOOOOOOOOOOOOOOOOOOOOOOOO1111111111111");
						 Bitmap bmp = getBitmap(phototoload.id,phototoload.filepath, phototoload.isVideo , 0);
						 MemoryCache.put(phototoload.filepath, bmp);
						 // path currently bound to this view; skip it if the view was reused
						 String boundPath = (String) imageViews.get(phototoload.imageView);
						 try{
							 String loadedPath = phototoload.filepath;
							 // Suppose a view was bound to a.jpg and then rebound to b.jpg before
							 // a.jpg finished. Then boundPath is b.jpg, so a.jpg's bitmap is
							 // cached but not shown.
							 if (boundPath != null && boundPath.equals(loadedPath)) {
								 BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, phototoload.imageView);
								 // The view's context must be an Activity so the bitmap can be
								 // posted to its UI thread. Otherwise the ClassCastException is
								 // caught and printed.
								 Activity a = (Activity) phototoload.imageView.getContext();
								 a.runOnUiThread(bmpDisplayer);
							 }
						 }catch(Exception e){
							 e.printStackTrace();
							 System.out.println("~~~~~~~~~~~~~~~bhanchod>>>>>>>>>>>>>>>");
						 }
						 System.out.println("~~~~~~~~~~~~~~~bhanchod notify>>>>>>>>>>>>>>>"+isInterrupted());
						 // stopThread ends the loop, also when it comes during a decode
						 if (Thread.interrupted()) return;

					 }catch (InterruptedException e) {
						 return;
					 }catch (Exception e) {
						 e.printStackTrace();
						 System.out.println("catchhhhhhhhhhhhhhhhing");
					 }

			 }
		 }
	 }

	 class PhotosQueue
	 {
		 private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
		 /**
		  * Requests are matched by reference to the same ImageView instance, and exceptions raised
		  * during the scan are ignored.
		  */
		 public void Clean(ImageView image) {
			 System.out.println("~~~~~~~~~~~~~bhanchod 6e???????>>>"+photosToLoad.size());
			 for (int j=0 ; j<photosToLoad.size();j++){
				 try{
					 System.out.println("~~~~~~~~~~~~~ani mane ama ave 6e???????>>>"+photosToLoad.size());
					 if (photosToLoad.get(j).imageView==image)
						 photosToLoad.remove(j);
				 }catch (Exception e) {
					 
				}
			 }
		 }
	 }

}
