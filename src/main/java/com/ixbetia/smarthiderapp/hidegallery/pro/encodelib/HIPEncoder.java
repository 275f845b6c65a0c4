/*
 * Encodes file names by Base64-encoding their bytes and appending a "~" marker, and decodes them
 * again. Names without the marker go through an older scheme that swaps a stored extension back to
 * an original one using a static lookup table. The nested Sort class orders File arrays by
 * modification time, decoded name or length. Name sorting calls decodeName on every comparison, so
 * files are ordered by their decoded names rather than by their stored names. The pad string and
 * the table are shared by encodeName, decodeName and those comparators.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.encodelib;

import com.migcomponents.migbase64.Base64;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class HIPEncoder {
	/**
	 * Maps a stored extension, including its dot, to the original extension; lookups are
	 * case-sensitive, so ".DLL" finds no entry.
	 */
	static HashMap reverseSwappedNames = new HashMap();

	static {
		reverseSwappedNames.put(".bin", ".jpeg");
		reverseSwappedNames.put(".bin", ".jpg");
		reverseSwappedNames.put(".dll", ".png");
		reverseSwappedNames.put(".dat", ".gif");
		reverseSwappedNames.put(".bmp", ".cue");
	}
	
	/**
	 * Marks a name as Base64-encoded; decodeName checks for it only as the last character.
	 */
	static String filepad = "~";

	public static class Sort {
		public static final int SORT_DATE_ASC = 2;
		public static final int SORT_DATE_DESC = 3;
		public static final int SORT_NAME_ASC = 0;
		public static final int SORT_NAME_DESC = 1;
		public static final int SORT_SIZE_ASC = 4;
		public static final int SORT_SIZE_DESC = 5;

		/**
		 * Sorts the given array in place and returns that same array; any sortBy value outside 0
		 * to 5, such as 7, falls back to name ascending.
		 */
		public static File[] sort(File[] f, int sortBy) {
			File[] sorted;
			switch (sortBy) {
			case SORT_DATE_ASC:
				sorted = sortFileByDateAsc(f);
				break;

			case SORT_DATE_DESC:
				sorted = sortFileByDateDesc(f);
				break;

			case SORT_NAME_ASC:
				sorted = sortFileByNameAsc(f);
				break;

			case SORT_NAME_DESC:
				sorted = sortFileByNameDesc(f);
				break;

			case SORT_SIZE_ASC:
				sorted = sortFileBySizeAsc(f);
				break;
			case SORT_SIZE_DESC:
				sorted = sortFileBySizeDesc(f);
				break;
			default:
				sorted = sortFileByNameAsc(f);
				break;

			}
			return sorted;
		}

		static File[] sortFileByDateAsc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// Oldest first, compared as Long values; File.lastModified returns 0 for a
					// missing file, so such entries sort to the front.
					return Long.valueOf(f1.lastModified()).compareTo(
							f2.lastModified());
				}
			});
			return f;
		}

		static File[] sortFileByDateDesc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					return Long.valueOf(f2.lastModified()).compareTo(
							f1.lastModified());
				}
			});
			return f;
		}

		static File[] sortFileByNameAsc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// Names ending in "~" are Base64-decoded, and other names are passed through
					// the extension-swap table, then compared ignoring case.
					String nf1 = HIPEncoder.decodeName(f1.getName());
					String nf2 = HIPEncoder.decodeName(f2.getName());
					return nf1.compareToIgnoreCase(nf2);
				}
			});
			return f;
		}

		static File[] sortFileByNameDesc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					String nf1 = HIPEncoder.decodeName(f1.getName());
					String nf2 = HIPEncoder.decodeName(f2.getName());
					return nf2.compareToIgnoreCase(nf1);
				}
			});
			return f;
		}

		static File[] sortFileBySizeAsc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// File.length returns 0 for a missing file, so those entries sort with empty
					// files.
					Long length1 = new Long(f1.length());
					Long length2 = new Long(f2.length());
					return length1.compareTo(length2);
				}
			});
			return f;
		}

		static File[] sortFileBySizeDesc(File[] f) {
			Arrays.sort(f, new Comparator<File>() {
				public int compare(File f1, File f2) {
					Long length1 = new Long(f1.length());
					Long length2 = new Long(f2.length());
					return length2.compareTo(length1);
				}
			});
			return f;
		}
	}
	
	/**
	 * Strips the trailing "~" and Base64-decodes the rest; for example "YS5qcGc=~" becomes
	 * "a.jpg". new String uses the platform default charset, matching getBytes in encodeName.
	 */
	public static String decodeName(String filename) {		//to filename is HIP encoded
		
		if(filename.endsWith(filepad)) 
			return new String(Base64.decodeFast(filename.substring(0, filename.length()-1)));
		else
			return decodeNameOld(filename);
	}

	/**
	 * Splits at the last dot and replaces the extension only when the dot index is above 1.
	 * "ab.dll" becomes "ab.png", while "a.dll" (index 1) and names with unknown extensions come
	 * back unchanged.
	 */
	private static String decodeNameOld(String filename) {		//to filename is old hip encoded
		
		String decoded=filename;
		String[] parts = new String[2];
		
		int cut = filename.lastIndexOf(".");
        
		if (cut > 1) {			
			
			parts[0] = filename.substring(0,cut);		// get the first part of the string				
			parts[1] = filename.substring(cut);
			
			if(reverseSwappedNames.containsKey(parts[1])) {
				String originalExtension = (String)reverseSwappedNames.get(parts[1]);
				decoded=parts[0]+originalExtension;
			}		
		}
		return decoded;
	}
	
	/**
	 * Encodes without line separators so the result stays a single file name; for example "a.jpg"
	 * becomes "YS5qcGc=~".
	 */
	public static String encodeName(String filename) {
		
		String encoded=Base64.encodeToString(filename.getBytes(), false);
		return encoded+filepad;
	}
}
