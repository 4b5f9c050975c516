package com.dalvetec.nnalebanon.connectivity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvetec.nnalebanon.provider.CategoryContract;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    final List<Integer> codes = new ArrayList<>();
    Bundle last;
    ApiResultReceiver receiver = new ApiResultReceiver(new Handler(Looper.getMainLooper()));

    @Before
    public void setUp() {
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        receiver.setReceiver((code, data) -> {
            codes.add(code);
            last = data;
        });
    }

    @Test
    public void quotedBodiesAreUnwrapped() {
        assertEquals("[1]", APIService.removeDoubleQuotes("\"\"[1]\"\""));
        assertEquals("[]", APIService.removeDoubleQuotes("[]"));
    }

    @Test
    public void aRefreshOnlyReplacesRowsOfItsOwnFeed() {
        server.enqueue(new MockResponse().setBody("[" + item(7, "Old title") + "]"));
        server.enqueue(new MockResponse().setBody("[" + item(7, "New title") + "," + item(8, "Other") + "]"));
        server.enqueue(new MockResponse().setBody("[]"));
        APIService.getTopStories(app(), receiver, "5");
        APIService.getLatestNews(app(), receiver, "5");
        runServices();
        // the latest news lose their rows; the top stories keep theirs
        APIService.getLatestNews(app(), receiver, "5");
        runServices();

        assertEquals(List.of(0, 1, 0, 1, 0, 1), codes);
        try (Cursor top = query("992")) {
            assertEquals(1, top.getCount());
            top.moveToFirst();
            assertEquals("Old title", top.getString(top.getColumnIndex("title")));
            assertEquals("Top Stories", top.getString(top.getColumnIndex("category_name")));
        }
        try (Cursor latest = query("993")) {
            assertEquals(0, latest.getCount());
        }
    }

    @Test
    public void badAnswersAreReportedAsErrors() {
        server.enqueue(new MockResponse().setBody(""));
        APIService.getCategories(app(), receiver);
        runServices();
        assertEquals(List.of(0, 2), codes);
        assertTrue(last.getString("android.intent.extra.TEXT").endsWith("Parcelable: null"));

        // a category id doubles as the stored feed type, so it must be a number
        server.enqueue(new MockResponse().setBody("[" + item(9, "Any") + "]"));
        APIService.getNewsByCategoryId(app(), receiver, "politics", "1", "40", false);
        runServices();
        assertEquals(List.of(0, 2, 0, 2), codes);
        assertEquals(APIService.ACTION_SET_NEWS, last.getString(APIService.ACTION));
    }

    private static Cursor query(String type) {
        return app().getContentResolver().query(CategoryContract.Entry.CONTENT_URI, null, "type=?", new String[]{type}, null);
    }

    private static String item(int id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"link\":\"/news/" + id + "\",\"date\":\"2026-12-01 10:00:00\"}";
    }
}
