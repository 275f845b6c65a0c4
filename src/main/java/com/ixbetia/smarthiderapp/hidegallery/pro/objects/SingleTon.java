/*
 * Static fields shared by every caller in the process; each starts null or false and holds
 * whatever was last assigned.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import java.util.ArrayList;

public class SingleTon {

	public static ArrayList<VideoFile> videoFiles = null;

	public static boolean isSMS = false;

	public static String[] filesList = null;
	public static boolean isCaught = false;

}
