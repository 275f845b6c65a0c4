/*
 * Runs the picture jobs through the app's own screens, using PictureTestBase helpers that place
 * hidden pictures in albums, tap grids and answer dialogs. Each test lays files on disk, then
 * opens the album list, an album's grid, the full-screen gallery, the slideshow or the GIF player.
 * It checks the outcome in three places: the files in the vault and the public folders, the rows
 * that rows() prints, and the MediaStore data read through Media. Native graphics let a test tell
 * pictures apart by the colour of a pixel. The gallery's file list sits in static fields
 * (SingleTon.filesList, delux_Constant.files) that the helpers read back.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.audio.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.encodelib.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.internalhide.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.photoview.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.picture.*;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.*;
import java.io.*;
import java.util.*;
import jp.tomorrowkey.android.gifplayer.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** Jobs 13-19: pictures, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest extends PictureTestBase {

	/**
	 * Builds each cell through the adapter's getView with no recycled view and joins the label
	 * texts with spaces, so the result gives the album order and counts as "Name(n)".
	 */
	static String labels(Activity a) {
		GridView g = a.findViewById(R.id.delux_PicsBrowser_grid);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			sb.append(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.delux_PicsBrowser_textView)).getText()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void albumList() throws Exception {
		hidden("Trip", "b.png", Color.RED);
		hidden("Trip", "a.png", Color.BLUE);
		album("Alpha").mkdirs();
		PicsBrowserNew a = albums();
		// Albums are listed by name with their picture counts, and the empty Alpha still shows.
		assertEquals("Alpha(0) Trip(2)", labels(a));
		// Opening the list writes Trip's .thumbnail cover. Each rows() entry reads album/decoded
		// name<original folder.
		File cover = new File(album("Trip"), ".thumbnail");
		assertTrue(cover.exists());
		assertEquals("Trip/a.png<Trip Trip/b.png<Trip", rows());

		menu(a, R.id.delux_createFolder);
		edit().setText("Zoo");
		ok();
		pic(album("Zoo"), "z.png", Color.RED);
		menu(a, R.id.delux_sortBy);
		shadowOf(dlg()).clickOnItem(3); // larger first
		away(a, tap(a, R.id.delux_PicsBrowser_grid, albumIndex("Zoo"))::finish); // an album and back: reloaded
		// Item 3 orders by count, larger first: 2, 1, 0.
		assertEquals("Trip(2) Zoo(1) Alpha(0)", labels(a));

		// A green cover replaces the generated one, so the blue check below can pass only once the
		// cover is rebuilt.
		pic(album("Trip"), ".thumbnail", Color.GREEN);
		longTap(a, R.id.delux_PicsBrowser_grid, 0);
		assertEquals("Rename", shadowOf(dlg()).getItems()[2]);
		choose(0); // remove cover: it is rebuilt from the first picture (a.png, blue)
		// Polls the pixel at (5,5) until it reads blue, the colour of a.png, because the rebuild
		// does not finish at once.
		until(() -> {
			android.graphics.Bitmap b = BitmapFactory.decodeFile(cover.getPath());
			return b != null && Color.blue(b.getPixel(5, 5)) > 200 && Color.red(b.getPixel(5, 5)) < 50;
		});
		longTap(a, R.id.delux_PicsBrowser_grid, 0);
		choose(1);
		// Option 1 starts the slideshow screen for the album.
		assertEquals(delux_SlideswapeAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		longTap(a, R.id.delux_PicsBrowser_grid, 0);
		choose(2);
		edit().setText("Trips");
		ok();
		assertTrue(album("Trips").isDirectory());
		// Renaming moves the album, but each row keeps Trip as its original folder.
		assertEquals("Trips/a.png<Trip Trips/b.png<Trip", rows());

		longTap(a, R.id.delux_PicsBrowser_grid, albumIndex("Trips"));
		choose(3);
		// The unhide destination defaults to the album's name under external storage.
		assertEquals(new File(ext(), "Trips").getPath(), edit().getText().toString());
		shadowOf(dlg()).getView().findViewById(R.id.delux_imageButton1).performClick();
		// Cancelling the folder picker leaves the album list open.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(a.isFinishing());
		longTap(a, R.id.delux_PicsBrowser_grid, 0);
		choose(3);
		shadowOf(dlg()).getView().findViewById(R.id.delux_imageButton1).performClick();
		File out = new File(ext(), "Out");
		// The picker's answer carries the chosen path as the Intent action, which the dialog's
		// field then shows.
		away(a, () -> shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent(out.getPath())));
		assertFalse(a.isFinishing());
		assertEquals(out.getPath(), edit().getText().toString());
		ok();
		// The pictures land straight in Out under their decoded names. No Trips subfolder is made,
		// the album is gone, both files reach MediaStore and no rows remain.
		assertTrue(new File(out, "a.png").exists() && new File(out, "b.png").exists());
		assertFalse(new File(out, "Trips").exists() || album("Trips").exists());
		assertEquals("a.png b.png", sortedMedia());
		assertEquals("", rows());
		assertEquals("Zoo(1) Alpha(0)", labels(a));

		// After the unhide, Alpha sits at index 1, and option 4 deletes it once confirmed.
		longTap(a, R.id.delux_PicsBrowser_grid, 1);
		choose(4);
		ok();
		assertFalse(album("Alpha").exists());
	}

	/**
	 * Sorted so the check does not depend on the order in which the unhide adds the files.
	 */
	static String sortedMedia() {
		String[] s = Media.data().split(" ");
		java.util.Arrays.sort(s);
		return String.join(" ", s);
	}

	@Test
	public void albumPickModeReturnsPicture() throws Exception {
		File f = hidden("Trip", "a.png", Color.RED);
		AppFlow.setUp();
		// The PICK_HIP action opens the album list in pick mode.
		Activity a = AppFlow.start(new Intent("android.intent.action.PICK_HIP").setClass(AppFlow.context(), PicsBrowserNew.class));
		idle();
		Activity t = tap(a, R.id.delux_PicsBrowser_grid, 0);
		((GridView) t.findViewById(R.id.delux_thumb_view_grid)).performItemClick(null, 0, 0);
		assertEquals(Uri.fromFile(f), shadowOf(t).getResultIntent().getData());
		// Feeding the thumbnail screen's result back finishes the album list with the same Uri, so
		// the pick reaches the first caller.
		shadowOf(a).receiveResult(t.getIntent(), Activity.RESULT_OK, shadowOf(t).getResultIntent());
		assertTrue(a.isFinishing());
		assertEquals(Uri.fromFile(f), shadowOf(a).getResultIntent().getData());
	}

	@Test
	public void hideFromDevice() throws Exception {
		File cam = new File(ext(), "DCIM/Camera");
		File one = pic(cam, "one.png", Color.RED), two = pic(cam, "two.png", Color.BLUE);
		// A second one.png from another folder forces a name clash inside the album.
		File same = pic(new File(ext(), "Download"), "one.png", Color.GREEN);
		Media.add(1, one);
		Media.add(2, two);
		Media.add(3, same);
		// Orientation 90 goes on the Download copy's row, the third one added. The rotation file
		// must keep it under that copy's own renamed entry.
		Media.rows.get(2).put("orientation", 90);
		album("Trip").mkdirs();
		Activity t = thumbs("Trip");
		menu(t, R.id.delux_menu_add);
		InternalHideAct h = (InternalHideAct) AppFlow.next(t);
		idle();
		android.widget.Spinner sp = (android.widget.Spinner) h.findViewById(R.id.delux_spinner1);
		assertEquals("All Photos (3)", ((TextView) sp.getSelectedView().findViewById(R.id.delux_textView1)).getText());
		GridView g = (GridView) h.findViewById(R.id.delux_gridView1);
		// Selects all three pictures, and the count next to the spinner follows.
		for (int i = 0; i < 3; i++) g.performItemClick(null, i, i);
		android.view.ViewGroup row = (android.view.ViewGroup) sp.getParent();
		assertEquals("(3)", ((TextView) row.getChildAt(row.indexOfChild(sp) + 1)).getText());
		assertTrue(two.delete()); // gone before Hide: its move fails
		h.findViewById(R.id.delux_button1).performClick();
		ok();
		idle();
		// The camera picture keeps its name; the clashing Download copy becomes one_0.png.
		String enc = HIPEncoder.encodeName("one.png");
		// The camera picture moves in with its thumb and the album gets a cover. two.png stays in
		// MediaStore because its move failed.
		assertFalse(one.exists());
		assertTrue(new File(album("Trip"), enc).exists() && new File(album("Trip"), ".thumbs/" + enc).exists());
		assertTrue(new File(album("Trip"), ".thumbnail").exists());
		assertEquals("two.png", Media.data());
		assertEquals("Trip/one.png<DCIM/Camera Trip/one_0.png<Download", rows()); // a readable free name
		Map<?, ?> rot = RotationUtils.readRotationFile(album("Trip").getPath()); // each under its own name
		assertEquals(90, rot.get(HIPEncoder.encodeName("one_0.png")));
		assertEquals(0, rot.get(enc));
	}

	/**
	 * Decodes the file list the gallery was last opened with, which gives its order.
	 */
	static String decoded() {
		StringBuilder sb = new StringBuilder();
		for (String n : SingleTon.filesList) sb.append(HIPEncoder.decodeName(n)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void albumGrid() throws Exception {
		for (String n : new String[] {"b.png", "c.png", "a.png"}) hidden("Trip", n, Color.RED);
		hidden("Beach", "b.png", Color.BLUE);
		assertEquals("Beach/b.png<Beach Trip/a.png<Trip Trip/b.png<Trip Trip/c.png<Trip", rows());
		Activity t = thumbs("Trip");
		// Opening the grid writes a thumb for each picture under .thumbs, keyed by its encoded
		// name.
		assertTrue(new File(album("Trip"), ".thumbs/" + HIPEncoder.encodeName("a.png")).exists());
		tap(t, R.id.delux_thumb_view_grid, 0).finish();
		assertEquals("a.png b.png c.png", decoded());
		menu(t, R.id.delux_sortBy);
		// Item 1 reverses the order, and the next gallery opening follows it.
		shadowOf(dlg()).clickOnItem(1);
		tap(t, R.id.delux_thumb_view_grid, 0).finish();
		assertEquals("c.png b.png a.png", decoded());

		menu(t, R.id.delux_markMultiple);
		GridView g = (GridView) t.findViewById(R.id.delux_thumb_view_grid);
		// Under the reversed order, positions 0 and 1 are c.png and b.png.
		g.performItemClick(null, 0, 0);
		g.performItemClick(null, 1, 1);
		assertEquals(t.getString(R.string.delux_photos_selected, 2), t.getTitle().toString());
		// Moving them to album option 0 (Beach) renames b.png to b_0.png beside Beach's own b.png.
		// The moved rows keep Trip as their origin.
		t.findViewById(R.id.delux_button2).performClick();
		choose(0);
		assertTrue(new File(album("Beach"), ".thumbs/" + HIPEncoder.encodeName("b_0.png")).exists());
		assertEquals("Beach/b.png<Beach Beach/b_0.png<Trip Beach/c.png<Trip Trip/a.png<Trip", rows());

		// Option 0 of the long-press menu sets the pressed picture as the album cover.
		longTap(t, R.id.delux_thumb_view_grid, 0);
		choose(0);
		assertTrue(new File(album("Trip"), ".thumbnail").exists());
		menu(t, R.id.delux_menu_slideshow);
		// The slideshow gets the album's full path, while adding gets only the folder name.
		assertEquals(album("Trip").getPath(), shadowOf(t).getNextStartedActivity().getStringExtra("picsPath"));
		menu(t, R.id.delux_menu_add);
		assertEquals("Trip", shadowOf(t).getNextStartedActivity().getStringExtra("folder"));
	}

	@Test
	public void fullScreen() throws Exception {
		rows(); // the database exists before the pictures
		File b = hidden("Trip", "b.png", Color.RED);
		hidden("Trip", "a.png", Color.BLUE);
		// A two-frame GIF is written under its encoded name.
		gif(new File(album("Trip"), HIPEncoder.encodeName("c.gif")), 2);
		hidden("Trip", "d.mp4", Color.GRAY);
		// A row for b.png gives it an original folder, DCIM/x, to unhide into.
		MediaItem row = new MediaItem();
		row.filename = b.getName();
		row.origPath = new File(ext(), "DCIM/x/b.png").getPath();
		ArrayList<MediaItem> items = new ArrayList<>();
		items.add(row);
		MediaDatabase.getDatabase(AppFlow.context()).addItems("Trip", items, 1);
		Activity t = thumbs("Trip");
		delux_GalleryActivity g = (delux_GalleryActivity) tap(t, R.id.delux_thumb_view_grid, 0);
		TextView counter = (TextView) g.findViewById(R.id.delux_gallery_info);
		// Items run by name (a, b, c.gif, d.mp4), and the gallery opens on the first.
		assertEquals("1/4", counter.getText());
		assertEquals("a.png", g.getSupportActionBar().getTitle());
		assertTrue(photo(g).isPhotoBound());
		// Stepping back from 1/4 wraps to 4/4. The two forward steps below then wrap to a.png and
		// reach b.png.
		g.findViewById(R.id.delux_imageButton6).performClick();
		assertEquals("4/4", counter.getText());
		g.findViewById(R.id.delux_imageButton8).performClick();
		g.findViewById(R.id.delux_imageButton8).performClick();
		idle();
		assertEquals("b.png", g.getSupportActionBar().getTitle());

		PhotoView pv = photo(g);
		assertEquals(PhotoViewPager.InterceptType.NONE, g.onTouchIntercept(50, 50));
		long t0 = SystemClock.uptimeMillis();
		// Two tap pairs 100 ms apart, each 10 ms long, change what onTouchIntercept reports from
		// NONE to BOTH.
		for (long d : new long[] {0, 100}) {
			pv.onTouchEvent(MotionEvent.obtain(t0 + d, t0 + d, MotionEvent.ACTION_DOWN, 50, 50, 0));
			pv.onTouchEvent(MotionEvent.obtain(t0 + d, t0 + d + 10, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		assertEquals(PhotoViewPager.InterceptType.BOTH, g.onTouchIntercept(50, 50));
		// One click hides the controls bar and the action bar. The second click brings them back
		// once a second of delayed work has run.
		pv.performClick();
		assertFalse(g.findViewById(R.id.delux_linearLayout1).isShown() || g.getSupportActionBar().isShowing());
		pv.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(g.findViewById(R.id.delux_linearLayout1).isShown() && g.getSupportActionBar().isShowing());

		more(g, 2);
		Intent send = shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream is a copy named by the decoded name, with the same bytes as the stored
		// file.
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("b.png", copy.getName());
		assertArrayEquals(bytes(b), bytes(copy));

		more(g, 4);
		// Unhide defaults to the folder from b.png's row.
		assertEquals(new File(ext(), "DCIM/x").getPath(), edit().getText().toString());
		ok();
		assertTrue(new File(ext(), "DCIM/x/b.png").exists());
		// With b gone, the list holds a, c.gif and d.mp4, and the gallery moves to the item that
		// took b's place.
		assertEquals("2/3", counter.getText());
		assertEquals("c.gif", g.getSupportActionBar().getTitle());
		assertEquals("", rows());
		photo(g).performClick();
		// A GIF click opens a player with the encoded file's path.
		assertEquals(new File(album("Trip"), HIPEncoder.encodeName("c.gif")).getPath(),
				shadowOf(g).getNextStartedActivity().getStringExtra("path"));
		g.findViewById(R.id.delux_imageButton8).performClick();
		idle();
		photo(g).performClick();
		assertEquals(delux_VideoPlayAct.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		// From d.mp4 the next step wraps to a.png. It has no row, so its unhide defaults to
		// ext/Trip.
		g.findViewById(R.id.delux_imageButton8).performClick();
		idle();
		more(g, 4);
		assertEquals(new File(ext(), "Trip").getPath(), edit().getText().toString());
		// Item 1, once confirmed, takes a.png out of the album, leaving c.gif first of two.
		more(g, 1);
		ok();
		assertEquals("1/2", counter.getText());
		assertEquals("c.gif", g.getSupportActionBar().getTitle());
		assertFalse(new File(album("Trip"), HIPEncoder.encodeName("a.png")).exists());
	}

	static PhotoView photo(delux_GalleryActivity g) {
		// The pager tags each page with its entry in delux_Constant.files, so the current page is
		// found by the current item's entry.
		PhotoViewPager p = (PhotoViewPager) g.findViewById(R.id.delux_photo_view_pager);
		return (PhotoView) p.findViewWithTag(delux_Constant.files.get(p.getCurrentItem())).findViewById(R.id.delux_photo_view);
	}

	/**
	 * Opens the overflow popup with imageButton5, clicks the entry carrying the given view id,
	 * then runs the main looper's queued work.
	 */
	static void more(Activity g, int id) {
		g.findViewById(R.id.delux_imageButton5).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		idle();
	}

	@Test
	public void setWallpaper() throws Exception {
		hidden("Trip", "a.png", Color.RED);
		delux_GalleryActivity g = (delux_GalleryActivity) tap(thumbs("Trip"), R.id.delux_thumb_view_grid, 0);
		more(g, 3);
		Intent chooser = shadowOf(g).getNextStartedActivity();
		// The wallpaper choice is the first initial intent of a chooser. Starting it sets the
		// wallpaper and finishes the activity.
		Intent set = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		Activity w = AppFlow.start(set);
		assertTrue(w.isFinishing());
		assertEquals(40, shadowOf(WallpaperManager.getInstance(w)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void slideshow() throws Exception {
		hidden("Trip", "z.png", Color.RED);
		// Red, green and blue let shown tell the three pictures apart.
		hidden("Trip", "A.png", Color.GREEN);
		hidden("Trip", "b.png", Color.BLUE);
		new PrefrenceManagerActivity(AppFlow.context()).setSlideshowDuration("1000");
		delux_GalleryActivity g = (delux_GalleryActivity) tap(thumbs("Trip"), R.id.delux_thumb_view_grid, 0);
		g.findViewById(R.id.delux_imageButton8).performClick();
		// The gallery order is A, b, z, and one step from A reaches b, so the slideshow starts at
		// index 1.
		g.findViewById(R.id.delux_imageButton7).performClick();
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("currentImgIndex", -1));
		Activity s = AppFlow.start(i);
		TextView text = (TextView) s.findViewById(R.id.delux_textView1);
		// Tapping the picture pauses and shows the controls with the position.
		s.findViewById(R.id.delux_view1).performClick();
		assertTrue(s.findViewById(R.id.delux_relativeLayout1).isShown());
		assertEquals(s.getString(R.string.delux_picture) + " 2/3", text.getText());
		s.findViewById(R.id.delux_button1).performClick();
		assertFalse(s.findViewById(R.id.delux_relativeLayout1).isShown());
		// A real-time sleep past one slide, after which idle runs the due work, leaving z on the
		// other view as 3/3.
		Thread.sleep(1300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		s.findViewById(R.id.delux_view2).performClick();
		assertEquals(s.getString(R.string.delux_picture) + " 3/3", text.getText());
		// Sequential to random: the next picture follows the new order, not the name order's A.png.
		assertTrue(order(s, "random", "b.png").getBooleanExtra("showSlideshow", false));
		s.findViewById(R.id.delux_button2).performClick();
		assertTrue(s.isFinishing());
		// Returning the slideshow's result moves the gallery to the last picture shown, z.png.
		shadowOf(g).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		idle();
		assertEquals("z.png", g.getSupportActionBar().getTitle());

		// Random order: starts on the chosen picture, shows each once a round, Exit returns the one shown.
		g.findViewById(R.id.delux_imageButton7).performClick();
		i = shadowOf(g).getNextStartedActivity();
		Activity r = AppFlow.start(i);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		r.findViewById(R.id.delux_view1).performClick(); // pause and resume: the 1 s ticks start now
		order(r, "random", "b.png"); // the order is z, b, A
		r.findViewById(R.id.delux_button1).performClick();
		List<String> round = new ArrayList<>();
		for (int k = 0; k < 3; k++) {
			if (k > 0) Thread.sleep(k == 1 ? 1500 : 1000); // half-way between the 1 s ticks
			shadowOf(android.os.Looper.getMainLooper()).idle();
			round.add(shown(r, true));
		}
		// One round shows each picture once in the shuffled order, starting on z.
		assertEquals("[z.png, b.png, A.png]", round.toString());
		r.findViewById(R.id.delux_view1).performClick();
		order(r, "sequential", "b.png"); // random to sequential: after A.png comes b.png
		r.findViewById(R.id.delux_button2).performClick();
		shadowOf(g).receiveResult(i, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		idle();
		// Exit returns A.png, the last picture shown.
		assertEquals(round.get(2), g.getSupportActionBar().getTitle());
	}

	/**
	 * Opens the slideshow's settings, sets the order and comes back, again while the next picture is
	 * not the one expected: each return to random order reshuffles.
	 */
	static Intent order(Activity s, String order, String next) throws Exception {
		Intent settings;
		// Caps the reshuffles at 40, after which the assert reports the mismatch.
		int tries = 0;
		do {
			Thread.sleep(2); // a new seed for the shuffle
			s.findViewById(R.id.delux_button3).performClick();
			// The settings intent from the last try is the one returned.
			settings = shadowOf(s).getNextStartedActivity();
			new PrefrenceManagerActivity(s).setSlideshowOrder(order); // as the settings screen writes it
			shadowOf(s).receiveResult(settings, Activity.RESULT_OK, null);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} while (!next.equals(shown(s, false)) && ++tries < 40);
		assertEquals(next, shown(s, false));
		return settings;
	}

	/** The picture on the slideshow's visible view, or on the hidden one that shows next, told by its colour. */
	static String shown(Activity s, boolean visible) {
		// The two views take turns: the visible one holds the current picture and the other holds
		// the next.
		boolean first = s.findViewById(R.id.delux_view1).getVisibility() == View.VISIBLE;
		View v = s.findViewById(first == visible ? R.id.delux_view1 : R.id.delux_view2);
		// Draws the view into a bitmap of its own size, so the view must be laid out, because
		// createBitmap throws on zero width or height.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
		// A channel above 200 names the picture; anything else reads "none".
		return Color.red(c) > 200 ? "z.png" : Color.green(c) > 200 ? "A.png" : Color.blue(c) > 200 ? "b.png" : "none";
	}

	@Test
	public void gifPlayer() throws Exception {
		// a.gif has two frames and b.gif has one.
		File two = gif(new File(album("Trip"), HIPEncoder.encodeName("a.gif")), 2);
		gif(new File(album("Trip"), HIPEncoder.encodeName("b.gif")), 1);
		delux_GalleryActivity g = (delux_GalleryActivity) tap(thumbs("Trip"), R.id.delux_thumb_view_grid, 0);
		photo(g).performClick();
		Intent i = shadowOf(g).getNextStartedActivity();
		delux_GifMainAct p = (delux_GifMainAct) AppFlow.start(i);
		idle();
		View play = p.findViewById(R.id.delux_imageButton2);
		// A multi-frame GIF enables play.
		assertTrue(play.isEnabled());
		GifView v = p.findViewById(R.id.delux_gifView);
		// Play toggles the pause. imageButton4 and imageButton1 leave it paused, and imageButton3
		// pauses it again.
		play.performClick();
		assertTrue(v.isPaused());
		p.findViewById(R.id.delux_imageButton4).performClick();
		p.findViewById(R.id.delux_imageButton1).performClick();
		play.performClick();
		assertFalse(v.isPaused());
		p.findViewById(R.id.delux_imageButton3).performClick();
		assertTrue(v.isPaused());
		// A leftward fling ends the player with a result that moves the gallery on to b.gif.
		p.onFling(null, null, -500, 0);
		shadowOf(g).receiveResult(i, shadowOf(p).getResultCode(), null);
		idle();
		assertEquals("b.gif", g.getSupportActionBar().getTitle());

		delux_GifMainAct one = (delux_GifMainAct) AppFlow.start(new Intent(AppFlow.context(), delux_GifMainAct.class)
				.setData(Uri.fromFile(new File(album("Trip"), HIPEncoder.encodeName("b.gif")))));
		idle();
		// A single-frame GIF disables play and shows the message text.
		assertFalse(one.findViewById(R.id.delux_imageButton2).isEnabled());
		assertTrue(one.findViewById(R.id.delux_textView1).isShown());
		assertTrue(two.exists());
		Activity extra = AppFlow.start(new Intent(AppFlow.context(), delux_GifMainAct.class)
				.setData(Uri.fromFile(two)).putExtra("startFrom", 0)); // extras without a path
		idle();
		// The file still opens from the data Uri.
		assertFalse(extra.isFinishing());
		assertTrue(extra.findViewById(R.id.delux_imageButton2).isEnabled());
	}
}
