/*
 * Keeps one process-wide SQLite helper for a database named sys, version 1, whose folder comes
 * from the vault location in PrefrenceManagerActivity. getDatabase builds the helper on first use,
 * and closeDatabase closes and clears it. Both run under the same lock, so the next getDatabase
 * after a close opens a fresh helper. On creation the database gets a media table and a passkey
 * table.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.sharebox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.DatabaseContext;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.DatabaseContextHoneyComb;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;

import java.io.File;

public class UploadLocalDatabase extends SQLiteOpenHelper{
	
	private static UploadLocalDatabase database=null;
	private static PrefrenceManagerActivity prefs;
	private static final Object syncObject = new Object();
	
	private UploadLocalDatabase(Context context,String folderPath){
		
		// The superclass receives a wrapper context built from folderPath instead of the caller's
		// context.
		super(getContext(context,folderPath), "sys", null, 1);
		
	}

	public static void closeDatabase() {
		
		synchronized (syncObject) {

			if(database!=null) {
				database.close();
				database = null;
			}
		}
	}

	private static Context getContext(Context context,String folderPath){

		// Picks the wrapper class by SDK level: HONEYCOMB or later gets DatabaseContextHoneyComb,
		// and older levels get DatabaseContext.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new DatabaseContextHoneyComb(context,folderPath) : new DatabaseContext(context,folderPath);
	}
	
	public static UploadLocalDatabase getDatabase(Context context){
		synchronized (syncObject) {
			prefs=new PrefrenceManagerActivity(context);
			// prefs is rebuilt on every call, but the vault location is read only when no instance
			// exists. A changed location therefore takes effect only after closeDatabase.
			if(database==null){
				database=new UploadLocalDatabase(context,prefs.getVaultLoc());
			}

			return  database ;
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS media (id INTEGER PRIMARY KEY, album TEXT, title TEXT , filename TEXT, originalPath TEXT , added NUMERIC,dateTaken NUMERIC , size NUMERIC, type NUMERIC, duration NUMERIC, rot NUMERIC, ord NUMERIC, latitude NUMERIC, longitude NUMERIC)");
		db.execSQL("CREATE TABLE IF NOT EXISTS passkey(id INTEGER PRIMARY KEY, pass TEXT, type NUMERIC)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	
	public void addFileToUploadQueue(File path,String mimetype) {
		
	}
	
	
	public void deleteFile(File path) {
		
	}
	
	public void updateFileStatus(int status,File path){
		
	}
	
}
