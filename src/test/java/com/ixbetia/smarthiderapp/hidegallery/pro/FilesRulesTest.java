/*
 * Exercises the file manager, the folder picker and the share-to-hide screen through their UI from
 * a logged-in vault, reusing FilesJobsTest's static helpers and its EXT field. fileManager puts
 * two files and a folder in external storage before opening the file manager from settings. names
 * reads the listing only after the list becomes visible. Moves, deletes and thumbnail loading are
 * awaited with waitFor, and rows are clicked through performItemClick or a simulated long press.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static com.ixbetia.smarthiderapp.hidegallery.pro.FilesJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixbetia.smarthiderapp.hidegallery.pro.filemanager.FileManagerAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.HIPEncoder;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.login.delux_pswdLoginAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.Base64;

/** File manager (job 27), folder picker (28), ads (37), and the rules of share-to-hide and the file manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesRulesTest {

	@org.junit.Before
	public void ext() { EXT = android.os.Environment.getExternalStorageDirectory(); }

	/** Waits for the folder listing, then gives its rows' names. */
	static String names(Activity fm) throws Exception {
		final ListView lv = fm.findViewById(R.id.delux_listView1);
		// The list becomes visible only after loading, so visibility marks the listing as done.
		waitFor(() -> lv.getVisibility() == android.view.View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		// Rows are built from the adapter rather than read from on-screen children, so rows beyond
		// the screen count too.
		for (int i = 0; i < lv.getCount(); i++)
			sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.delux_textView1)).getText()).append(' ');
		return sb.toString().trim();
	}

	/**
	 * The listing also shows a ProgramData folder that this helper does not create.
	 */
	static Activity fileManager() throws Exception {
		file(new File(EXT, "b.txt"), 3);
		png(new File(EXT, "a.png"));
		file(new File(EXT, "Docs/d.txt"), 1);
		return settings(AppFlow.toVault(), "fileManager");
	}

	@Test
	public void fileManagerBrowsesSortsCreatesAndOpens_adGatesNothing() throws Exception {
		Activity fm = fileManager();
		LinearLayout ads = fm.findViewById(R.id.delux_linearLayout);
		// The ad view is the last child of that layout; the rest of the test shows it blocks none
		// of the actions.
		assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof AdView);
		// The default order puts folders first, then files, each group by name.
		assertEquals("Docs ProgramData a.png b.txt", names(fm));
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_sortBy));
		// Option 1 sorts by name descending while keeping folders ahead of files.
		shadowOf(dialog()).clickOnItem(1);
		ok();
		assertEquals("ProgramData Docs b.txt a.png", names(fm));
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_sortBy));
		// Confirming the dialog again without a new choice keeps the order just chosen.
		ok();
		assertEquals("ProgramData Docs b.txt a.png", names(fm));
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_createFolder));
		((EditText) dialog().findViewById(R.id.delux_editText1)).setText("New");
		ok();
		// The new folder is placed among the folders in the current descending order.
		assertEquals("ProgramData New Docs b.txt a.png", names(fm));
		ListView lv = fm.findViewById(R.id.delux_listView1);
		// Row 4 is a.png; the viewer is offered through a chooser whose EXTRA_INTENT holds the
		// view intent.
		lv.performItemClick(null, 4, 4);
		Intent view = shadowOf(fm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(new File(EXT, "a.png").getPath(), view.getData().getPath());
		// Row 2 is Docs, and clicking a folder lists its contents in place.
		lv.performItemClick(null, 2, 2);
		assertEquals("d.txt", names(fm));
	}

	@Test
	public void fileManagerShowsEveryPicturesThumbnail() throws Exception {
		png(new File(EXT, "c.png"));
		Activity fm = fileManager();
		assertEquals("Docs ProgramData a.png b.txt c.png", names(fm));
		ListView lv = fm.findViewById(R.id.delux_listView1);
		waitFor(() -> { // the loader goes on after its first picture
			int shown = 0;
			for (int i = 0; i < lv.getChildCount(); i++) {
				android.widget.ImageView icon = lv.getChildAt(i).findViewById(R.id.delux_imageView1);
				if (icon == null) continue; // not a file row
				android.graphics.drawable.Drawable d = icon.getDrawable();
				String path = new File(EXT, ((TextView) lv.getChildAt(i).findViewById(R.id.delux_textView1)).getText().toString()).getPath();
				if (d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap()
						== com.ixbetia.smarthiderapp.hidegallery.pro.util.MemoryCache.get(path)) shown++;
			}
			// Exactly 2, a.png and c.png; text rows and folders never match a cached bitmap.
			return shown == 2;
		});
	}

	@Test
	public void markSeveral_shareGoesToTheVault_moveThroughPicker_delete() throws Exception {
		Activity fm = fileManager();
		assertEquals("Docs ProgramData a.png b.txt", names(fm));
		ListView lv = fm.findViewById(R.id.delux_listView1);
		// In marking mode row 2 marks a.png; then button4 marks every file, two here, after which
		// its label reads None.
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_markMultiple));
		lv.performItemClick(null, 2, 2);
		AppFlow.click(fm, R.id.delux_button4);
		assertEquals("None", ((TextView) fm.findViewById(R.id.delux_button4)).getText());
		assertEquals(String.format(fm.getString(R.string.delux_files_selected), 2), fm.getTitle().toString());
		// Sharing goes through a chooser, and no other activity is started.
		AppFlow.click(fm, R.id.delux_button1);
		Intent send = shadowOf(fm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(shadowOf(fm).getNextStartedActivity());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(fm);
		new File(prefs.getMyPictures(), "Album").mkdirs();
		// The shared intent is sent to the share-to-hide screen, as another app's share would be.
		Activity hide = AppFlow.start(send.setClassName(fm, delux_RemotehidephotoVideoAct()));
		// Item 1 picks an existing album, which here is the Album folder made above.
		shadowOf(dialog()).clickOnItem(1);
		ok();
		waitFor(() -> hide.isFinishing());
		assertTrue(new File(prefs.getMyPictures(), "Album/" + HIPEncoder.encodeName("a.png")).exists());
		file(new File(EXT, "c.txt"), 2);
		file(new File(EXT, "e.txt"), 2);
		fm = AppFlow.start(fm.getIntent());
		// a.png is gone from the listing, so hiding moved it.
		assertEquals("Docs ProgramData b.txt c.txt e.txt", names(fm));
		lv = fm.findViewById(R.id.delux_listView1);
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_markMultiple));
		// Row 3 is c.txt; button2 opens the folder picker for the move.
		lv.performItemClick(null, 3, 3);
		AppFlow.click(fm, R.id.delux_button2);
		Intent pick = shadowOf(fm).getNextStartedActivity();
		Activity picker = AppFlow.start(pick);
		// Menu item 1 creates a folder, named Box here.
		picker.onOptionsItemSelected(new RoboMenuItem(1));
		((EditText) shadowOf(dialog()).getView()).setText("Box");
		ok();
		// A c.txt placed in Box before the move makes the moved file clash by name.
		file(new File(EXT, "Box/c.txt"), 5);
		ListView folders = picker.findViewById(R.id.delux_ListView01);
		// Three folders are listed with Box first, so row 0 picks it.
		assertEquals(3, folders.getCount());
		folders.performItemClick(null, 0, 0);
		AppFlow.click(picker, R.id.delux_Button01);
		// The picker returns the chosen folder as the action string of its result intent.
		assertEquals(new File(EXT, "Box").getPath(), shadowOf(picker).getResultIntent().getAction());
		// The picker's result is delivered by hand, then ok confirms the move.
		shadowOf(fm).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ok();
		// On a name clash the moved file gets _0 before its extension.
		waitFor(() -> new File(EXT, "Box/c_0.txt").exists() && !FileManagerAct.isMoving);
		assertEquals(5, new File(EXT, "Box/c.txt").length()); // kept, the moved one beside it
		assertEquals("Box Docs ProgramData b.txt e.txt", names(fm));
		fm.onOptionsItemSelected(new RoboMenuItem(R.id.delux_markMultiple));
		// Row 4 is e.txt now that Box has joined the listing; button3 deletes the marked file
		// after ok.
		lv.performItemClick(null, 4, 4);
		AppFlow.click(fm, R.id.delux_button3);
		ok();
		waitFor(() -> !new File(EXT, "e.txt").exists());
		// Cancelling the picker gives RESULT_CANCELED and no result intent.
		Activity cancelled = AppFlow.start(pick);
		AppFlow.click(cancelled, R.id.delux_Button02);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertNull(shadowOf(cancelled).getResultIntent());
	}

	static String delux_RemotehidephotoVideoAct() {
		return com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_RemotehidephotoVideoAct.class.getName();
	}

	/** Presses a list row down until the long press fires, then lifts, as a finger does. */
	static void longPress(ListView lv, int row) {
		// Row positions are turned into child indexes, because only visible rows are children of
		// the list.
		View child = lv.getChildAt(row - lv.getFirstVisiblePosition());
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the paused clock past the long-press timeout lets the long-press callback run
		// while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void longPressFileSharesIt_longPressFolderOffersItsOptions() throws Exception {
		Activity fm = fileManager();
		assertEquals("Docs ProgramData a.png b.txt", names(fm));
		ListView lv = fm.findViewById(R.id.delux_listView1);
		longPress(lv, 2);
		assertNull(shadowOf(fm).getNextStartedActivity()); // the long press opens no viewer
		// Item 0 of a file's long-press menu shares it through a chooser.
		shadowOf(dialog()).clickOnItem(0);
		Intent send = shadowOf(fm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(EXT, "a.png").getPath(), new File(uris.get(0).getPath()).getPath());
		longPress(lv, 2);
		// Item 1 asks for a target folder; the picker's result is faked as the current folder, and
		// the confirm dialog is then cancelled.
		shadowOf(dialog()).clickOnItem(1);
		shadowOf(fm).receiveResult(shadowOf(fm).getNextStartedActivity(), Activity.RESULT_OK, new Intent(EXT.getPath()));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		fm = AppFlow.start(fm.getIntent());
		assertEquals("Docs ProgramData a.png b.txt", names(fm)); // a cancelled move leaves the listing working
		lv = fm.findViewById(R.id.delux_listView1);
		// Row 0 is the Docs folder, whose long-press menu is titled with its name.
		longPress(lv, 0);
		assertEquals("Docs", shadowOf(dialog()).getTitle().toString());
		// Item 1 moves the folder; the picker's row 0 is chosen as the target.
		shadowOf(dialog()).clickOnItem(1);
		ok();
		Intent pick = shadowOf(fm).getNextStartedActivity();
		Activity picker = AppFlow.start(pick);
		((ListView) picker.findViewById(R.id.delux_ListView01)).performItemClick(null, 0, 0);
		AppFlow.click(picker, R.id.delux_Button01);
		shadowOf(fm).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ok();
		waitFor(() -> !FileManagerAct.isMoving);
		assertTrue(new File(EXT, "Docs/d.txt").exists()); // a folder moved into itself stays
		assertEquals("Docs ProgramData a.png b.txt", names(fm));
		// The long-click listener is called directly; item 2 with two confirmations deletes the
		// folder together with its contents.
		AdapterView.OnItemLongClickListener lp = lv.getOnItemLongClickListener();
		lp.onItemLongClick(lv, null, 0, 0);
		shadowOf(dialog()).clickOnItem(2);
		ok();
		ok();
		waitFor(() -> !new File(EXT, "Docs").exists());
	}

	@Test
	public void fileUtilsReadTextZipEveryFileAndReportAFailedCopy() throws Exception {
		File text = new File(EXT, "notes.txt");
		FileUtilsAct.writeStringToFile("one\ntwo", text);
		// Reading ends every line with a newline, the last one included.
		assertEquals("one\ntwo\n", FileUtilsAct.getTextFromFile(text));
		File a = file(new File(EXT, "z/a.bin"), 3000), b = file(new File(EXT, "z/b.bin"), 5), zip = new File(EXT, "z.zip");
		// Zip entries take each file's bare name, not its path.
		FileUtilsAct.IO.createZip(new ArrayList<File>(Arrays.asList(a, b)), zip);
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		StringBuilder got = new StringBuilder();
		for (ZipEntry e; (e = in.getNextEntry()) != null; )
			got.append(e.getName()).append('=').append(in.readAllBytes().length).append(' ');
		in.close();
		assertEquals("a.bin=3000 b.bin=5 ", got.toString());
		// Copying into a missing folder returns false instead of throwing.
		assertFalse(FileUtilsAct.IO.copyFile(a, new File(EXT, "none/a.bin"), true));
	}

	@Test
	public void shareAsksPinFirst_takesContentUris_refusesUntypedOrUnknown() throws Exception {
		PrefrenceManagerActivity prefs = AppFlow.setUp();
		android.preference.PreferenceManager.getDefaultSharedPreferences(AppFlow.context()).edit()
				.putBoolean("showLockOnHide", true).putBoolean("showDisguise", false).commit();
		File pic = png(new File(EXT, "DCIM/p.png"));
		new File(prefs.getMyPictures(), "Album").mkdirs();
		String b64 = Base64.getEncoder().encodeToString(pic.getPath().getBytes("UTF-8"));
		Uri content = new Uri.Builder().scheme("content").authority("com.sample.share").appendPath(b64).appendPath("p.png").build();
		Intent i = new Intent(Intent.ACTION_SEND).setClassName(AppFlow.context(), delux_RemotehidephotoVideoAct())
				.setType("image/png").putExtra(Intent.EXTRA_STREAM, content);
		Activity hide = AppFlow.start(i);
		// No album dialog may appear before the PIN has been entered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent lock = shadowOf(hide).getNextStartedActivity();
		assertEquals(delux_pswdLoginAct.class.getName(), lock.getComponent().getClassName());
		Activity login = AppFlow.start(lock);
		AppFlow.type(login, AppFlow.PIN);
		// The login's result is fed back by hand, which then opens the album dialog.
		shadowOf(hide).receiveResult(lock, shadowOf(login).getResultCode(), null);
		shadowOf(dialog()).clickOnItem(1);
		ok();
		waitFor(() -> new File(prefs.getMyPictures(), "Album/" + HIPEncoder.encodeName("p.png")).exists());
		// The original is removed, even though it arrived as a content URI.
		assertFalse(pic.exists());
		File odd = file(new File(EXT, "x.qqq"), 4);
		// A share with no type is refused at once.
		assertTrue(AppFlow.start(share(Intent.ACTION_SEND, null, odd)).isFinishing());
		// An intent with no action or data is refused as well.
		assertTrue(AppFlow.start(new Intent().setClassName(AppFlow.context(), delux_RemotehidephotoVideoAct())).isFinishing());
		android.preference.PreferenceManager.getDefaultSharedPreferences(AppFlow.context()).edit().putBoolean("showLockOnHide", false).commit();
		AppFlow.start(share(Intent.ACTION_SEND, "application/x-qqq", odd));
		shadowOf(dialog()).clickOnItem(1);
		ok();
		// With the lock off, an unknown type still reaches the album dialog, but the file stays
		// where it is; a fixed wait is used because no change is expected to poll for.
		Thread.sleep(300);
		idle();
		assertTrue(odd.exists());
	}
}
