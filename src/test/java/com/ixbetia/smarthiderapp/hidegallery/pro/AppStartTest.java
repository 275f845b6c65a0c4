/*
 * Checks that on a fresh install, with no setup stored, the launcher entry leads to the
 * password-choosing screen. It then renders that screen offscreen and saves it as a PNG file.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_ChoosePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the launcher entry routes a fresh install to first-run setup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensSetupOnFreshInstall() throws Exception {
		// launch returns the launcher entry itself; the setup screen is the activity that the
		// entry then starts, so next follows it.
		Activity setup = AppFlow.next(AppFlow.launch());
		assertEquals(delux_ChoosePasswordActivity.class, setup.getClass());
		assertTrue(setup.findViewById(R.id.ll5).isShown());

		// Measuring and laying out at exactly 480x800 makes the drawing fill a bitmap of the same
		// size; native graphics mode lets the draw produce real pixels.
		View root = setup.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// This is a relative path, so the file goes to target under the working directory;
		// FileOutputStream throws if that folder is missing.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen saved to " + png.getAbsolutePath());
	}
}
