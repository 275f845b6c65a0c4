package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * Context for a SQLiteOpenHelper whose database file lives in folderPath (the vault) instead of
 * the app's private databases folder.
 */
public class DatabaseContext extends ContextWrapper {

	private final String folderPath;

	public DatabaseContext(Context base, String folderPath) {
		super(base);
		this.folderPath = folderPath;
	}

	@Override
	public File getDatabasePath(String name) {
		File folder = new File(folderPath);
		if (!folder.exists())
			folder.mkdirs();
		return new File(folder, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}
}
