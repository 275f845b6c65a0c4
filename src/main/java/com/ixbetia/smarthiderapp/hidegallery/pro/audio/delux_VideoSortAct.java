/*
 * Orders lists of VideoFile by title, modification time or size, ascending or descending. sort
 * picks one of six comparators by an index from 0 to 5 and sorts the caller's list in place. Each
 * helper also returns that same list, and an index outside 0 to 5 leaves it unchanged.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.audio;

import com.ixbetia.smarthiderapp.hidegallery.pro.objects.VideoFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class delux_VideoSortAct {

	// Sorts the given list in place in the order of the sort dialog's items and returns it
	public static ArrayList sort(ArrayList videos, int sortType) {

		switch (sortType) {
		case 0: sortFileByNameAsc(videos); break;
		case 1: sortFileByNameDesc(videos); break;
		case 2: sortFileByDateAsc(videos); break;
		case 3: sortFileByDateDesc(videos); break;
		case 4: sortFileBySizeAsc(videos); break;
		case 5: sortFileBySizeDesc(videos); break;
		}

		return videos;
	}

	public static ArrayList sortFileByNameAsc(ArrayList files) {

		// Collections.sort is stable, so videos with equal titles keep their previous order.
		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// Case is ignored and the result is folded to -1, 0 or 1; "apple" against "Banana"
				// gives -1, so apple comes first.
				return vOne.title.compareToIgnoreCase(vTwo.title) < 0 ? -1 : vOne.title.compareToIgnoreCase(vTwo.title) > 0 ? 1
						: 0;
			}
		});

		return files;
	}
	
	public static ArrayList sortFileBySizeDesc(ArrayList files) {

		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// Arguments are swapped so the largest file comes first: sizes 10 and 20 end up as
				// 20, then 10.
				return Long.valueOf(vTwo.size).compareTo(Long.valueOf(vOne.size));
			}
		});

		return files;
	}
	
	public static ArrayList sortFileByNameDesc(ArrayList files) {

		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// The signs are inverted from the ascending version, so titles run from Z to A.
				return vOne.title.compareToIgnoreCase(vTwo.title) < 0 ? 1 : vOne.title.compareToIgnoreCase(vTwo.title) > 0 ? -1
						: 0;
			}
		});

		return files;
	}

	public static ArrayList sortFileBySizeAsc(ArrayList files) {

		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// Smallest file first.
				return Long.valueOf(vOne.size).compareTo(Long.valueOf(vTwo.size));
			}
		});

		return files;
	}

	public static ArrayList sortFileByDateAsc(ArrayList files) {

		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// lastModified values are compared as longs, so the oldest file comes first.
				return Long.valueOf(vOne.lastModified).compareTo(Long.valueOf(vTwo.lastModified));
			}
		});

		return files;
	}
	
	public static ArrayList sortFileByDateDesc(ArrayList files) {

		Collections.sort(files, new Comparator<VideoFile>() {
			public int compare(VideoFile vOne, VideoFile vTwo) {
				// Swapped arguments put the most recently modified file first.
				return Long.valueOf(vTwo.lastModified).compareTo(Long.valueOf(vOne.lastModified));
			}
		});

		return files;
	}
}
