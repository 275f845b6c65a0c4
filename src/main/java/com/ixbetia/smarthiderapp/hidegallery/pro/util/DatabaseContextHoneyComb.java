/*
 * Makes the vault-folder database context also serve the open call that takes a
 * DatabaseErrorHandler, so that form too puts the database file under the given folder.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * DatabaseContext with the DatabaseErrorHandler form of openOrCreateDatabase (API 11 and later).
 */
public class DatabaseContextHoneyComb extends DatabaseContext {

	public DatabaseContextHoneyComb(Context base, String folderPath) {
		super(base, folderPath);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		// The path comes from the inherited getDatabasePath, which first creates the folder if it
		// does not exist.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory,
				errorHandler);
	}
}
