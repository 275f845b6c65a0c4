/*
 * Pairs a folder title with an item count; the File constructor sets only the name and leaves
 * count at 0.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import java.io.File;

public class Folder {
	public String title;
	public int count;

	public Folder(File file) {
		this.title = file.getName();
	}

	public Folder(String title, int count) {
		this.title = title;
		this.count = count;
	}
}
