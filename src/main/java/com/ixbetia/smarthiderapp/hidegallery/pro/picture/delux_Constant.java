/*
 * Holds one shared static list of file strings, which starts out null.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.picture;

import java.util.ArrayList;

public class delux_Constant {
	public static  ArrayList<String> files;
}
