package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.os.Environment;

import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;

import java.io.File;

public class MediaUtils {

	/**
	 * The path a vault item is given back when it has no recorded origin: a folder named like its
	 * album at the root of external storage, holding the item under its plain name. Picture names
	 * are stored encoded, so they are decoded first.
	 */
	public static String getOriginalPath(File vaultItem, int type) {
		String name = vaultItem.getName();
		if (type == MediaDatabase.MediaTypes._pictures)
			name = HIPEncoder.decodeName(name);
		File album = new File(Environment.getExternalStorageDirectory(),
				vaultItem.getParentFile().getName());
		return new File(album, name).getAbsolutePath();
	}
}
