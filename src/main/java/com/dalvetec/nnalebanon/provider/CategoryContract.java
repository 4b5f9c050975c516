/*
 * Names the provider's authority, the entries content URI and the entry table's columns.
 * CategoryDatabase, CategoryProvider and NewsMapper all take their names from here, so they agree
 * on one schema.
 */
package com.dalvetec.nnalebanon.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The feed rows the provider keeps: one table, each row tagged with the feed (type) it belongs to.
 */
public final class CategoryContract {

    public static final String CONTENT_AUTHORITY = "com.dalvetec.nnalebanon";
    public static final String PATH_ENTRIES = "entries";

    /**
     * Private so that no instance is made; only the constants are used.
     */
    private CategoryContract() {
    }

    public static class Entry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/" + PATH_ENTRIES);

        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_ENTRY_ID = "entry_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ARTICLE_TEXT = "articletext";
        public static final String COLUMN_LINK = "link";
        public static final String COLUMN_PUBLISHED = "published";
        public static final String COLUMN_IMAGE_URL = "imageurl";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_CATEGORY_NAME = "category_name";
        public static final String COLUMN_TYPE = "type";
    }
}
