/*
 * A media provider backed by one in-memory SQLite table. install registers it under the "media"
 * authority and onCreate builds the table. Query, update and delete all run against that table,
 * and a numeric last path segment narrows the operation to one row.
 */
package com.app.dharmikringtoneswallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's media store in the tests: a table that takes the file paths apps register, as the media provider
 * does for apps targeting SDK 28 (Robolectric's own fake refuses paths and deletes that match nothing).
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * Static so tests can inspect rows directly; each onCreate replaces it with a fresh, empty
     * database.
     */
    public static SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that disappears with the process.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT, _size INTEGER,"
                + " is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
        return true;
    }

    private static String byId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        // For .../media/42 the clause becomes "_id=42" and the caller's selection is dropped. A
        // non-numeric segment such as "media" keeps the selection as given.
        return last.matches("\\d+") ? "_id=" + last : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, byId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every row reports the same MIME type, whatever was stored.
        return "audio/ogg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the insert URI, so later calls on that URI reach this row
        // through byId.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", byId(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, byId(uri, selection), args);
    }
}
