/*
 * Keeps notes as rows of a SQLite table named notes in notes.db and turns rows into NoteObjectAct
 * objects. addNote and updateNote build each title from the note's text and stamp the current
 * time. deleteNote and deleteNotes match rows by id, and getNotes reads every row, most recently
 * updated first. Most database exceptions are caught and dropped, so failures show up only in
 * return values.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.ixbetia.smarthiderapp.hidegallery.pro.util.DatabaseContext;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.DatabaseContextHoneyComb;

import java.util.ArrayList;
import java.util.Iterator;

public class NotesDatabaseAct extends SQLiteOpenHelper {
	private static final String DB_NAME = "notes.db";
	private static final int VERSION = 1;

	private static final String notes = "notes";

	private static final String _id = "id";
	private static final String _title = "title";
	private static final String _text = "text";
	private static final String _created = "created";
	private static final String _updated = "updated";

	private static final int CHAR_LIMIT = 100;

	public NotesDatabaseAct(Context context, String folderPath) {
		// The helper opens notes.db through the context from getContext, which is built from
		// folderPath.
		super(getContext(context, folderPath), DB_NAME, null, VERSION);
	}

	/**
	 * Picks the wrapper class by SDK level, DatabaseContextHoneyComb from API 11 on, and hands
	 * both the same context and folderPath.
	 */
	public static Context getContext(Context context, String folderPath) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return new DatabaseContextHoneyComb(context, folderPath);
		else
			return new DatabaseContext(context, folderPath);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is declared INTEGER PRIMARY KEY, it aliases the SQLite rowid, so a row
		// inserted without an id gets a fresh one; created and updated hold
		// System.currentTimeMillis values.
		db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY ,title TEXT , text TEXT , created NUMERIC , updated NUMERIC)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public NoteObjectAct addNote(String noteText) {
		ContentValues cv = new ContentValues();
		NoteObjectAct n = new NoteObjectAct();

		n.noteText = noteText;
		n.lastUpdated = System.currentTimeMillis();
		n.created = n.lastUpdated;

		// Generate a title by using the first line of the note
		String text = noteText.trim();
		// Title rule, also used by updateNote: for "Shopping\nmilk" the newline is at index 8, so
		// the title is "Shopping"; with no newline, or one at index 100 or later, the title is the
		// first 100 characters, or the whole text if shorter. Trimming first keeps leading blank
		// lines from producing an empty title. A null noteText throws here, before anything is
		// written.
		int newline = text.indexOf("\n");

		if (newline > -1 && newline < CHAR_LIMIT) {
			n.noteTitle = text.substring(0, newline);
		} else {
			n.noteTitle = text.substring(0, text.length() > CHAR_LIMIT ? CHAR_LIMIT : text.length());
		}

		// Don't insert the id. id primary key is auto-increment
		cv.put(_text, n.noteText);
		cv.put(_created, n.created);
		cv.put(_updated, n.lastUpdated);
		cv.put(_title, n.noteTitle);
		try {
			// insert returns the new row id, or -1 if the row was not added; if it throws instead,
			// id keeps its default of 0.
			n.id = getWritableDatabase().insert(notes, null, cv);
		} catch (Exception e) {
		}
		return n;
	}

	public NoteObjectAct updateNote(NoteObjectAct note) {
		ContentValues cv = new ContentValues();
		String text = note.noteText.trim();

		int newline = text.indexOf("\n");
		if (newline > -1 && newline < CHAR_LIMIT) {
			note.noteTitle = text.substring(0, newline);
		} else {
			note.noteTitle = text.substring(0, text.length() > CHAR_LIMIT ? CHAR_LIMIT : text.length());
		}

		note.lastUpdated = System.currentTimeMillis();

		cv.put(_text, note.noteText);
		cv.put(_title, note.noteTitle);
		cv.put(_updated, note.lastUpdated);

		try {
			// Only text, title and updated are written, so created keeps its value. The note comes
			// back with its new title and time even when no row has this id.
			getWritableDatabase().update(notes, cv, _id + " = " + note.id, null);
		} catch (Exception e) {
		}

		return note;
	}

	public int deleteNote(NoteObjectAct note) {
		int result = 0;
		try {
			// The count of deleted rows: 1 on a match, 0 if no row has this id or the delete
			// threw.
			result = getWritableDatabase().delete(notes, _id + " = " + note.id, null);
		} catch (Exception e) {
		}
		return result;
	}

	public void deleteNotes(ArrayList notes) {
		SQLiteDatabase d = getWritableDatabase();
		// Every delete runs in one transaction. If any throws, including a ClassCastException from
		// an element that is not a NoteObjectAct, setTransactionSuccessful is skipped and
		// endTransaction rolls all of them back.
		d.beginTransaction();
		try {
			Iterator iterator = notes.iterator();
			while (iterator.hasNext()) {
				NoteObjectAct note = (NoteObjectAct) iterator.next();
				d.delete(NotesDatabaseAct.notes, _id + " = " + note.id, null);
			}
			d.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			d.endTransaction();
		}
	}

	public ArrayList<NoteObjectAct> getNotes() {
		ArrayList<NoteObjectAct> results;
		try {
			Cursor c = getReadableDatabase().query(notes, new String[] { _id, _title, _text, _created, _updated },
					null, null, null, null, _updated + " DESC");

			results = new ArrayList<NoteObjectAct>(c.getCount());
			System.out.println("noteeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
			// Column indexes are looked up once, outside the row loop.
			int titleColumn = c.getColumnIndex(_title);
			int createdColumn = c.getColumnIndex(_created);
			int updatedColumn = c.getColumnIndex(_updated);
			int idColumn = c.getColumnIndex(_id);
			int textColumn = c.getColumnIndex(_text);

			while (c.moveToNext()) {
				NoteObjectAct note = new NoteObjectAct();
				note.id = c.getLong(idColumn);
				note.noteTitle = c.getString(titleColumn);
				note.created = c.getLong(createdColumn);
				note.lastUpdated = c.getLong(updatedColumn);
				note.noteText = c.getString(textColumn);
				results.add(note);
			}
			c.close();

		} catch (Exception e) {
			// Any failure yields null rather than an empty list, so callers must check for null.
			return null;
		}
		return results;
	}
}
