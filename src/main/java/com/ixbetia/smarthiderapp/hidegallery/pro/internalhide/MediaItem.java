/*
 * Holds one media-store row: its path, title, id, date, size and album, plus the new file name
 * once it is moved.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.internalhide;

public class MediaItem 
{
	
	public String title, filename, origPath;

	public long size;
	
	public int orientation;
	public double latitude, longitude;
	public long id, dateTaken;
	
	public String albumName;
	
	public long duration;
	
	public MediaItem()
	{
	}

}
