/*
 * A read-only provider keyed by the whole URI path: getFile() decodes that path from Base64 into a
 * File, openFile() opens the file read-only or returns null when it is missing, and query()
 * returns a single row of name, absolute path and a fixed image/jpg type. Insert, update and
 * delete are accepted and change nothing.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.migcomponents.migbase64.Base64;

import java.io.File;
import java.io.FileNotFoundException;

public class ProviderDataAct extends ContentProvider {
    // The file path is Base64-encoded in the URI path, after the leading slash.
    private File getFile(Uri uri) {
        // Taking the whole encoded path, not one segment, keeps any '/' from the Base64 alphabet
        // inside the value.
        return new File(new String(Base64.decode(uri.getEncodedPath().substring(1).toCharArray())));
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        ParcelFileDescriptor descriptor;
        descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return descriptor;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor((new String[]{"title", "_data", "mime_type"}), 1);
        File file = getFile(uri);
        // A decoded path of /sdcard/a/b.jpg gives the title b.jpg and the _data value
        // /sdcard/a/b.jpg.
        cursor.addRow(new String[]{file.getName(), file.getAbsolutePath(), "image/jpg"});
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
