package com.ixbetia.smarthiderapp.hidegallery.pro.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

public class MyThumbUtil {

	/**
	 * Decodes the file sampled down to about size and crops the centre to a size x size square.
	 * Returns null when the file does not decode.
	 */
	public static Bitmap getSquareThumbnail(String path, int size) {
		try {
			Bitmap decoded = decodeSampled(path, size, false);
			if (decoded == null)
				return null;
			return ThumbnailUtils.extractThumbnail(decoded, size, size,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Decodes the file halved as often as its longer (or shorter) edge stays at least size.
	 * Returns null when the file does not decode.
	 */
	public static Bitmap decodeSampled(String path, int size, boolean byLongEdge) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int edge = byLongEdge ? Math.max(options.outWidth, options.outHeight)
				: Math.min(options.outWidth, options.outHeight);
		if (edge <= 0)
			return null;
		int sample = 1;
		while (edge / (sample * 2) >= size) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Scales the bitmap to fill w x h and crops what overflows, keeping the centre. A null bitmap
	 * gives null.
	 */
	public static Bitmap getThumbnail(Bitmap bitmap, int w, int h) {
		if (bitmap == null)
			return null;
		return ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}

	/**
	 * Copy of the bitmap with its corners rounded (radius a tenth of the shorter edge) and
	 * transparent outside. A null bitmap gives null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = Math.min(width, height) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
