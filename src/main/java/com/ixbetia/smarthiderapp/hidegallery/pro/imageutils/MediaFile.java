/*
 * Maps file extensions to a media type: a MIME type plus a fileType number whose range says
 * whether it is audio, video or image. The static block registers each known type once, and each
 * addAudio, addVideo or addImage call takes the next number of its kind. getFileType looks up the
 * extension of a path, and the is...FileType checks classify the number.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.imageutils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Media type by file extension. Each type gets its own fileType number inside the range of its
 * kind (audio, video or image); an unknown extension has no type.
 */
public class MediaFile {

	public static class MediaFileType {
		public final int fileType;
		public final String mimeType;

		MediaFileType(int fileType, String mimeType) {
			this.fileType = fileType;
			this.mimeType = mimeType;
		}
	}

	/**
	 * Ranges are inclusive and do not overlap, so a number belongs to one kind; the types
	 * registered below use 1-11, 100-111 and 200-205.
	 */
	private static final int FIRST_AUDIO_FILE_TYPE = 1;
	private static final int LAST_AUDIO_FILE_TYPE = 99;
	private static final int FIRST_VIDEO_FILE_TYPE = 100;
	private static final int LAST_VIDEO_FILE_TYPE = 199;
	private static final int FIRST_IMAGE_FILE_TYPE = 200;
	private static final int LAST_IMAGE_FILE_TYPE = 299;

	private static final HashMap<String, MediaFileType> fileTypeMap = new HashMap<String, MediaFileType>();

	/**
	 * These must stay above the static block: static initializers run in text order, and placed
	 * below it they would reset the counters after the types were registered.
	 */
	private static int nextAudio = FIRST_AUDIO_FILE_TYPE;
	private static int nextVideo = FIRST_VIDEO_FILE_TYPE;
	private static int nextImage = FIRST_IMAGE_FILE_TYPE;

	private static void addAudio(String mimeType, String... extensions) {
		add(nextAudio++, mimeType, extensions);
	}

	private static void addVideo(String mimeType, String... extensions) {
		add(nextVideo++, mimeType, extensions);
	}

	private static void addImage(String mimeType, String... extensions) {
		add(nextImage++, mimeType, extensions);
	}

	/**
	 * All extensions of one call share one MediaFileType, so MP3 and MPGA both give audio/mpeg
	 * with fileType 1; keys are upper case, and a repeated extension replaces the earlier entry.
	 */
	private static void add(int fileType, String mimeType, String[] extensions) {
		MediaFileType type = new MediaFileType(fileType, mimeType);
		for (String extension : extensions) {
			fileTypeMap.put(extension, type);
		}
	}

	static {
		addAudio("audio/mpeg", "MP3", "MPGA");
		addAudio("audio/mp4", "M4A");
		addAudio("audio/x-wav", "WAV");
		addAudio("audio/amr", "AMR");
		addAudio("audio/amr-wb", "AWB");
		addAudio("audio/x-ms-wma", "WMA");
		addAudio("audio/ogg", "OGG", "OGA");
		addAudio("audio/aac", "AAC");
		addAudio("audio/x-matroska", "MKA");
		addAudio("audio/midi", "MID", "MIDI", "XMF", "RTTTL", "SMF", "IMY", "RTX", "OTA");
		addAudio("audio/flac", "FLAC");

		addVideo("video/mpeg", "MPEG", "MPG");
		addVideo("video/mp4", "MP4", "M4V");
		addVideo("video/3gpp", "3GP", "3GPP");
		addVideo("video/3gpp2", "3G2", "3GPP2");
		addVideo("video/x-matroska", "MKV");
		addVideo("video/webm", "WEBM");
		addVideo("video/mp2ts", "TS");
		addVideo("video/avi", "AVI");
		addVideo("video/x-ms-wmv", "WMV");
		addVideo("video/x-ms-asf", "ASF");
		addVideo("video/quicktime", "MOV");
		addVideo("video/x-flv", "FLV");

		addImage("image/jpeg", "JPG", "JPEG");
		addImage("image/gif", "GIF");
		addImage("image/png", "PNG");
		addImage("image/x-ms-bmp", "BMP");
		addImage("image/vnd.wap.wbmp", "WBMP");
		addImage("image/webp", "WEBP");
	}

	public static boolean isAudioFileType(int fileType) {
		return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
	}

	public static boolean isVideoFileType(int fileType) {
		return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
	}

	public static boolean isImageFileType(int fileType) {
		return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
	}

	/**
	 * Returns null for a path without an extension or with one not listed above.
	 */
	public static MediaFileType getFileType(String path) {
		int lastDot = path.lastIndexOf('.');
		if (lastDot < 0)
			return null;
		// Upper-casing with the root locale matches the keys whatever the device language:
		// photo.jpg looks up JPG and gets fileType 200. The last dot may belong to a folder, as in
		// /a.b/file, and then the lookup of B/FILE finds nothing.
		return fileTypeMap.get(path.substring(lastDot + 1).toUpperCase(Locale.ROOT));
	}
}
