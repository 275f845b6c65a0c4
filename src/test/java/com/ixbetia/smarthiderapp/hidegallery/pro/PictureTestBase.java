/*
 * Gives the picture tests shared fixtures under Robolectric. A nested content provider answers
 * media-store queries from a static list of rows, file helpers write small PNGs and GIFs into
 * vault albums, and screen helpers tap grids, pick menu items and answer dialogs, idling the main
 * looper after each step. setUpStore runs before every test: it clears the static rows and
 * registers the provider again, so rows never carry over between tests. rows reads the app's own
 * media table, so tests can compare the stored records with what the screens show.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.picture.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

/** Shared fixtures of the picture tests: pictures in the vault, the device's media store, screen steps. */
public class PictureTestBase {

	/**
	 * Serves authority "media" from the static rows list, so the test and every provider instance
	 * see the same rows.
	 */
	public static class Media extends ContentProvider {
		static final List<ContentValues> rows = new ArrayList<>();

		/**
		 * Builds a row from the file's path: title is the file name and bucket_display_name is the
		 * parent folder's name, so /sdcard/DCIM/Cam/x.png gives title x.png and bucket Cam; f must
		 * have a parent.
		 */
		static void add(long id, File f) {
			ContentValues v = new ContentValues();
			v.put("_id", id);
			v.put("_data", f.getPath());
			v.put("title", f.getName());
			v.put("bucket_display_name", f.getParentFile().getName());
			rows.add(v);
		}

