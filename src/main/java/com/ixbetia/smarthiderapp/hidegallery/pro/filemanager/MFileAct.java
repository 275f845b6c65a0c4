/*
 * Captures a file's name, size, absolute path and file-or-directory flag once, when the object is
 * built. For files it splits the name into a base and an extension with FileUtilsAct.IO.splitName,
 * then picks a drawable from the lowercased extension through IconMap. isImage reads back the
 * chosen icon, and a bitmap can be attached later.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.filemanager;

import android.graphics.Bitmap;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.IconMap;

import java.io.File;
import java.util.Locale;

public class MFileAct
{
    
    public String title;
    public long length;
    public String fullPath;
    public boolean isFile;
    public int icon;
    public String[] splitTitle=new String[2];
    public Bitmap image=null;
    
    public MFileAct(File f)
    {
	isFile= f.isFile();
	length=f.length();
	title=f.getName();
	fullPath=f.getAbsolutePath();
	
	if(isFile)
	{
	    // Replaces the preallocated array, and slot 1 becomes the extension key used by setIcon.
	    splitTitle= FileUtilsAct.IO.splitName(f.getName());
	}else
	{
	    splitTitle[0]=f.getName();
	    splitTitle[1]="";
	}
	
	setIcon();
    }
    
    public boolean isImage(){
	// Depends on the icon choice, so any extension that IconMap maps to the picture drawable
	// counts as an image.
	return icon==R.drawable.delux_icon_picture;
    }
    
    public void setBitmap(Bitmap b)
    {
	image=b;
    }
    public void setIcon(){
			//check for directories
		if(isFile)
		{
		    // The lowercased extension must match IconMap's key format exactly; a miss falls back
		    // to the generic icon.
		    if(IconMap.iconMap.containsKey(splitTitle[1].toLowerCase(Locale.ENGLISH)))
			    this.icon=(Integer) IconMap.iconMap.get(splitTitle[1].toLowerCase(Locale.ENGLISH));
		    else
		    {
			    this.icon=R.drawable.delux_icon_generic;
		    }
		}
		else
		{
			this.icon=R.drawable.delux_icon_folder;
		}
	}
}
