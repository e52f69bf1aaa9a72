/*
 * Stands in for the system contacts provider, registered under ContactsContract.AUTHORITY so the
 * call screen's photo lookups reach the photos map. Tests fill the map with PNG bytes, keyed by
 * the id the screen sends as its first selection argument.
 */
package com.lordavia.fakecall.callincativity_mi_60;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's part under Robolectric: a contacts provider whose Data rows hold photos (DATA15)
 * by row _ID.
 */
public class ContactsProvider extends ContentProvider {
    public final Map<String, byte[]> photos = new HashMap<>();

    public static ContactsProvider register() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each row carries one value, so the query's projection must name exactly one column, the
        // photo column.
        MatrixCursor cursor = new MatrixCursor(projection);
        // An unknown id gives an empty cursor rather than null, which the screen reads as having
        // no photo.
        if (photos.containsKey(selectionArgs[0])) {
            cursor.addRow(new Object[] {photos.get(selectionArgs[0])});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are not supported: insert gives null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
