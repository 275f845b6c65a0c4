/*
 * Holds one note's title, text, id, creation time and last-update time, and copies them to and
 * from a Bundle under the keys title, text, lastUpdated, created and id.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.notes.utils;

import android.os.Bundle;

public class NoteObjectAct {
	public String noteTitle;
	public String noteText;
	public long lastUpdated;
	public long created;
	public long id;

	public NoteObjectAct() {
	}

	/**
	 * A null bundle leaves every field as it was; a missing key gives a null string or a zero
	 * long.
	 */
	public void fromBundle(Bundle b) {
		if (b != null) {
			noteTitle = b.getString("title");
			noteText = b.getString("text");
			lastUpdated = b.getLong("lastUpdated");
			created = b.getLong("created");
			id = b.getLong("id");
		}
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();

		b.putString("title", noteTitle);
		b.putString("text", noteText);
		b.putLong("lastUpdated", lastUpdated);
		b.putLong("created", created);
		b.putLong("id", id);

		return b;
	}
}
