package com.ixbetia.smarthiderapp.hidegallery.pro.croplib;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.widget.Toast;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

import java.io.InputStream;

/**
 * Offered in the gallery's "Set as" chooser: sets the picture at the intent's data Uri as the
 * wallpaper and closes. It has no screen of its own.
 */
public class SetWallpaper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			try {
				WallpaperManager.getInstance(this).setStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.delux_error_set_wallpaper, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
