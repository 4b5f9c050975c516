/*
 * A ContentProvider over the entry table. Queries and inserts take the collection URI, while
 * updates and deletes take a single-row URI; any other URI throws UnsupportedOperationException.
 * Every cursor it returns is registered for change notifications on CONTENT_URI.
 */
package com.dalvetec.nnalebanon.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dalvetec.nnalebanon.provider.CategoryContract.Entry;

/**
 * Serves the feed rows. Writers notify observers themselves, once per batch (APIService.updateNews).
 */
public class CategoryProvider extends ContentProvider {

    /**
     * These are the match codes: 1 for entries and 2 for entries/<number>. The "#" pattern accepts
     * only digits, so entries/abc gives NO_MATCH.
     */
    private static final int ROUTE_ENTRIES = 1;
    private static final int ROUTE_ENTRIES_ID = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(CategoryContract.CONTENT_AUTHORITY, CategoryContract.PATH_ENTRIES, ROUTE_ENTRIES);
        URI_MATCHER.addURI(CategoryContract.CONTENT_AUTHORITY, CategoryContract.PATH_ENTRIES + "/#", ROUTE_ENTRIES_ID);
    }

    private CategoryDatabase database;

    @Override
    public boolean onCreate() {
        // This only builds the helper; the database file is opened by the first
        // getReadableDatabase or getWritableDatabase call.
        database = new CategoryDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared, so every URI gets null.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) != ROUTE_ENTRIES) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // The caller's projection, selection and sort order pass straight through; grouping and
        // having are not used.
        Cursor cursor = database.getReadableDatabase().query(Entry.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        // lets a CursorLoader reload when the feed changes
        cursor.setNotificationUri(getContext().getContentResolver(), Entry.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != ROUTE_ENTRIES) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // insertOrThrow raises SQLException on failure instead of returning -1, so the returned
        // URI always carries a real row id.
        long id = database.getWritableDatabase().insertOrThrow(Entry.TABLE_NAME, null, values);
        return ContentUris.withAppendedId(Entry.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The caller's selection is ignored and only the _id in the URI picks the row: entries/7
        // updates the row whose _id is 7.
        return database.getWritableDatabase().update(Entry.TABLE_NAME, values, Entry._ID + "=?", rowId(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().delete(Entry.TABLE_NAME, Entry._ID + "=?", rowId(uri));
    }

    // update and delete work on one row, CONTENT_URI/<_id>
    private String[] rowId(Uri uri) {
        // This runs before the write, so a collection URI fails without touching the database.
        if (URI_MATCHER.match(uri) != ROUTE_ENTRIES_ID) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return new String[]{uri.getLastPathSegment()};
    }
}
