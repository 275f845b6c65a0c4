/*
 * Exercises the video part of the vault under Robolectric: the folder list, a single folder's
 * screen, hiding videos from the device, and the player. A nested provider answers the media
 * store's authority from a static list whose rows are tagged video or audio, so tests can seed
 * device files and then check what hiding and unhiding removed or added. Before each test, setUp
 * closes the app database, clears the static lists that the screens cache, and registers the
 * provider again. Background work is awaited by polling with until; helpers also read the newest
 * non-progress dialog, the app's media table and the shown list rows, and fake video metadata with
 * ShadowMediaMetadataRetriever.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static android.content.DialogInterface.*;
import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.widget.*;

import com.ixbetia.smarthiderapp.hidegallery.pro.audio.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MediaDatabase;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Jobs 20, 21, 23, 24: video folders, a video folder, hiding from the device, the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlowTest {

	/** The device's media store (authority "media"): video/audio rows; query, insert, delete by _id. */
	public static class Media extends ContentProvider {
		/**
		 * Static and shared with the test; the kind key holds video or audio and decides which
		 * queries see the row.
		 */
		static List<ContentValues> rows = new ArrayList<>();
		static void row(String kind, long id, File f) {
			ContentValues v = new ContentValues();
			// Every seeded row is placed in album Cam.
			v.put("kind", kind); v.put("_id", id); v.put("album", "Cam"); v.put("_data", f.getPath());
			v.put("title", f.getName());
			rows.add(v);
		}
		static String paths(String kind) {
			// Rows of other kinds map to "" and join drops them; with rows video a.mp4 and audio
			// s.mp3, paths("video") is "a.mp4".
			return join(rows, v -> v.get("kind").equals(kind) ? new File(v.getAsString("_data")).getName() : "");
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			// Keeps only rows whose kind appears in the path as /kind/media; a path of
			// /external/video/media matches video rows.
			for (ContentValues v : rows) if (u.getPath().contains("/" + v.get("kind") + "/media")) {
				Object[] r = new Object[p.length];
				for (int i = 0; i < p.length; i++) r[i] = v.get(p[i]);
				c.addRow(r);
			}
			return c;
		}
		/**
		 * The kind comes from the second path segment: /external/audio/media gives audio; the
		 * given uri is returned.
		 */
		public Uri insert(Uri u, ContentValues v) { v.put("kind", u.getPathSegments().get(1)); rows.add(v); return u; }
		/**
		 * Removes rows whose _id matches a selection of the form "_id=<id>" and always reports 1.
		 */
		public int delete(Uri u, String s, String[] a) { rows.removeIf(v -> s.equals("_id=" + v.get("_id"))); return 1; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		public String getType(Uri u) { return null; }
	}

	static File ext, videos;

	@Before
	public void setUp() {
		MediaDatabase.closeDatabase();
		// Clearing the shared playlist lets the player test check that it is still unset.
		SingleTon.videoFiles = null;
		delux_FolderCreated.folders = null; // a list left by an earlier test is not this screen's
		Media.rows.clear();
		// MediaStore.AUTHORITY is "media", the authority the app's media-store uris use.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ext = Environment.getExternalStorageDirectory();
		// AppFlow.setUp returns the preferences, and the video root is taken from them.
		videos = new File(AppFlow.setUp().getMyVideos());
	}

	static <T> String join(Collection<T> c, Function<T, Object> f) { // non-empty values, space-separated
		// A null value becomes the text "null" and is kept.
		return c.stream().map(x -> String.valueOf(f.apply(x))).filter(x -> !x.isEmpty()).collect(Collectors.joining(" "));
	}

	/**
	 * Writes size zero bytes, so a file's length equals size.
	 */
	static File file(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		new FileOutputStream(f).write(new byte[size]);
		return f;
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	static void until(Callable<Boolean> c) throws Exception {
		// Up to 500 tries, each a 10 ms sleep and one idle, about 5 s; the final call fails the
		// test if the condition is still false.
		for (int i = 0; i < 500 && !c.call(); i++) { Thread.sleep(10); idle(); }
		assertTrue(c.call());
	}

	/** The latest question or message; progress dialogs (thumbnails) come and go on their own. */
	static AlertDialog dialog() {
		idle();
		List<android.app.Dialog> l = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog back; ProgressDialog is a subclass of AlertDialog, so it
		// has to be excluded by name.
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i) instanceof AlertDialog && !(l.get(i) instanceof android.app.ProgressDialog)) return (AlertDialog) l.get(i);
		return null;
	}

	/** The progress dialog that a's task showed last. */
	static ProgressDialog progress(Activity a) {
		idle();
		ProgressDialog p = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == a) p = (ProgressDialog) d;
		return p;
	}

	static void press(AlertDialog d, int button) { d.getButton(button).performClick(); idle(); }

	/**
	 * Only picks the item; when a confirmation follows, the test presses it separately.
	 */
	static void item(int i) { shadowOf(dialog()).clickOnItem(i); }

	static void type(AlertDialog d, String text) {
		EditText e = d.findViewById(R.id.delux_editText1);
		(e != null ? e : (EditText) shadowOf(d).getView()).setText(text);
		press(d, BUTTON_POSITIVE);
	}

	static void menu(Activity a, int id) { a.onOptionsItemSelected(new RoboMenuItem(id)); idle(); }

	/** The vault home's tile, then the folder list it opens. */
	static delux_FolderCreated folders(int tile) throws Exception {
		Activity vault = AppFlow.toVault();
		// The tile's drawable is looked up in the vault's image list to find its grid position.
		int pos = Arrays.asList(delux_VaultCacheAct.images).indexOf(tile);
		((GridView) vault.findViewById(R.id.delux_GridView01)).performItemClick(null, pos, pos);
		delux_FolderCreated fc = (delux_FolderCreated) AppFlow.next(vault);
		// Waits until the folder list's background load has filled the static list.
		until(() -> delux_FolderCreated.folders != null && !delux_FolderCreated.folders.isEmpty());
		return fc;
	}

	/**
	 * Title followed by file count, for example "B1 A2".
	 */
	static String titles() { return join(delux_FolderCreated.folders, f -> f.title + f.count); }

	static ListView list(Activity a) { return a.findViewById(R.id.delux_list); }

	static void longPress(Activity a, int pos) {
		// Calls the list's long-click listener directly.
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, pos, pos);
		idle();
	}

	/** Opens the named folder of the folder list. */
	static Activity open(delux_FolderCreated fc, String name) throws Exception {
		int pos = 0;
		while (!delux_FolderCreated.folders.get(pos).title.equals(name)) pos++;
		list(fc).performItemClick(null, pos, pos);
		Activity a = AppFlow.next(fc);
		// Waits until the folder screen's list has rows.
		until(() -> list(a).getAdapter().getCount() > 0);
		return a;
	}

	/** MediaDatabase rows of a type: album/filename. */
	static String rows(int type) {
		// The tests pass type 2 for the video rows.
		Cursor c = MediaDatabase.getDatabase(AppFlow.context()).getReadableDatabase().rawQuery(
				"select album||'/'||filename from media where type=? order by 1", new String[] {"" + type});
		List<String> l = new ArrayList<>();
		while (c.moveToNext()) l.add(c.getString(0));
		c.close();
		return String.join(" ", l);
	}

	static String shown(Activity a) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < list(a).getCount(); i++)
			l.add(((TextView) list(a).getAdapter().getView(i, null, list(a)).findViewById(R.id.delux_fileName)).getText());
		return join(l, x -> x);
	}

	/** A frame for the video at f: 64x48, 2 s long, taken at the middle. */
	static void frame(File f) {
		String p = f.getPath();
		int[] keys = {METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT, METADATA_KEY_DURATION};
		// Width 64, height 48 and duration 2000 ms.
		for (int i = 0; i < 3; i++) ShadowMediaMetadataRetriever.addMetadata(p, keys[i], "" + new int[] {64, 48, 2000}[i]);
		// 1,000,000 microseconds is 1 s, the middle of the 2000 ms clip.
		ShadowMediaMetadataRetriever.addFrame(p, 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
	}

	static ShadowVideoView video(Activity p) { return shadowOf((VideoView) p.findViewById(R.id.delux_VideoView01)); }

	/**
	 * Reports an error of what 1 and extra 0 to the player, then presses button in the dialog that
	 * follows.
	 */
	static void fail(ShadowVideoView v, int button) { v.getOnErrorListener().onError(null, 1, 0); press(dialog(), button); }

	@Test
	public void folderListCreatesSortsRenamesUnhidesDeletesDetails() throws Exception {
		file(new File(videos, "A"), "a1.mp4", 10);
		file(new File(videos, "A"), "a2.mp4", 20);
		// Thumbnails live in each folder's .thumbs folder, named after the video plus .thumb.
		file(new File(videos, "A/.thumbs"), "a1.mp4.thumb", 1);
		file(new File(videos, "B/.thumbs"), "b1.mp4.thumb", 1);
		file(new File(videos, "B"), "b1.mp4", 5);
		assertEquals("A/a1.mp4 A/a2.mp4 B/b1.mp4", rows(2));
		// Ascending count puts B (1 file) before A (2 files).
		AppFlow.setUp().setPicturesAlbumSortOrder(FolderUtil.SORT_COUNT_ASC);
		delux_FolderCreated fc = folders(R.drawable.delux_vault_video);
		until(() -> titles().equals("B1 A2"));
		menu(fc, R.id.delux_createFolder);
		// A new folder starts with count 0, so it comes first.
		type(dialog(), "C");
		assertEquals("C0 B1 A2", titles());
		menu(fc, R.id.delux_sortBy);
		item(FolderUtil.SORT_NAME_ASC);
		assertEquals("A2 B1 C0", titles());

		longPress(fc, 0); // Rename
		// Item 0 is Rename; a confirmation comes before the name dialog.
		item(0);
		press(dialog(), BUTTON_POSITIVE);
		type(dialog(), "Alpha");
		until(() -> titles().startsWith("Alpha2"));
		assertEquals("Alpha/a1.mp4 Alpha/a2.mp4 B/b1.mp4", rows(2));

		longPress(fc, 1); // Unhide
		item(1);
		press(dialog(), BUTTON_POSITIVE);
		// Earlier croutons are cancelled so the text check sees only the unhide notes.
		Crouton.cancelAllCroutons();
		type(dialog(), new File(ext, "Out").getPath());
		// Unhiding B moves b1.mp4 to Out, adds a video row to the device store and removes B's
		// folder and its table row.
		until(() -> titles().equals("Alpha2 C0") && !Media.rows.isEmpty());
		assertTrue(PictureTestBase.shows(fc, R.string.delux_unhiding) && !PictureTestBase.shows(fc, R.string.delux_error_unhide_folder));
		assertFalse(new File(videos, "B").exists());
		assertEquals("b1.mp4", String.join(" ", new File(ext, "Out").list()));
		assertEquals("b1.mp4", Media.paths("video"));
		assertEquals("", Media.paths("audio"));
		assertEquals("Alpha/a1.mp4 Alpha/a2.mp4", rows(2));

		longPress(fc, 1); // Delete
		// Item 2 is Delete, which asks for confirmation twice.
		item(2);
		press(dialog(), BUTTON_POSITIVE);
		press(dialog(), BUTTON_POSITIVE);
		until(() -> titles().equals("Alpha2"));

		longPress(fc, 0); // Details
		item(3);
		press(dialog(), BUTTON_POSITIVE);
		until(() -> String.valueOf(shadowOf(dialog()).getMessage()).startsWith("Files: 2"));
		// The size is 31 bytes: a1 10, a2 20 and the 1-byte thumbnail in A's .thumbs folder.
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith(FileUtilsAct.Calculate.sizeToStr(31)));
		menu(fc, R.id.delux_details); // the whole list
		until(() -> String.valueOf(shadowOf(dialog()).getMessage()).startsWith("Folders: 1\nFiles: 2 files"));
	}

	@Test
	public void videoFolderThumbsPlaysRenamesSharesSortsDeletesUnhidesMovesAdds() throws Exception {
		File trip = new File(videos, "Trip");
		frame(file(trip, "a.mp4", 30));
		file(trip, "b.mp4", 10);
		file(trip, "c.mp4", 20);
		new File(videos, "Other").mkdirs();
		rows(2);
		ComponentName other = new ComponentName("org.players", "org.players.Play");
		// Registers a second player for file video uris, so the chooser lists two players.
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW, "video/*");
		f.addDataScheme("file");
		ShadowPackageManager pm = shadowOf(AppFlow.context().getPackageManager());
		pm.addActivityIfNotPresent(other);
		pm.addIntentFilterForActivity(other, f);
		Activity vc = open(folders(R.drawable.delux_vault_video), "Trip");
		until(() -> new File(trip, ".thumbs/a.mp4.thumb").length() > 0);
		assertEquals("a b c", shown(vc));

		list(vc).performItemClick(null, 0, 0); // the chooser: internal player, the other one
		assertEquals(2, dialog().getListView().getCount());
		((CheckBox) shadowOf(dialog()).getView()).setChecked(true);
		item(0);
		String player = vc.getPackageName() + ".audio.VideoPlayer";
		assertEquals(player, shadowOf(vc).getNextStartedActivity().getComponent().getClassName());
		assertEquals(player, AppFlow.setUp().getDefaultSystemVideoPlayerActivity());
		// The playlist handed to the player holds all three videos in the folder.
		assertEquals(3, SingleTon.videoFiles.size());

		longPress(vc, 1); // Rename
		item(3);
		type(dialog(), "bee");
		until(() -> shown(vc).contains("bee"));
		assertEquals("Trip/a.mp4 Trip/bee.mp4 Trip/c.mp4", rows(2));
		longPress(vc, 0); // Share
		item(4);
		assertEquals("video/mp4", ((Intent) shadowOf(vc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		menu(vc, R.id.delux_sortBy);
		item(4);
		// The order matches ascending size: bee 10, c 20, a 30 bytes.
		assertEquals("bee c a", shown(vc));

		longPress(vc, 1); // Delete
		item(2);
		press(dialog(), BUTTON_POSITIVE);
		// Deleting the second row removes c.
		until(() -> shown(vc).equals("bee a"));
		longPress(vc, 0); // Unhide
		item(1);
		type(dialog(), new File(ext, "Out").getPath());
		until(() -> shown(vc).equals("a") && !Media.rows.isEmpty());
		// The unhidden bee.mp4 appears as a device video, and only a.mp4 is left in the table.
		assertEquals("bee.mp4", Media.paths("video"));
		assertEquals("Trip/a.mp4", rows(2));

		menu(vc, R.id.delux_markMultiple);
		vc.findViewById(R.id.delux_button4).performClick();
		// Only a is left, so one file is selected.
		assertEquals("1 files selected", vc.getTitle());
		vc.findViewById(R.id.delux_button2).performClick(); // Move
		item(0);
		press(dialog(), BUTTON_POSITIVE);
		// Moving to Other also moves the thumbnail; the wait ends once the title is back to the
		// folder's name.
		until(() -> new File(videos, "Other/.thumbs/a.mp4.thumb").exists() && "Trip".equals(String.valueOf(vc.getTitle())));
		assertEquals("Other/a.mp4", rows(2));
		assertEquals("Trip", vc.getTitle());
		menu(vc, R.id.delux_menu_add);
		Intent add = shadowOf(vc).getNextStartedActivity();
		// Add opens the hide screen with type 2 and this folder's name.
		assertEquals(2, add.getIntExtra("type", 0));
		assertEquals("Trip", add.getStringExtra("folder"));
	}

	@Test
	public void hideFromDeviceMovesWritesThumbRemovesRowRecords() throws Exception {
		File cam = new File(ext, "DCIM/Cam"), trip = new File(videos, "Trip");
		// Two device videos and one audio row; the audio row never shows in the video hide list,
		// because query filters by kind.
		Media.row("video", 1, file(cam, "v2.mp4", 4));
		Media.row("video", 2, file(cam, "v1.mp4", 8));
		Media.row("audio", 3, file(ext, "s.mp3", 4));
		file(trip, "v1.mp4", 1);
		// Trip already holds a v1.mp4, so the hidden file is stored as v1_0.mp4, and its frame is
		// faked under that name.
		frame(new File(trip, "v1_0.mp4")); // the frame of the moved file
		assertEquals("Trip/v1.mp4", rows(2));
		Activity vc = open(folders(R.drawable.delux_vault_video), "Trip");
		menu(vc, R.id.delux_menu_add);
		Activity ih = AppFlow.next(vc);
		ListView lv = ih.findViewById(R.id.delux_listView1);
		until(() -> lv.getCount() == 2);
		// Row 1 is v1; the button and the confirmation start hiding it.
		lv.performItemClick(null, 1, 1);
		ih.findViewById(R.id.delux_button1).performClick();
		press(dialog(), BUTTON_POSITIVE);
		until(() -> lv.getCount() == 1);
		assertEquals("Hiding Files", shadowOf(progress(ih)).getMessage());
		// The hiding progress dialog is closed by the end and could not be cancelled.
		assertFalse(progress(ih).isShowing() || shadowOf(progress(ih)).isCancelable());
		assertTrue(new File(trip, ".thumbs/v1_0.mp4.thumb").length() > 0);
		// Hiding deletes the device row of v1 and keeps v2's.
		assertEquals("v2.mp4", Media.paths("video"));
		assertEquals("Trip/v1.mp4 Trip/v1_0.mp4", rows(2));
		menu(ih, R.id.delux_menu_refresh_not);
		// The refresh menu scans the external storage root.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(ext.getPath()));
	}

	@Test
	public void videoFolderThumbsVideosAddedLaterAndUnhidesOneWithoutThumb() throws Exception {
		File trip = new File(videos, "Trip");
		frame(file(trip, "a.mp4", 1));
		file(trip, "x.mp4", 1); // gives no frame, so it never gets a thumbnail
		Activity vc = open(folders(R.drawable.delux_vault_video), "Trip");
		until(() -> new File(trip, ".thumbs/a.mp4.thumb").length() > 0);
		ProgressDialog pd = progress(vc); // the thumbnail run shows its progress, then closes it
		// Waits until the thumbnail run has closed its progress dialog before adding d.
		until(() -> !pd.isShowing());
		frame(file(trip, "d.mp4", 1)); // added later
		longPress(vc, 1); // Unhide x
		item(1);
		Crouton.cancelAllCroutons();
		type(dialog(), new File(ext, "Out").getPath());
		// Unhiding reloads the folder, and the new scan writes d's thumbnail.
		until(() -> new File(trip, ".thumbs/d.mp4.thumb").length() > 0); // the reload scans again
		assertTrue(new File(ext, "Out/x.mp4").exists());
		assertTrue(PictureTestBase.shows(vc, R.string.delux_success_unhide_files));
	}

	static Activity play(File f) {
		// Opens the player straight from a file uri, with no playlist.
		return Robolectric.buildActivity(delux_VideoPlayAct.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup().get();
	}

	@Test
	public void playerPlaysWrapsScansAndSurvivesAnUnplayableFile() throws Exception {
		File trip = new File(videos, "Trip");
		for (String n : new String[] {"a.mp4", "b.mp4", "c.mp4"}) file(trip, n, 1);
		String pkg = AppFlow.context().getPackageName();
		// Makes the app's own player the default, so tapping a video opens it with no chooser.
		AppFlow.setUp().setDefaultSystemVideoPlayer(pkg, pkg + ".audio.VideoPlayer");
		Activity vc = open(folders(R.drawable.delux_vault_video), "Trip");
		list(vc).performItemClick(null, 0, 0);
		ShadowVideoView v = video(AppFlow.next(vc));
		assertNull(SingleTon.videoFiles);
		assertTrue(v.getVideoPath().endsWith("Trip/a.mp4"));
		// Positive is Play Prev: from a, the first video, it goes round to c, the last.
		fail(v, BUTTON_POSITIVE); // Play Prev
		assertTrue(v.getVideoPath().endsWith("c.mp4"));
		// Negative is Play Next: from c, the last, it goes round to a.
		fail(v, BUTTON_NEGATIVE); // Play Next
		assertTrue(v.getVideoPath().endsWith("a.mp4"));

		// Opened without a playlist: the file's folder is scanned (videos only).
		File x = new File(ext, "X");
		file(x, "notes.txt", 1);
		file(x, "b.mp4", 1);
		// The folder is scanned for videos, so notes.txt is skipped and Next goes from a to b.
		v = video(play(file(x, "a.mp4", 1)));
		fail(v, BUTTON_NEGATIVE);
		assertTrue(v.getVideoPath().endsWith("X/b.mp4"));

		Activity p = play(file(new File(ext, "Y"), "clip", 1)); // no video in its folder
		fail(video(p), BUTTON_NEGATIVE);
		// The error message names the file, and Next reports that the folder has only one video.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("(clip)"));
		assertEquals("There is only one video in folder", ShadowToast.getTextOfLatestToast());
		// The neutral button finishes the player.
		fail(video(p), BUTTON_NEUTRAL);
		assertTrue(p.isFinishing());
	}
}
