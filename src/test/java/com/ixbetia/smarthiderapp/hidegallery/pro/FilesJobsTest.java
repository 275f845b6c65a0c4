/*
 * Drives whole user tasks under Robolectric, each starting from the launcher and PIN login through
 * AppFlow: hiding shared files, notes, vault details, moving the vault, hidden apps, server-backed
 * pages, password recovery, content providers and low memory. Tests that use the network point the
 * app's HTTP at a local StubServer through the JVM proxy properties, and tearDown stops the server
 * and clears those properties. Background work is awaited with waitFor, which idles the main
 * looper between short sleeps. The helpers are static, so FilesRulesTest imports them together
 * with the EXT field.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.delux_CalculatorAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_RemotehidephotoVideoAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.notes.delux_ListAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PasswordRecoveryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Jobs 25-37 (share-to-hide, notes, file manager, details, move vault, ...), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesJobsTest {

	/**
	 * This is the external storage root. It is static so that the static helpers and
	 * FilesRulesTest can use it, and ext assigns it again before each test.
	 */
	static File EXT;
	/**
	 * This holds a value only while a stub server runs; tearDown stops it if it is still set.
	 */
	StubServer server;

	@Before
	public void ext() { EXT = Environment.getExternalStorageDirectory(); }

	@After
	public void tearDown() {
		if (server != null) server.stop();
		// System properties are shared by the whole JVM, so clearing them keeps one test's proxy
		// out of the next.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Points the app's HTTP at the stub server, or (up=false) at a closed port. */
	void proxy(boolean up) throws Exception {
		// The port the server actually bound is read back through server.port() and used as the
		// proxy port.
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		// With up=false the proxy properties still name the port of the stopped server, so
		// requests reach a closed port and fail, which exercises the app's offline path.
		if (!up) { server.stop(); server = null; }
	}

	/**
	 * Runs everything queued on the paused main looper, so callbacks that background work has
	 * posted take effect.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	static void waitFor(Callable<Boolean> c) throws Exception {
		// Polls at most 300 times at 20 ms each, about six seconds, idling between tries.
		for (int i = 0; i < 300 && !c.call(); i++) { Thread.sleep(20); idle(); }
		// Checking once more here makes a timeout fail the test instead of passing unnoticed.
		assertTrue(c.call());
	}

	/** Vault home -> menu Settings -> the preference entry with this key. */
	static Activity settings(Activity vault, String key) {
		// Calls the menu handler directly with a fake item instead of opening the menu; next then
		// starts the settings screen that the handler asked for.
		vault.onOptionsItemSelected(new RoboMenuItem(R.id.delux_settings));
		PreferenceActivity s = (PreferenceActivity) AppFlow.next(vault);
		// The preference's own intent opens its screen without tapping the row; a key with no
		// matching preference makes findPreference return null and this line throw.
		return AppFlow.start(s.findPreference(key).getIntent());
	}

	/**
	 * Writes the given number of zero bytes, since callers care only about size; making the parent
	 * folders first lets nested paths such as A/sub/y.jpg work.
	 */
	static File file(File f, int bytes) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		o.write(new byte[bytes]);
		o.close();
		return f;
	}

	/**
	 * Writes a real 40x30 PNG, so code that decodes images gets valid data; the details test
	 * checks that 40x30.
	 */
	static File png(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		return f;
	}

	/**
	 * Returns the AlertDialog shown most recently; ok presses its positive button and then idles
	 * so the click's effects run.
	 */
	static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	static void ok() { dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(); }

	/**
	 * The intent names the share-to-hide screen explicitly. ACTION_SEND carries only the first
	 * file's Uri, while any other action carries the whole list, as ACTION_SEND_MULTIPLE expects.
	 */
	static Intent share(String action, String type, File... files) {
		Intent i = new Intent(action).setClassName(AppFlow.context(), delux_RemotehidephotoVideoAct.class.getName()).setType(type);
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File f : files) uris.add(Uri.fromFile(f));
		return action.equals(Intent.ACTION_SEND) ? i.putExtra(Intent.EXTRA_STREAM, uris.get(0)) : i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	}

	@Test
	public void shareToHideCreatesAlbumAndMovesEachType() throws Exception {
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(AppFlow.toVault());
		File pic = png(new File(EXT, "DCIM/a.png")), vid = file(new File(EXT, "DCIM/b.mp4"), 9), song = file(new File(EXT, "Music/c.mp3"), 7);
		AppFlow.start(share(Intent.ACTION_SEND_MULTIPLE, "image/*", pic, vid, song));
		shadowOf(dialog()).clickOnItem(0);
		((EditText) dialog().findViewById(R.id.delux_editText1)).setText("Trip");
		// Two dialogs are confirmed in turn before the files are moved.
		ok();
		ok();
		final File album = new File(prefs.getMyPictures(), "Trip");
		// Pictures are stored under an encoded name, while the video and the audio keep their
		// plain names, as the asserts below show.
		final String enc = HIPEncoder.encodeName("a.png");
		// Waits for both the picture's thumbnail and the follow-up dialog, because the move
		// finishes in the background.
		waitFor(() -> new File(album, ".thumbs/" + enc).exists() && "Where to next ?".equals(shadowOf(dialog()).getTitle()));
		// The original is gone, so the picture was moved, not copied.
		assertTrue(new File(album, enc).exists() && new File(album, ".thumbnail").exists() && !pic.exists());
		assertTrue(new File(prefs.getMyVideos(), "Trip/b.mp4").exists() && new File(prefs.getMyVideos(), "Trip/.thumbs").isDirectory());
		assertTrue(new File(prefs.getMyAudio(), "Trip/c.mp3").exists() && !song.exists());
	}

	/** Waits for the notes list to finish loading. */
	static void loaded(Activity list) throws Exception {
		// The progress bar is hidden once loading has finished, so its GONE state marks the list
		// as ready.
		waitFor(() -> list.findViewById(R.id.delux_progressBar1).getVisibility() == android.view.View.GONE);
	}

	@Test
	public void notesListNewViewEditDelete() throws Exception {
		Activity vault = AppFlow.toVault();
		Activity list = settings(vault, "notes");
		final ListView lv = list.findViewById(R.id.delux_listView1);
		loaded(list);
		// With no notes stored the list still has one row, which the loop below uses to add a
		// note.
		assertEquals(1, lv.getCount());
		for (String text : new String[] { "Shop\nmilk", "Call Bob" }) {
			lv.performItemClick(null, 0, 0);
			Activity edit = AppFlow.next(list);
			((EditText) edit.findViewById(R.id.delux_editText1)).setText(text);
			AppFlow.click(edit, R.id.delux_button1);
			assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
			// Keeps the two saves apart in time, so their order is fixed: the first note saved
			// appears at position 2, below the newer one.
			Thread.sleep(5);
		}
		assertTrue(new File(new PrefrenceManagerActivity(list).getVaultLoc(), "notes.db").exists());
		// Restarting with the same intent rebuilds the list from the database, which shows the
		// notes were stored.
		list = AppFlow.start(list.getIntent());
		final ListView lv2 = list.findViewById(R.id.delux_listView1);
		waitFor(() -> lv2.getCount() == 3);
		lv2.performItemClick(null, 2, 2);
		Activity view = AppFlow.next(list);
		assertEquals("Shop\nmilk", ((TextView) view.findViewById(R.id.delux_textView1)).getText().toString());
		view.onOptionsItemSelected(new RoboMenuItem(R.id.delux_item1));
		Intent editIntent = shadowOf(view).getNextStartedActivity();
		Activity edit = AppFlow.start(editIntent);
		((EditText) edit.findViewById(R.id.delux_editText1)).setText("Shop\nbread");
		AppFlow.click(edit, R.id.delux_button1);
		// The edit's result is handed back with receiveResult, and the view screen must update in
		// place rather than finish.
		shadowOf(view).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertFalse(view.isFinishing());
		assertEquals("Shop\nbread", ((TextView) view.findViewById(R.id.delux_textView1)).getText().toString());
		list = AppFlow.start(list.getIntent());
		final ListView lv3 = list.findViewById(R.id.delux_listView1);
		waitFor(() -> lv3.getCount() == 3);
		// Row 1 shows only the first line of the edited note.
		assertEquals("Shop", ((TextView) lv3.getAdapter().getView(1, null, lv3).findViewById(R.id.delux_textView1)).getText());
		// The menu item turns on marking; rows 1 and 2 are marked, and button1 deletes them after
		// a confirmation.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.delux_item1));
		lv3.performItemClick(null, 1, 1);
		lv3.performItemClick(null, 2, 2);
		AppFlow.click(list, R.id.delux_button1);
		// Robolectric's showDialog calls only onCreateDialog(int); the platform calls the Bundle form.
		android.app.Dialog confirm = ((delux_ListAct) list).onCreateDialog(11, null);
		((delux_ListAct) list).onPrepareDialog(11, confirm);
		// The dialog built by hand has to be shown before dialog() can return it.
		confirm.show();
		ok();
		assertEquals(1, lv3.getCount());
		list = AppFlow.start(list.getIntent());
		final ListView lv4 = list.findViewById(R.id.delux_listView1);
		loaded(list);
		// After the reload only the add-note row remains, so the deletes reached the database.
		assertEquals(1, lv4.getCount());
	}

	@Test
	public void detailsShowCountsAndRealSizes() throws Exception {
		Activity vault = AppFlow.toVault();
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(vault);
		file(new File(prefs.getMyPictures(), "A/x.jpg"), 1000);
		file(new File(prefs.getMyPictures(), "A/sub/y.jpg"), 24);
		File pic = png(new File(prefs.getMyPictures(), "B/p.png"));
		((GridView) vault.findViewById(R.id.delux_GridView01)).performItemClick(null, 0, 0);
		Activity albums = AppFlow.next(vault);
		albums.onOptionsItemSelected(new RoboMenuItem(R.id.delux_details));
		// The message begins with Folders only once the background count has finished.
		waitFor(() -> String.valueOf(shadowOf(dialog()).getMessage()).startsWith("Folders"));
		// The expected size is summed from disk the same way: 1000 plus 24 bytes under A, plus the
		// PNG under B.
		long size = java.nio.file.Files.walk(new File(prefs.getMyPictures(), "A").toPath()).mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum()
				+ java.nio.file.Files.walk(pic.getParentFile().toPath()).mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum();
		// Guards that the walk found both files under A, 1024 bytes, and the PNG.
		assertTrue(size >= 1024 + pic.length());
		// Files: 3 counts y.jpg inside A/sub, so the count goes through subfolders.
		assertEquals("Folders: 2\nFiles: 3 files\nTotal size: " + FileUtilsAct.Calculate.sizeToStr(size),
				shadowOf(dialog()).getMessage().toString());
		// Called directly; its dialog view is a ListView of rows, each showing one value.
		delux_CalculatorAct.showFileDetails(pic.getPath(), albums);
		ListView rows = (ListView) shadowOf(dialog()).getView();
		assertEquals(4, rows.getAdapter().getCount());
		// Rows 0, 2 and 3 hold the name, the pixel size and the byte length; row 1 is not checked.
		assertEquals("p.png", detail(rows, 0));
		assertEquals("40x30", detail(rows, 2));
		assertTrue(detail(rows, 3).endsWith("(" + pic.length() + " bytes)"));
	}

	static String detail(ListView rows, int i) {
		// Builds the row from the adapter, so it works whether or not the row has been laid out.
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.delux_textView2)).getText().toString();
	}

	/**
	 * Depth-first search for the first view of class c, used where a screen has no known id for
	 * it.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}

	@Test
	public void moveVaultMovesAndTheAppUsesIt_orShowsFailure() throws Exception {
		Activity vault = AppFlow.toVault();
		final PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(vault);
		File home = new File(prefs.getVaultLoc());
		// Emptying the default vault folder gives the first move a free target.
		FileUtilsAct.IO.deleteDir(home);
		final File old = new File(EXT, "card/.fr");
		file(new File(old, "Pictures/A/x.jpg"), 5);
		prefs.setVaultLoc(old.getPath());
		Activity move = settings(vault, "moveVault");
		ListView lv = find(move.getWindow().getDecorView(), ListView.class);
		// Row 0 leads to the default location, as the waitFor below confirms.
		lv.performItemClick(null, 0, 0);
		waitFor(() -> home.getPath().equals(prefs.getVaultLoc()));
		assertFalse(old.exists());
		assertTrue(new File(prefs.getMyPictures(), "A/x.jpg").exists());
		java.util.List<Intent> sent = shadowOf((android.app.Application) AppFlow.context()).getBroadcastIntents();
		Intent moved = sent.get(sent.size() - 1); // the new vault path reaches this app alone
		assertEquals(home.getPath() + " " + vault.getPackageName(), moved.getStringExtra("vaultPath") + " " + moved.getPackage());
		// A file in the old vault gives the second move something to move.
		file(new File(old, "x"), 1);
		prefs.setVaultLoc(old.getPath());
		FileUtilsAct.IO.deleteDir(new File(EXT, "ProgramData"));
		// A plain file where the ProgramData folder was is what makes this move fail.
		file(new File(EXT, "ProgramData"), 1);
		lv.performItemClick(null, 0, 0);
		final Activity m = move;
		// The failure screen is recognised by a Button appearing in it.
		waitFor(() -> find(m.getWindow().getDecorView(), Button.class) != null);
		// A failed move leaves the stored vault path unchanged.
		assertEquals(old.getPath(), prefs.getVaultLoc());
		find(move.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(move).getNextStartedActivity().getAction());
	}

	@Test
	public void hiddenAppsListsLauncherAppsAndHidingWithoutRootFails() throws Exception {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = ri.activityInfo.name = "com.other.app";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.enabled = true;
		ri.nonLocalizedLabel = "Other";
		// The app must be registered before the screen loads its list.
		shadowOf(AppFlow.context().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		Activity apps = settings(AppFlow.toVault(), "hiddenApps");
		ListView lv = find(apps.getWindow().getDecorView(), ListView.class);
		assertEquals(1, lv.getCount());
		assertTrue(((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString().startsWith("Other\ncom.other.app"));
		lv.performItemClick(null, 0, 0);
		String failed = apps.getString(R.string.delux_hidden_apps_root_failed);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void otherAppsPageFromServerIsCached_elseAsset() throws Exception {
		Activity vault = AppFlow.toVault();
		proxy(false);
		Activity page = settings(vault, "otherApps");
		assertEquals("file:///android_asset/otherapps.html", shadowOf((WebView) find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		final File cache = new File(page.getCacheDir(), "otherapps.html");
		// A fixed wait is used instead of waitFor, because the expected outcome is that no file
		// appears.
		Thread.sleep(300);
		idle();
		assertFalse(cache.exists());
		proxy(true);
		AppFlow.start(page.getIntent());
		waitFor(() -> cache.exists());
		// The cached file holds the stub server's page, not the asset.
		assertTrue(new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("Pocket Notes"));
	}

	@Test
	public void passwordRecoveryReturnsServerAnswer_orErrorText() throws Exception {
		AppFlow.toVault();
		proxy(true);
		server.setOutbox(new File(EXT, "outbox.txt"));
		assertEquals("Your password has been sent to me@mail.example.", PasswordRecoveryAct.sendPassword("me@mail.example", AppFlow.PIN));
		assertTrue(new String(java.nio.file.Files.readAllBytes(server.outbox().toPath()), "UTF-8").contains(AppFlow.PIN));
		assertEquals("Your password has been sent to me+vault@mail.example.", PasswordRecoveryAct.sendPassword("me+vault@mail.example", AppFlow.PIN)); // a plus stays
		// Once the server is stopped the proxy port is closed, so the same call returns the error
		// text.
		server.stop();
		server = null;
		assertTrue(PasswordRecoveryAct.sendPassword("me@mail.example", AppFlow.PIN).startsWith("Unable to send recovery email"));
	}

	@Test
	public void providersOpenVaultFileByBase64PathAndQueryItsRow() throws Exception {
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(AppFlow.toVault());
		File f = file(new File(prefs.getMyPictures(), "A/" + HIPEncoder.encodeName("q.jpg")), 12);
		String b64 = Base64.getEncoder().encodeToString(f.getPath().getBytes("UTF-8"));
		ContentResolver cr = AppFlow.context().getContentResolver();
		Uri data = Uri.parse("content://com.ixbetia.smarthiderapp.hidegallery.pro.provider/" + b64);
		Uri shared = new Uri.Builder().scheme("content").authority("com.sample.share").appendPath(b64).appendPath("q.jpg").build();
		for (Uri u : new Uri[] { data, shared }) {
			assertTrue(AppFlow.context().getPackageManager().resolveContentProvider(u.getAuthority(), 0).exported);
			InputStream in = cr.openInputStream(u);
			// Reading into a 64-byte buffer must return 12, the whole file, in one read.
			assertEquals(12, in.read(new byte[64]));
			in.close();
			Cursor c = cr.query(u, null, null, null, null);
			assertTrue(c.moveToFirst());
			assertEquals(f.getPath(), c.getString(c.getColumnIndexOrThrow("_data")));
			c.close();
		}
	}

	@Test
	public void lowMemoryClearsTheBitmapCache() {
		AppFlow.toVault();
		MemoryCache.put("k", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		RuntimeEnvironment.getApplication().onLowMemory();
		// onLowMemory must have emptied the static bitmap cache.
		assertNull(MemoryCache.get("k"));
	}
}
