/*
 * SQLite store, kept as one shared instance, that records each hidden media file by album,
 * filename and media type, together with the folder it came from, its size, its dates and its
 * rotation. getDatabase creates the helper on a context from getContext wrapped around the vault
 * location. When the database file is first created, onCreate makes the tables and fills the media
 * table by scanning the pictures, audio and videos folders, treating each subfolder as an album.
 * Callers then keep rows in step with file operations through the add, delete, move, rename and
 * rotate methods, which match rows on album, filename and type. Most write methods hold
 * syncObject.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.ixbetia.smarthiderapp.hidegallery.pro.internalhide.MediaItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MediaDatabase extends SQLiteOpenHelper {
	/**
	 * Values stored in the type column; every query filters on it, so one album name can exist
	 * separately for pictures, videos and audio.
	 */
	public static class MediaTypes {
		public static final int _pictures = 1;
		public static final int _videos = 2;
		public static final int _audio = 3;
	}

	private static final String	_added			= "added";

	private static final String _album			= "album";

	private static final String _dateTaken		= "dateTaken";

	/**
	 * Shared instance guarded by syncObject; getDatabase sets it and closeDatabase clears it.
	 */
	private static MediaDatabase database;

	private static final String _duration		= "duration";

	private static final String _filename		= "filename";

	private static final String _originalPath			= "originalPath";
	private static final String _latitude		= "latitude";
	private static final String _longitude		= "longitude";
	private static final String _order			= "ord";

	/**
	 * Replaced on each getDatabase call; doCreate reads the folder paths from it, so getDatabase
	 * must run before the first open.
	 */
	private static PrefrenceManagerActivity prefs;

	private static final String _rotation		= "rot";
	private static final String _size			= "size";

	private static final String _table_media	= "media";

	private static final String _title			= "title";
	private static final String _type			= "type";

	/**
	 * Lock shared by the instance accessors and most write methods.
	 */
	private static final Object syncObject		= new Object();


	Iterator	iterator;



	private MediaDatabase(Context context, String systemRoot) {
		// Opens a database named sys at version 1 through the context built by getContext from
		// systemRoot, not through the caller's context.
		super(getContext(context, systemRoot), "sys", null, 1);
	}

	// scan the folder for media items
	private void scanFolder(SQLiteDatabase db, String folderPath, int type) {
		File scanFolder = new File(folderPath);
		// Entries whose names start with a dot are skipped, both as albums and as items.
		FileFilter filter = new FileFilter() {
			public boolean accept(File file) {
				if (file.getName().startsWith("."))
					return false;
				return true;
			}
		};
		// listFiles returns null for a path that does not exist, so returning here keeps the album
		// loop from throwing.
		if(!scanFolder.exists()){
			return;
		}
        //dirs are albums
		File[] albums = scanFolder.listFiles(filter);

		// Each subfolder is an album. A missing folder has no albums.
		for (File album : albums) {

			String albumName = album.getName();

			// get the files for album
			File[] albumItems = album.listFiles(filter);
			// A plain file in the media folder is no album.
			if (albumItems == null)
				continue;

			// When this is null, items keep the default orientation of a new MediaItem.
			HashMap<String, Integer> rotationMap = RotationUtils
					.readRotationFile(album.getAbsolutePath());

			ArrayList<MediaItem> items = new ArrayList<MediaItem>();
			for (File albumItem : albumItems) {
				MediaItem item = new MediaItem();
				// addItems later cuts this path down to its parent folder before storing it.
				String originalPath = MediaUtils.getOriginalPath(albumItem,
						type);
				item.origPath = originalPath;
				item.filename = albumItem.getName();
				item.size = albumItem.length();
				item.title = item.filename;
				// The file's modification time is stored as the date taken; duration is fixed at 1
				// and the coordinates at NaN, since none of them are read from the file.
				item.dateTaken = albumItem.lastModified();
				if(rotationMap!=null){
				Integer rotation = rotationMap.get(albumItem.getName());
				if (rotation != null)
					item.orientation = rotation.intValue();
				
				}
				item.duration = 1;
				item.latitude = Double.NaN;
				item.longitude = Double.NaN;
				items.add(item);
			}
			// add the items through the database being created
			addItems(db, albumName, items, type);
		}

	}

	/**
	 * Closes and clears the instance under the lock, so the next getDatabase builds a new helper
	 * with the current vault location.
	 */
	public static void closeDatabase() {
		synchronized (syncObject) {
			if (null != database) {
				database.close();
				database = null;
			}
		}
	}

	private void doCreate(SQLiteDatabase db) {

		// scan folders save to the database
		db.beginTransaction();
		try {
			scanFolder(db, prefs.getMyPictures(), MediaTypes._pictures);
			scanFolder(db, prefs.getMyAudio(), MediaTypes._audio);
			scanFolder(db, prefs.getMyVideos(), MediaTypes._videos);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	private static Context getContext(Context context, String systemRoot) {
		// Chooses the context wrapper class by SDK level: Honeycomb and later, or earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return new DatabaseContextHoneyComb(context, systemRoot);
		else
			return new DatabaseContext(context, systemRoot);
	}

	public static MediaDatabase getDatabase(Context context) {
		synchronized (syncObject) {
			// The vault location is read only when the instance is created, so a changed location
			// takes effect only after closeDatabase.
			prefs = new PrefrenceManagerActivity(context);
			if (null == database)
				database = new MediaDatabase(context, prefs.getVaultLoc());
			return database;
		}
	}

	
	// adds the items to the album in database
	public void addItems(String albumName, ArrayList items, int type) {
		synchronized (syncObject) {
			// items must hold MediaItem objects; any other element fails the cast inside the
			// transaction, and nothing from the call is inserted.
			addItems(getWritableDatabase(), albumName, items, type);
		}
	}

	/**
	 * Takes the database as an argument so that onCreate can pass its own handle; calling
	 * getWritableDatabase from inside onCreate would throw.
	 */
	private void addItems(SQLiteDatabase db, String albumName, ArrayList items, int type) {
			
			// If sdcardRoot is "/storage/emulated/0/", an origPath of "/storage/emulated/0/DCIM/a.jpg" is
			// stored as "DCIM", the parent folder relative to external storage.
			String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
					.concat(File.separator);
			db.beginTransaction();
			try {
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					MediaItem item = (MediaItem) iterator.next();
					// origPath is rewritten in place on the caller's MediaItem objects; a null
					// origPath is stored as null.
					if (item.origPath != null) {
						item.origPath = new File(item.origPath).getParent()
								.replace(sdcardRoot, "");

					}

					ContentValues cv = new ContentValues();
					cv.put(_album, albumName);
					// added holds the insert time, not the file's date.
					cv.put(_added, System.currentTimeMillis());
					cv.put(_filename, item.filename);
					cv.put(_originalPath, item.origPath);
					cv.put(_size, item.size);
					cv.put(_title, item.title);
					cv.put(_dateTaken, item.dateTaken);
					cv.put(_type, type);
					cv.put(_duration, item.duration);
					cv.put(_rotation, item.orientation);
					cv.put(_latitude, item.latitude);
					cv.put(_longitude, item.longitude);
					db.insert(_table_media, null, cv);

				}
				db.setTransactionSuccessful();
			} catch (Exception e) {

			} finally {
				db.endTransaction();
			}

	}

	/**
	 * Removes every row of that album and type; the files themselves are not touched here.
	 */
	public void deleteAlbum(String albumName, int type) {
		synchronized (syncObject) {
			SQLiteDatabase db = getWritableDatabase();
			String where = _album + " = ? AND " + _type + " = ?";
			String args[] = new String[] { albumName, String.valueOf(type) };
			db.delete(_table_media, where, args);
		}
	}

	public void deleteItems(File f, int type) {
		synchronized (syncObject) {
			SQLiteDatabase db = getWritableDatabase() ;
			String where = _album + " = ? AND " + _filename 
					+ " = ? AND " + _type + " = ?";
			
			// The album is the parent folder's name and the filename is the file's own name, so f
			// must have a parent folder.
			String args[] = new String[] { f.getParentFile().getName(), f.getName(),
					String.valueOf(type) };
			db.delete(_table_media, where, args);
		}
	}

	// Deletes a single item from the database
	public void deleteItems(String albumName, String filename, int type) {
		synchronized (syncObject) {
			SQLiteDatabase db = getWritableDatabase() ;
			String where = _album + " = ? AND " + _filename 
					+ " = ? AND " + _type + " = ?";
			String args[] = new String[] { albumName, filename,
					String.valueOf(type) };
			db.delete(_table_media, where, args);
		}
	}

	// delete the items from database
	public void deleteItems(String albumName, ArrayList<String> items, int type) {
		synchronized (syncObject) {
			SQLiteDatabase db = getWritableDatabase();
			// One transaction covers all the deletes; an exception skips setTransactionSuccessful,
			// so endTransaction rolls back the whole batch.
			db.beginTransaction();
			try {
				for (iterator = items.iterator(); iterator.hasNext();) {
					String filename = (String) iterator.next();
					// delete from databse

					String where = _album + " = ? AND " + _filename 
							+ " = ? AND " + _type + " = ?";
					String args[] = new String[] { albumName, filename,
							String.valueOf(type) };
					db.delete(_table_media, where, args);

				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// do nothing

			}

			db.endTransaction();
		}
	}

	// return items from database
	public ArrayList getMediaItems(String albumName, int type) {
		// Returns only the filename and original path; an album with no rows of this type gives an
		// empty list.
		SQLiteDatabase db = getReadableDatabase();
		String columns[] = new String[] { _filename, _originalPath, };
		String where = _album + " = ? AND " + _type + " = ?";
		String whereArg[] = new String[] { albumName, String.valueOf(type) };
		Cursor cursor = db.query(_table_media, columns, where, whereArg, null,
				null, null);

		// The cursor is positioned before the count check, so the do-while reads the first row
		// before it advances.
		cursor.moveToFirst();
		ArrayList<MediaItem> items = new ArrayList<MediaItem>(
				cursor.getCount());
		final int filenameIndex = cursor
				.getColumnIndex(_filename);
		final int origPathIndex = cursor.getColumnIndex(_originalPath);
		if (cursor.getCount() > 0) do {
			MediaItem item = new MediaItem();
			item.filename = cursor.getString(filenameIndex);
			// albumName comes from the argument; apart from filename and origPath, the item's
			// other fields keep their defaults.
			item.albumName = albumName;
			item.origPath =cursor.getString(origPathIndex);
			items.add(item);
		} while (cursor.moveToNext());
		cursor.close();
		return items;
	}

	/**
	 * Returns the stored original folder of the first match, or null when there is none.
	 */
	public String getUnhidePath(String albumName, String filename, int type) {
		// The limit "0,1" returns at most one row; with no match, reading from the empty cursor
		// throws and the catch produces the null result.
		try {
		SQLiteDatabase db = getReadableDatabase() ;
		String columns[] = new String[] { _originalPath, };
		String where = _album + " = ? AND " + _filename 
				+ " = ? AND " + _type + " = ?";
		String whereArg[] = new String[] { albumName, filename,
				String.valueOf(type) };
		Cursor cursor = db.query(_table_media, columns, where,
				whereArg, null, null, null, "0,1");
		cursor.moveToFirst();
		filename = cursor.getString(cursor.getColumnIndex(_originalPath));
		cursor.close();
		return filename;
		}catch(Exception e){}
		return null;
	}

	/**
	 * Pairs the lists by index. For example, moving oldItems [a.jpg] from album X to album Y with
	 * newFileNames [a_1.jpg] turns the row (X, a.jpg, type) into (Y, a_1.jpg, type). newFileNames
	 * needs at least as many entries as oldItems; otherwise get throws and the catch stops the
	 * remaining updates.
	 */
	public void moveItems(String oldAlbum, String newAlbum,
			ArrayList<String> oldItems, ArrayList<String> newFileNames,
			int type) {
		try {

			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
            int count=oldItems.size();
			db.endTransaction();
				for (int i=0;i<count;i++) {
					String oldPath = oldItems.get(i);
					String newPath = newFileNames.get(i);
					ContentValues cv = new ContentValues();
					cv.put(_filename, newPath);
					cv.put(_album, newAlbum);
					String where = _album + "= ? AND " + _filename
							+ " = ? AND " + _type + " = ?";
					String args[] = new String[] { oldAlbum, oldPath,
							String.valueOf(type) };
					db.update(_table_media, cv, where, args);

				}
			db.setTransactionSuccessful();
			db.endTransaction();
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are not unique on album, filename and type, so every delete and update here acts on
		// all matching rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + _table_media
				+ " (id INTEGER PRIMARY KEY, " + _album + " TEXT, " + _title
				+ " TEXT , " + _filename + " TEXT, " + _originalPath + " TEXT , "
				+ _added + " NUMERIC" + "," + _dateTaken + " NUMERIC , "
				+ _size + " NUMERIC, " + _type + " NUMERIC, " + _duration
				+ " NUMERIC, " + _rotation + " NUMERIC, " + _order
				+ " NUMERIC, " + _latitude + " NUMERIC, " + _longitude
				+ " NUMERIC)");
		db.execSQL("CREATE TABLE IF NOT EXISTS passkey(id INTEGER PRIMARY KEY, pass TEXT, type NUMERIC)");
		
		// Scanning runs here so that the rows exist before the first caller receives the database.
		doCreate(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Same delete as deleteAlbum, but it does not take syncObject.
	 */
	public void removeAlbum(int type, String albumName) {
		SQLiteDatabase db = getWritableDatabase();

		String where = _album + " = ? AND " + _type + " = ?";
		String args[] = new String[] { albumName, String.valueOf(type) };
		db.delete(_table_media, where, args);

	}

	/**
	 * Same batch delete as the list form of deleteItems, without syncObject, with a local
	 * iterator, and with endTransaction in finally.
	 */
	public void removeItems(int type, String albumName, ArrayList items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				String filename = (String) iterator.next();
				String where = _album + " = ? AND " + _filename 
						+ " = ? AND " + _type + " = ?";
				String args[] = new String[] { albumName, filename,
						String.valueOf(type) };
				db.delete(_table_media, where, args);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	// rename in the datbase
	public void renameAlbum(String oldName, String newName, int type) {
		// Moves every row of the type from oldName to newName; rows already under newName stay
		// there, so both sets end up under one album.
		synchronized (syncObject) {
			ContentValues cv = new ContentValues();
			cv.put(_album, newName);
			SQLiteDatabase db = getWritableDatabase();
			String where = _album + " = ? AND " + _type + " = ?";
			String args[] = new String[] { oldName, String.valueOf(type) };
			db.update(_table_media, cv, where, args);

		}
	}

	// renaming item name and title in database
	public void renameItem(String albumName, String oldName, String newName,
			String newTitle, int type) {
		synchronized (syncObject) {

			ContentValues cv = new ContentValues();
			// Rows are found by oldName in the filename column, which then receives newTitle,
			// while the title column receives newName.
			cv.put(_filename, newTitle);
			cv.put(_title, newName);
			SQLiteDatabase db = getWritableDatabase() ;
			String where = _album + " = ? AND " + _filename 
					+ " = ? AND " + _type + " = ?";
			String args[] = new String[] { albumName, oldName,
					String.valueOf(type) };
			db.update(_table_media, cv, where, args);

		}
	}

	// stores the rotation of an item
	public void rotateItem(String albumName, String filename,
			int rotation, int type) {
		// Writes the rot column, the same column that scanFolder seeds from the album's rotation
		// file.
		synchronized (syncObject) {
			ContentValues cv = new ContentValues();
			cv.put(_rotation, rotation);
			SQLiteDatabase db = getWritableDatabase();
			String where = _album + " = ? AND " + _filename 
					+ " = ? AND " + _type + " = ?";
			String args[] = new String[] { albumName, filename,
					String.valueOf(type) };
			db.update(_table_media, cv, where, args);

		}
	}
}
