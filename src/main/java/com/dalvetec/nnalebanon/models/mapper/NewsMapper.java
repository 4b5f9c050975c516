/*
 * Builds NewsEntity objects in one of two ways: from the provider row a cursor is on, copying each
 * CategoryContract.Entry column into its field, or from a bare id.
 */
package com.dalvetec.nnalebanon.models.mapper;

import android.database.Cursor;

import com.dalvetec.nnalebanon.models.NewsEntity;
import com.dalvetec.nnalebanon.provider.CategoryContract.Entry;

public class NewsMapper {

    // a NewsEntity from the provider row the cursor is on
    public NewsEntity transform(Cursor cursor) {
        NewsEntity newsEntity = new NewsEntity();
        // Each column is looked up by name. getColumnIndex gives -1 for a column the projection
        // left out, and reading index -1 fails, so the cursor must carry all seven columns.
        // entry_id is stored as INTEGER, and getString returns its decimal text: 42 becomes "42".
        newsEntity.setId(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_ENTRY_ID)));
        newsEntity.setTitle(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_TITLE)));
        newsEntity.setContent(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_ARTICLE_TEXT)));
        newsEntity.setLink(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_LINK)));
        newsEntity.setDate(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_PUBLISHED)));
        newsEntity.setImg(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_IMAGE_URL)));
        newsEntity.setCategorytitle(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_CATEGORY_NAME)));
        return newsEntity;
    }

    // an entity that holds only the id; the article screen loads the rest
    public NewsEntity transform(String id) {
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setId(id);
        return newsEntity;
    }
}
