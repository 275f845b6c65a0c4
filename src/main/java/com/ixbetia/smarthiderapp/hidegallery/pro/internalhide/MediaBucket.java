/*
 * Named group of media items shown as one spinner entry; its first item is the thumbnail, and
 * indexOfBucket finds a bucket by exact title.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.internalhide;

import java.util.ArrayList;

public class MediaBucket 
{
	public String title;
	public ArrayList<MediaItem> images;
	
	public MediaBucket(String title)
	{
		this.title = title;
		this.images = new ArrayList<MediaItem>();
	}
	
	public MediaItem getThumbImage()
	{
		return (images.size() > 0) ? images.get(0) : null;
	}
	
	/**
	 * A linear search by exact title; returns -1 for a null list or when no title matches.
	 */
	public static int indexOfBucket(ArrayList buckets, String title) 
	{
		if (buckets != null)
		{
			int size = buckets.size();
			
			for (int i = 0; i < size; i++) 
			{

				if(((MediaBucket) buckets.get(i)).title.equals(title)) 
					return i;
			}
		}
		return -1;
	}
}
