/*
 * Serves one file per URI, read-only, to other apps: the first path segment holds the
 * Base64-encoded file path and the second holds a display name. openFile() decodes the path and
 * opens the file read-only whatever mode is asked for, logging and returning null when the file is
 * missing. query() answers with a single row describing that file, and insert, update and delete
 * change nothing.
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

public class ProvidShareAct extends ContentProvider {
    private static final String AUTH = "com.sample.share";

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
        // The encoded path has to fit in one segment, because only get(0) is decoded.
        String path = new String(Base64.decode(uri.getPathSegments().get(0).getBytes()));
        descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return descriptor;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns and the row below pair by position; the mime type is always image/jpg, whatever
        // the file is.
        MatrixCursor cursor = new MatrixCursor((new String[]{"fn", "name", "_data", "ct_t", "mime_type", "_display_name", "title"}), 1);
        String path = new String(Base64.decode(uri.getPathSegments().get(0).getBytes()));
        // A URI with fewer than two path segments throws here.
        String name = uri.getPathSegments().get(1);
        cursor.addRow(new String[]{
                name, name, path, "image/jpg",
                "image/jpg", name, name
        });
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
