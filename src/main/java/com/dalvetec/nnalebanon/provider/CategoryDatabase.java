/*
 * Creates and versions the SQLite file news.db, which holds the single entry table.
 * CategoryProvider opens it for every query and write.
 */
package com.dalvetec.nnalebanon.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvetec.nnalebanon.provider.CategoryContract.Entry;

public class CategoryDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public CategoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // entry_id is a number, so "entry_id DESC" puts the newest articles first
        db.execSQL("CREATE TABLE " + Entry.TABLE_NAME + " ("
                + Entry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Entry.COLUMN_ENTRY_ID + " INTEGER,"
                + Entry.COLUMN_TITLE + " TEXT,"
                + Entry.COLUMN_ARTICLE_TEXT + " TEXT,"
                + Entry.COLUMN_LINK + " TEXT,"
                + Entry.COLUMN_PUBLISHED + " TEXT,"
                + Entry.COLUMN_IMAGE_URL + " TEXT,"
                + Entry.COLUMN_CATEGORY_ID + " TEXT,"
                + Entry.COLUMN_CATEGORY_NAME + " TEXT,"
                + Entry.COLUMN_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so cached feed rows are lost, not
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + Entry.TABLE_NAME);
        onCreate(db);
    }
}
