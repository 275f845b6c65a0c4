/*
 * Describes one file from a File: name, title, absolute path, size with a readable size string,
 * last-modified time and a thumbnail path under a .thumbs folder beside it.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;

import java.io.File;

public class VideoFile {
	public String fileName;
	public String title;
	public String filePath;
	public String thumbnailPath;
	public Long size;
	public String sizeStr;
	public int duration = 0;
	public long lastModified;
	public boolean isChecked;

	public VideoFile(File aFile) {
		this.fileName = aFile.getName();
		this.title = FileUtilsAct.IO.getTitle(this.fileName);
		this.filePath = aFile.getAbsolutePath();
		// For /sdcard/v/a.mp4 this yields /sdcard/v/.thumbs/a.mp4.thumb, whether or not that file
		// exists.
		this.thumbnailPath = aFile.getParent() + "/.thumbs/" + aFile.getName() + ".thumb";
		this.size = aFile.length();
		this.sizeStr = FileUtilsAct.Calculate.sizeToStr(this.size.longValue());
		this.lastModified = aFile.lastModified();

	}

	public static String getThumbnailPath(File aFile) {
		return aFile.getParent() + "/.thumbs/" + aFile.getName() + ".thumb";
	}

	/**
	 * Refreshes only the names and paths; size, sizeStr and lastModified keep their old values,
	 * and a missing thumbnail file sets thumbnailPath to an empty string.
	 */
	public void reloadFile(File aFile) {
		this.fileName = aFile.getName();
		this.title = FileUtilsAct.IO.getTitle(this.fileName);
		this.filePath = aFile.getAbsolutePath();
		this.thumbnailPath = aFile.getParent() + "/.thumbs/" + aFile.getName() + ".thumb";
		File thumbnailFile = new File(this.thumbnailPath);
		if (!thumbnailFile.exists()) {
			this.thumbnailPath = "";
		}
	}

}
