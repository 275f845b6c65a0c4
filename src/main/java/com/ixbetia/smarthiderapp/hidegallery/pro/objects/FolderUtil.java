/*
 * Sorts a list of Folder objects in place by title or by count, ascending or descending, as picked
 * by a SORT_ constant, and returns the same list. Each element must be a Folder, or the comparator
 * throws ClassCastException.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderUtil {

	public static final int SORT_NAME_ASC = 0;
	public static final int SORT_NAME_DESC = 1;
	public static final int SORT_COUNT_ASC = 2;
	public static final int SORT_COUNT_DESC = 3;
	public static final int SORT_DATE_ASC = 4;
	public static final int SORT_DATE_DESC = 5;

	/**
	 * Any other value, SORT_DATE_ASC and SORT_DATE_DESC included, matches no case and returns the
	 * list untouched.
	 */
	public static ArrayList sort(ArrayList aFileList, int sortType) {
		switch (sortType) {
		case SORT_NAME_ASC:
			sortFileByNameAsc(aFileList);
			break;
		case SORT_NAME_DESC:
			sortFileByNameDesc(aFileList);
			break;
		case SORT_COUNT_ASC:
			sortFileByCountAsc(aFileList);
			break;
		case SORT_COUNT_DESC:
			sortFileByCountDesc(aFileList);
			break;
		}
		return aFileList;
	}

	static ArrayList<Folder> asc(ArrayList<Folder> aFileList) {
		return aFileList;
	}

	static ArrayList sortFileByNameAsc(ArrayList aFileList) {
		Collections.sort(aFileList, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				// Case is ignored, so "alpha" sorts before "Beta".
				return f1.title.compareToIgnoreCase(f2.title);
			}
		});
		return aFileList;
	}

	static ArrayList sortFileByNameDesc(ArrayList aFileList) {
		Collections.sort(aFileList, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				// Negating the result flips the order; it is a character or length difference, so
				// negating it cannot overflow.
				return f1.title.compareToIgnoreCase(f2.title) * (-1);
			}
		});
		return aFileList;
	}

	static ArrayList sortFileByCountAsc(ArrayList aFileList) {
		Collections.sort(aFileList, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				// Comparing instead of subtracting avoids int overflow at extreme counts;
				// Collections.sort is stable, so equal counts keep their prior order.
				if (f1.count < f2.count) {
					return -1;
				} else if (f1.count > f2.count) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return aFileList;
	}

	static ArrayList sortFileByCountDesc(ArrayList aFileList) {
		Collections.sort(aFileList, new Comparator<Folder>() {
			public int compare(Folder f1, Folder f2) {
				if (f1.count > f2.count) {
					return -1;
				} else if (f1.count < f2.count) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return aFileList;
	}

}
