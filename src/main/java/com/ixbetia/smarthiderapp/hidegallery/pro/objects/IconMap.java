/*
 * Maps file extensions, written lowercase with the leading dot, to drawable resource ids for
 * file-type icons; the static block fills it once, when the class loads. Several extensions share
 * one icon, for example .zip, .tar and .gz all use the apk icon. Keys are exact strings, so
 * lookups must pass the dot and lowercase letters; ".JPG" or "jpg" returns null, as does any
 * extension not listed.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

import java.util.HashMap;

public class IconMap {

	/**
	 * Declared as a raw HashMap, so get returns Object and callers must cast to Integer; the map
	 * is public and can be changed by anyone.
	 */
	public static HashMap iconMap = new HashMap<String,Integer>();

	static {
		// Images
		iconMap.put(".jpg", R.drawable.delux_icon_picture);
		iconMap.put(".bmp", R.drawable.delux_icon_picture);
		iconMap.put(".gif", R.drawable.delux_icon_picture);
		iconMap.put(".jpeg", R.drawable.delux_icon_picture);
		iconMap.put(".png", R.drawable.delux_icon_picture);

		// Apps, installers & apk
		iconMap.put(".apk", R.drawable.delux_icon_apk);

		// Office
		iconMap.put(".doc", R.drawable.delux_icon_doc);
		iconMap.put(".docx", R.drawable.delux_icon_doc);
		iconMap.put(".xls", R.drawable.delux_icon_xls);
		iconMap.put(".xlsx", R.drawable.delux_icon_xls);
		iconMap.put(".ppt", R.drawable.delux_icon_ppt);
		iconMap.put(".pptx", R.drawable.delux_icon_ppt);

		// executables & batch
		iconMap.put(".exe", R.drawable.delux_icon_exe);
		iconMap.put(".sh", R.drawable.delux_icon_exe);

		// html
		iconMap.put(".html", R.drawable.delux_icon_html);
		iconMap.put(".htm", R.drawable.delux_icon_html);

		// fonts
		iconMap.put(".ttf", R.drawable.delux_icon_font);

		// archives & packaged
		iconMap.put(".zip", R.drawable.delux_icon_apk);
		iconMap.put(".tar", R.drawable.delux_icon_apk);
		iconMap.put(".gz", R.drawable.delux_icon_apk);

		// audio
		iconMap.put(".mp3", R.drawable.delux_icon_audio);
		iconMap.put(".wav", R.drawable.delux_icon_audio);
		iconMap.put(".midi", R.drawable.delux_icon_audio);
		iconMap.put(".amr", R.drawable.delux_icon_audio);
		iconMap.put(".aac", R.drawable.delux_icon_audio);
		iconMap.put(".m4a", R.drawable.delux_icon_audio);

		// video
		iconMap.put(".mp4", R.drawable.delux_icon_vid);
		iconMap.put(".m4v", R.drawable.delux_icon_vid);
		iconMap.put(".3gpp", R.drawable.delux_icon_vid);
		iconMap.put(".3g2", R.drawable.delux_icon_vid);
		iconMap.put(".3gpp2", R.drawable.delux_icon_vid);
		iconMap.put(".asf", R.drawable.delux_icon_vid);
		iconMap.put(".mov", R.drawable.delux_icon_vid);
		iconMap.put(".flv", R.drawable.delux_icon_vid);
		iconMap.put(".wmv", R.drawable.delux_icon_vid);
		iconMap.put(".avi", R.drawable.delux_icon_vid);
		iconMap.put(".mkv", R.drawable.delux_icon_vid);
		// Keys are not normalized, so .3gp, .3gpp and .3gpp2 each need their own entry.
		iconMap.put(".3gp", R.drawable.delux_icon_vid);
		iconMap.put(".mpg", R.drawable.delux_icon_vid);
		iconMap.put(".mpeg", R.drawable.delux_icon_vid);

		// Pdf & text
		iconMap.put(".pdf", R.drawable.delux_icon_pdf);
		iconMap.put(".txt", R.drawable.delux_icon_text);
		iconMap.put(".text", R.drawable.delux_icon_text);
	}

}