		/**
		 * Lists the file names of all rows in insertion order, one space apart; with no rows it
		 * returns an empty string.
		 */
		static synchronized String data() {
			StringBuilder sb = new StringBuilder();
			for (ContentValues v : rows) sb.append(new File(v.getAsString("_data")).getName()).append(' ');
			return sb.toString().trim();
		}

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, selection, arguments and order and returns every row, each projected
		 * onto p; a column the row lacks comes back as null.
		 */
		@Override public synchronized Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			for (ContentValues v : rows) {
				Object[] r = new Object[p.length];
				for (int i = 0; i < p.length; i++) r[i] = v.get(p[i]);
				c.addRow(r);
			}
			return c;
		}
		@Override public synchronized Uri insert(Uri u, ContentValues v) { rows.add(v); return u; }
		/**
		 * Matches only selections written exactly as "_id=<id>"; "_id=5" removes every row whose
		 * _id is 5, and the count is the list size before minus after.
		 */
		@Override public synchronized int delete(Uri u, String s, String[] a) {
			int n = rows.size();
			rows.removeIf(v -> s.equals("_id=" + v.get("_id")));
			return n - rows.size();
		}
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		@Override public String getType(Uri u) { return null; }
	}

	/**
	 * AsyncTasks run inside execute, so a click's background work is done when it returns; the
	 * database is closed so the next getDatabase opens it again, and earlier croutons are
	 * cancelled so the text search sees only this test's notes.
	 */
	@Before
	public void setUpStore() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MediaDatabase.closeDatabase();
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
		Media.rows.clear();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	static File ext() { return Environment.getExternalStorageDirectory(); }
	/**
	 * The vault's picture root comes from the app's preferences, and each album is a folder
	 * directly inside it.
	 */
	static File pics() { return new File(new PrefrenceManagerActivity(AppFlow.context()).getMyPictures()); }
	static File album(String a) { return new File(pics(), a); }

	/**
	 * Writes a 40x30 PNG filled with one colour, creating dir first and overwriting a file of the
	 * same name.
	 */
	static File pic(File dir, String name, int color) throws Exception {
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(dir, name);
		try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		return f;
	}

	static File hidden(String album, String name, int color) throws Exception {
		// The name goes through HIPEncoder.encodeName, so tests give plain names and rows decodes
		// them back.
		return pic(album(album), HIPEncoder.encodeName(name), color);
	}

	/**
	 * Writes a fixed header, one fixed block per frame with a single byte that differs between
	 * even and odd frames, and a final byte; with frames 0 only the header and final byte are
	 * written.
	 */
	static File gif(File f, int frames) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 255, 0, 0, 0, 0, (byte) 255});
			for (int i = 0; i < frames; i++)
				o.write(new byte[] {0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2,
						(byte) (i % 2 == 0 ? 0x44 : 0x4C), 1, 0});
			o.write(0x3B);
		}
		return f;
	}

	static byte[] bytes(File f) throws Exception { return Files.readAllBytes(f.toPath()); }

	/**
	 * Each round drains the main looper and then sleeps 40 ms, so background threads get about 600
	 * ms in all to post their results back.
	 */
	static void idle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(40); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** Idles until the background work has made the condition true. */
	static void until(java.util.function.BooleanSupplier done) {
		// Gives up after 20 rounds, about 12 s, and stops early as soon as the condition holds;
		// the last check fails the test if it is still false.
		for (int i = 0; i < 20 && !done.getAsBoolean(); i++) idle();
		Assert.assertTrue(done.getAsBoolean());
	}

	static PicsBrowserNew albums() {
		Activity v = AppFlow.toVault();
		PrefrenceManagerActivity p = new PrefrenceManagerActivity(v);
		// Finds where the picture tile sits among the vault icons that are currently shown, since
		// hidden tiles move the others.
		int pos = Arrays.asList(p.getVaultIcons(p.getVaultDisplayedOpts())).indexOf(R.drawable.delux_vault_pic);
		return (PicsBrowserNew) tap(v, R.id.delux_GridView01, pos);
	}

	static Activity tap(Activity a, int grid, int pos) {
		((GridView) a.findViewById(grid)).performItemClick(null, pos, pos);
		Activity n = AppFlow.next(a);
		idle();
		return n;
	}

	static void longTap(Activity a, int grid, int pos) {
		GridView g = a.findViewById(grid);
		// Calls the grid's long-click listener directly; the grid must have one.
		g.getOnItemLongClickListener().onItemLongClick(g, null, pos, pos);
		idle();
	}

	static int albumIndex(String name) {
		// Searches the static album list in order, so with duplicate titles the first wins; -1
		// means no album has that title.
		for (int i = 0; i < PicsBrowserNew.picsData.size(); i++)
			if (PicsBrowserNew.picsData.get(i).title.equals(name)) return i;
		return -1;
	}

	static Activity thumbs(String name) {
		PicsBrowserNew a = albums();
		// Goes through the vault home and the album grid every time.
		return tap(a, R.id.delux_PicsBrowser_grid, albumIndex(name));
	}

	static void menu(Activity a, int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	/** The activity leaves the front while another screen does the step, then comes back (onResume). */
	static void away(Activity a, Runnable step) {
		// Pausing, running the step and then resuming makes the activity's onResume work run after
		// the step's changes.
		Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(a);
		step.run();
		in.callActivityOnResume(a);
		idle();
	}

	static AlertDialog dlg() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

	static void ok() {
		// Presses the positive button of the latest alert dialog.
		dlg().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void choose(int item) {
		// Picks a list item in the latest dialog, then confirms it with the positive button.
		shadowOf(dlg()).clickOnItem(item);
		ok();
	}

	static EditText edit() {
		View v = shadowOf(dlg()).getView();
		// The dialog's view is either the text field itself or a layout that holds
		// delux_editText1.
		return v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.delux_editText1);
	}

	static String rows() {
		// Rows are sorted by album and then filename; each prints as album/decoded name<original
		// path, for example Trip/a.png</sdcard/a.png.
		Cursor c = MediaDatabase.getDatabase(AppFlow.context()).getReadableDatabase()
				.rawQuery("select album, filename, originalPath from media order by album, filename", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext())
			sb.append(c.getString(0)).append('/').append(HIPEncoder.decodeName(c.getString(1))).append('<')
					.append(c.getString(2)).append(' ');
		c.close();
		return sb.toString().trim();
	}

	static boolean shows(Activity a, int stringId) {
		return find(a.getWindow().getDecorView(), a.getString(stringId));
	}

	private static boolean find(View v, String text) {
		// Only an exact, case-sensitive match counts, and visibility is not checked.
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
			return true;
		// Searches depth first through every child and stops at the first match.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (find(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
