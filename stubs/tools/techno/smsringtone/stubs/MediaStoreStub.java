/*
 * Stand-in for the phone's media store, registered by the tests and the start example for
 * MediaStore.AUTHORITY. Robolectric's own media provider refuses the rows SetNotification inserts
 * (a _data path and the MIME type audio/*), as newer Android does; the app was written for the
 * older media store that took them. This keeps audio rows in an in-memory SQLite table and answers
 * the query, insert and update that SetNotification makes.
 */
package tools.techno.smsringtone.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreStub extends ContentProvider {

    private static final String TABLE = "audio";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " _size INTEGER, artist TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    // Required by ContentProvider; the app never deletes or asks a row's type.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
