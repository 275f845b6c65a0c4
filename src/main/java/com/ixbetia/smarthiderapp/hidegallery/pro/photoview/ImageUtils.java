package com.ixbetia.smarthiderapp.hidegallery.pro.photoview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;
import com.ixbetia.smarthiderapp.hidegallery.pro.imageutils.MyThumbUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding and thumbnail helpers for pictures and videos. Every method that makes a bitmap
 * returns null when the source does not decode.
 */
public class ImageUtils {

	/** Edge in px of the square thumbnails in .thumbs, one grid cell of a picture folder. */
	public static int photosThumbSize;
	/** Edge in px of the square album cover (.thumbnail), one grid cell of the album list. */
	public static int albumThumbSize;

	private static ImageUtils instance;

	/** Longer screen edge, the size limit of createLocalBitmap. */
	private final int screenSize;

	private ImageUtils(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		screenSize = Math.max(dm.widthPixels, dm.heightPixels);
		photosThumbSize = dm.widthPixels / res.getInteger(R.integer.photos_per_row);
		albumThumbSize = dm.widthPixels / res.getInteger(R.integer.albums_per_row);
	}

	/**
	 * The first call sets the thumbnail sizes from the screen; later calls return the same
	 * instance.
	 */
	public static synchronized ImageUtils getInstance(Context context) {
		if (instance == null)
			instance = new ImageUtils(context);
		return instance;
	}

	/**
	 * The picture sized to fit the screen, turned by rotation degrees.
	 */
	public Bitmap createLocalBitmap(String path, int rotation) {
		return decodeLocalBitmap(path, screenSize, rotation);
	}

	/**
	 * Decodes the picture with its longer edge at most maxSize, turned by rotation degrees.
	 */
	public static Bitmap decodeLocalBitmap(String path, int maxSize, int rotation) {
		try {
			Bitmap bitmap = MyThumbUtil.decodeSampled(path, maxSize, true);
			if (bitmap == null)
				return null;
			int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (edge > maxSize) {
				float scale = (float) maxSize / edge;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
				if (scaled != bitmap)
					bitmap.recycle();
				bitmap = scaled;
			}
			return rotate(bitmap, rotation);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int rotation) {
		if (bitmap == null || rotation % 360 == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		if (rotated != bitmap)
			bitmap.recycle();
		return rotated;
	}

	/**
	 * Writes a square thumbnail of src into destFolder under src's name.
	 */
	public static boolean createAndSaveThumbnail(String src, int size, String destFolder,
			int rotation) {
		return createAndSaveThumbnailFullPath(src, size,
				new File(destFolder, new File(src).getName()).getAbsolutePath(), rotation);
	}

	/**
	 * Writes a square thumbnail of src to destFile. Returns false when src does not decode or
	 * the file cannot be written.
	 */
	public static boolean createAndSaveThumbnailFullPath(String src, int size, String destFile,
			int rotation) {
		Bitmap thumb = getSquareImageThumbnail(src, size, rotation);
		if (thumb == null)
			return false;
		boolean saved = saveThumbnail(thumb, destFile);
		thumb.recycle();
		return saved;
	}

	/**
	 * The MediaStore's own thumbnail of the picture with this id, or null.
	 */
	public static Bitmap getCursorImageThumbnail(ContentResolver cr, long id) {
		try {
			return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The MediaStore's own thumbnail of the video with this id, or null.
	 */
	public static Bitmap getCursorVideoThumbnail(ContentResolver cr, long id) {
		try {
			return MediaStore.Video.Thumbnails.getThumbnail(cr, id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getSquareImageThumbnail(String path, int size, int rotation) {
		return rotate(MyThumbUtil.getSquareThumbnail(path, size), rotation);
	}

	/**
	 * A frame of the video, centre-cropped to a size x size square.
	 */
	public static Bitmap getSquareVideoThumbnail(String path, int size) {
		try {
			Bitmap frame = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Video.Thumbnails.MINI_KIND);
			if (frame == null)
				return null;
			return ThumbnailUtils.extractThumbnail(frame, size, size,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as JPEG to path, creating missing folders. A null bitmap writes nothing.
	 */
	public static boolean saveThumbnail(Bitmap bitmap, String path) {
		if (bitmap == null)
			return false;
		File file = new File(path);
		File folder = file.getParentFile();
		if (folder != null && !folder.exists())
			folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
