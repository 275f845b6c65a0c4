/*
 * Builds a square thumbnail of an image file and writes it as a PNG, either into a folder under
 * the source's own file name or at an explicit full path.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.graphics.Bitmap;

import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MyThumbUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbUtilsAct {

	public static boolean createAndSaveThumbnail(String orifullName, int requiredSize , String saveTo) {
		File source = new File(orifullName);
		// Only the last name component of the source is kept, so sources with the same name in
		// different folders map to the same thumbnail file.
		return createAndSaveThumbnailFullPath(orifullName, requiredSize , new File(saveTo, source.getName()).getAbsolutePath());
	}
	
	public static boolean createAndSaveThumbnailFullPath(String orifullName, int requiredSize , String savedFullPath) {
		boolean toReturn = false;
		Bitmap thumbnail = MyThumbUtil.getSquareThumbnail(orifullName, requiredSize);

		if (thumbnail != null) {
			File thumbFile = new File(savedFullPath);
			File thumbfolder = thumbFile.getParentFile();
			// Missing parent folders are created so the output stream can open the target.
			if (thumbfolder != null && !thumbfolder.exists()){
				thumbfolder.mkdirs();
			}
				
			FileOutputStream fos;
			try {
				if (!thumbFile.exists())
					thumbFile.createNewFile();
				fos = new FileOutputStream(thumbFile);
				thumbnail.compress(Bitmap.CompressFormat.PNG, 85, fos);
				fos.close();
				return true;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}

			thumbnail.recycle();
		}
		return toReturn;
	}

}
