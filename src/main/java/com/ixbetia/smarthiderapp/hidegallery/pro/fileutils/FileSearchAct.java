/*
 * Walks a directory tree on a background thread, looking for entries whose name equals fileName
 * exactly. Each match, and then the end of the walk, is reported to a listener through a Handler,
 * so the callbacks run on the thread that constructed the object. startSearch starts the thread
 * and doSearch recurses depth-first. Because the Handler is created in the constructor, that
 * thread needs a Looper.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.fileutils;

import android.os.Handler;
import android.util.Log;

import java.io.File;

public class FileSearchAct
{

    public String fileName;
    public String scanInFolder;
    public String currentFile, finishFile;
    // listener
    public fileSearchListener listener;
    // Handler to perform UI task
    private Handler handle;
    public boolean isFolder;
	
    Runnable onFinish= new Runnable()
    {
    	
	@Override
	public void run()
	{
	    listener.onFinish();
	}
    };
    

    public interface fileSearchListener
    {
    	
	public void onUpdate(String currentPath);
	public void onFinish();
    }
    
    private Runnable getUpdateRunnable(final String path)
    {
	return new Runnable()
	{
	    @Override
	    public void run()
	    {
		listener.onUpdate(path);
	    }
	};
	
    }
    
    public FileSearchAct(String file, boolean isFolder, String scanInFolder, fileSearchListener callback)
    {
	super();
	this.fileName = file;
	this.isFolder=isFolder;
	this.scanInFolder=scanInFolder;
	this.listener = callback;
	// new Handler() binds to the calling thread's Looper and throws if that thread has none.
	handle=new Handler();
	Log.i("FileSearch","Searching for "+fileName);
    }
    
    public void doSearch(File parent)
    {
	// Null or unreadable directories are skipped silently, and a null listFiles result (I/O error)
	// ends this branch.
	if(parent!=null && parent.canRead())
	{
	    		File[] children=parent.listFiles();
	    		if(children==null)
	    		    return;
	    		
	    		for(File f:children)
	    		{
	    		    if(f.isDirectory())
	    		    {
	    			
	    			// In folder mode a matching directory is reported and not descended into;
	    			// every other directory is searched recursively.
	    			if(isFolder && f.getName().equals(fileName))
	    			{
	    			   handle.post(getUpdateRunnable(f.getAbsolutePath()));
	    			}else
	    			{
	    			    doSearch(f);    
	    			}
	    			
	    		    }else
	    		    {
	    			// Files are matched by exact, case-sensitive name whether or not isFolder is
	    			// set.
	    			if(f.getName().equals(fileName))
	    			    handle.post(getUpdateRunnable(f.getAbsolutePath()));
	    		    }
	    		}
	    	}
    }
    
    public void startSearch()
    {
	new Thread(){
	    
	    @Override
	    public void run()
	    {
		File parent=new File(scanInFolder);
		Log.i("FileSearch","scanning:"+scanInFolder);
		doSearch(parent);
		// Posted after the walk returns, so it queues behind every update runnable on the same
		// Handler and onFinish arrives last.
		handle.post(onFinish);
	    }
	}.start();
    }
}
