/*
 * Checks the lower-level rules the picture screens rest on. It covers how hidden names encode,
 * decode and sort, how the database is rebuilt from an album folder and its rotation file, and how
 * unhide, rename and delete in a grid change the rows. It also checks that file copy, encryption
 * and the long-press listener behave as the screens need.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** The rules the picture jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureRulesTest extends PictureTestBase {

	@Test
	public void encodedNamesDecodeAndSortByDecodedName() throws Exception {
		String enc = HIPEncoder.encodeName("Beach day.jpg");
		// Encoded names end in ~. Names without it decode by their extension: .bin becomes .jpg
		// and .dll becomes .png.
		assertTrue(enc.endsWith("~"));
		assertEquals("Beach day.jpg", HIPEncoder.decodeName(enc));
		assertEquals("old.jpg", HIPEncoder.decodeName("old.bin"));
		assertEquals("old.png", HIPEncoder.decodeName("old.dll"));
		File[] f = new File[3];
		String[] names = {"z.png", "A.png", "b.png"};
		for (int i = 0; i < 3; i++) f[i] = new File(HIPEncoder.encodeName(names[i]));
		// Sorting compares decoded names: order 0 ascending, order 1 descending.
		HIPEncoder.Sort.sort(f, 0);
		assertEquals("A.png b.png z.png", decoded(f));
		HIPEncoder.Sort.sort(f, 1);
		assertEquals("z.png b.png A.png", decoded(f));
	}

	/**
	 * Decodes each file name in array order.
	 */
	static String decoded(File[] f) {
		StringBuilder sb = new StringBuilder();
		for (File x : f) sb.append(HIPEncoder.decodeName(x.getName())).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void databaseRebuildsFromVault() throws Exception {
		File a = hidden("Trip", "a.png", Color.RED);
		HashMap<String, Integer> rot = new HashMap<>();
		// Rotation is keyed by the encoded file name as stored in the album.
		rot.put(a.getName(), 90);
		RotationUtils.writeToRotationFile(album("Trip").getPath(), rot, true);
		assertEquals(rot, RotationUtils.readRotationFile(album("Trip").getPath()));
		// Reading the rows builds the database from the album, taking the rotation file's 90 into
		// the rot column.
		assertEquals("Trip/a.png<Trip", rows());
		MediaDatabase db = MediaDatabase.getDatabase(AppFlow.context());
		assertEquals(90, (int) Long.parseLong(android.database.DatabaseUtils.stringForQuery(db.getReadableDatabase(),
				"select rot from media", null)));
		// A known file gives its original folder, and an unknown name gives null.
		assertEquals("Trip", db.getUnhidePath("Trip", a.getName(), 1));
		assertNull(db.getUnhidePath("Trip", "none~", 1));
	}

	@Test
	public void gridRenameUnhideDeleteRows() throws Exception {
		for (String n : new String[] {"a.png", "b.png", "c.png", "d.png"}) hidden("Trip", n, Color.RED);
		assertEquals("Trip/a.png<Trip Trip/b.png<Trip Trip/c.png<Trip Trip/d.png<Trip", rows());
		Activity t = thumbs("Trip");
		menu(t, R.id.delux_markMultiple);
		GridView g = (GridView) t.findViewById(R.id.delux_thumb_view_grid);
		// b.png and c.png are selected, then c.png's file is deleted so that its unhide fails.
		g.performItemClick(null, 1, 1);
		g.performItemClick(null, 2, 2);
		assertTrue(new File(album("Trip"), HIPEncoder.encodeName("c.png")).delete());
		t.findViewById(R.id.delux_button1).performClick();
		assertEquals(new File(ext(), "Trip").getPath(), edit().getText().toString());
		ok();
		// Only b.png reaches ext/Trip and MediaStore. Its row goes, while c.png's row stays.
		assertTrue(new File(ext(), "Trip/b.png").exists());
		Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing()); // shown, then dismissed
		assertTrue(shows(t, R.string.delux_success_unhide_files));
		assertEquals("b.png", Media.data());
		assertEquals("Trip/a.png<Trip Trip/c.png<Trip Trip/d.png<Trip", rows());

		longTap(t, R.id.delux_thumb_view_grid, 0);
		choose(2);
		// The rename dialog offers the name without its extension, and the new name keeps .png.
		assertEquals("a", edit().getText().toString());
		edit().setText("x");
		ok();
		assertTrue(new File(album("Trip"), HIPEncoder.encodeName("x.png")).exists());
		assertEquals("Trip/c.png<Trip Trip/d.png<Trip Trip/x.png<Trip", rows());

		longTap(t, R.id.delux_thumb_view_grid, 0);
		// Option 5, once confirmed, deletes x.png and its row.
		choose(5);
		ok();
		assertEquals("Trip/c.png<Trip Trip/d.png<Trip", rows());
	}

	@Test
	public void copyFileCopiesEveryByte() throws Exception {
		byte[] data = new byte[100_000];
		// A fixed seed keeps the data the same on every run.
		new Random(7).nextBytes(data);
		File src = new File(ext(), "src.bin"), dst = new File(ext(), "out/dst.bin");
		Files.write(src.toPath(), data);
		dst.getParentFile().mkdirs();
		assertTrue(FileUtilsAct.IO.copyFile(src, dst, false));
		assertArrayEquals(data, bytes(dst));
	}

	@Test
	public void databaseScanSkipsPlainFilesAndAlbumWithoutItemsListsNone() throws Exception {
		hidden("Trip", "a.png", Color.RED);
		// A plain file in the vault is skipped by the scan.
		Files.write(new File(pics(), "note.txt").toPath(), new byte[3]);
		assertEquals("Trip/a.png<Trip", rows());
		MediaDatabase db = MediaDatabase.getDatabase(AppFlow.context());
		// Only the picture is listed, and the album's video list is empty rather than null.
		assertEquals(1, db.getMediaItems("Trip", MediaDatabase.MediaTypes._pictures).size());
		assertTrue(db.getMediaItems("Trip", MediaDatabase.MediaTypes._videos).isEmpty());
	}

	@Test
	public void encryptedFileDecryptsToTheSameBytes() throws Exception {
		byte[] data = new byte[5000];
		new Random(3).nextBytes(data);
		File plain = new File(ext(), "a.bin"), enc = new File(ext(), "a.enc"), back = new File(ext(), "b.bin");
		Files.write(plain.toPath(), data);
		EncriptionUtilsAct crypt = new EncriptionUtilsAct();
		// encryptAndCopy removes the source and writes a longer file whose first 5000 bytes differ
		// from the plain data.
		assertTrue(crypt.encryptAndCopy(plain, enc));
		assertFalse(plain.exists());
		assertTrue(enc.length() > data.length && !Arrays.equals(data, Arrays.copyOf(bytes(enc), data.length)));
		assertTrue(crypt.decryptAndCopy(enc, back));
		assertArrayEquals(data, bytes(back));
	}

	@Test
	public void longPressFiresWhenHeld_notAfterAParentCancelsTheTouch() {
		int[] runs = {0};
		View v = new View(AppFlow.context());
		v.setOnTouchListener(new LongPressListenerAct(500, () -> runs[0]++));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A cancel at 100 ms, as a parent sends when it takes over the touch, must drop the
		// pending long press.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(0, runs[0]);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Held past 500 ms with no up or cancel, the action runs exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, runs[0]);
	}
}
