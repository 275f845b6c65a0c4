/*
 * Drives the music folder screen end to end, then checks the sort orders the folder screens rest
 * on. The first test puts two songs in a hidden Songs folder under audio sort order 1, then plays,
 * renames, marks both and unhides them into a public Music folder, checking the disk, the
 * MediaStore audio paths and the progress dialog. The second test feeds the same unsorted items to
 * each video and folder sort order.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import static com.ixbetia.smarthiderapp.hidegallery.pro.VideoFlowTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixbetia.smarthiderapp.hidegallery.pro.audio.delux_VideoSortAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.*;

/** Job 22 (music folder) and the sort orders the folder screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MusicFlowTest {

	@Before
	public void setUp() {
		// The statically imported VideoFlowTest helpers, ext among them, rely on the state its own
		// setUp prepares.
		new VideoFlowTest().setUp();
	}

	@Test
	public void musicFolderPlaysRenamesMarksUnhidesIntoMediaStore() throws Exception {
		File songs = new File(AppFlow.setUp().getMyAudio(), "Songs");
		file(songs, "s1.mp3", 5);
		file(songs, "s2.mp3", 7);
		// Under order 1, s2 is listed before s1, so the click on position 1 below opens s1.
		AppFlow.setUp().setAudioSortOrder(1);
		Activity aa = open(folders(R.drawable.delux_vault_music), "Songs");
		assertEquals("s2 s1", shown(aa));
		list(aa).performItemClick(null, 1, 1);
		// The view intent arrives wrapped under EXTRA_INTENT of the started intent.
		Intent view = shadowOf(aa).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/mp3", view.getType());
		assertTrue(view.getData().getPath().endsWith("Songs/s1.mp3"));

		longPress(aa, 0);
		item(3);
		type(dialog(), "tune");
		// Polls until the list shows the rename: s2 at position 0 becomes tune and keeps its
		// place.
		until(() -> shown(aa).equals("tune s1"));
		assertTrue(new File(songs, "tune.mp3").exists());

		menu(aa, R.id.delux_markMultiple);
		assertEquals("Select files", aa.getTitle());
		aa.findViewById(R.id.delux_button4).performClick();
		assertEquals("2 files selected", aa.getTitle());
		aa.findViewById(R.id.delux_button1).performClick();
		type(dialog(), new File(ext, "Music").getPath());
		until(() -> Media.paths("audio").split(" ").length == 2);
		assertTrue(new File(ext, "Music/tune.mp3").exists() && new File(ext, "Music/s1.mp3").exists());
		until(() -> "Songs".equals(aa.getTitle().toString()));
		assertEquals(aa.getString(R.string.delux_unhiding), shadowOf(progress(aa)).getMessage().toString());
		assertFalse(progress(aa).isShowing());
	}

	@Test
	public void sortOrders() throws Exception {
		File d = new File(ext, "S");
		File[] f = { file(d, "b.mp4", 3), file(d, "C.mp4", 1), file(d, "a.mp4", 2) };
		// Dates run b, C, a and the third arguments run 3, 1, 2. The six orders therefore read as
		// name ascending ignoring case, name descending, oldest first, newest first, then
		// ascending and descending by that third number.
		for (int i = 0; i < 3; i++) f[i].setLastModified(1000000L * (i + 1));
		String[] want = { "a b C", "C b a", "b C a", "a C b", "C a b", "b a C" };
		for (int s = 0; s < 6; s++) {
			// The list is rebuilt for each order, so every sort starts from b, C, a.
			ArrayList<VideoFile> l = new ArrayList<>();
			for (File x : f) l.add(new VideoFile(x));
			assertEquals(want[s], join((List<VideoFile>) delux_VideoSortAct.sort(l, s), v -> v.title));
		}
		// Folders sort by title ascending and descending, then by count ascending and descending.
		String[] folders = { "a2 b3 C1", "C1 b3 a2", "C1 a2 b3", "b3 a2 C1" };
		for (int s = 0; s < 4; s++) {
			ArrayList<Folder> l = new ArrayList<>(Arrays.asList(new Folder("b", 3), new Folder("C", 1), new Folder("a", 2)));
			assertEquals(folders[s], join((List<Folder>) FolderUtil.sort(l, s), x -> x.title + x.count));
		}
	}
}
