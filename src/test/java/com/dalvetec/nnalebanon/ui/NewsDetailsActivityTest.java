package com.dalvetec.nnalebanon.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.connectivity.Factory;
import com.dalvetec.nnalebanon.models.NewsEntity;
import com.dalvetec.nnalebanon.models.mapper.NewsMapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    NewsDetailsActivity details;

    @Before
    public void setUp() {
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        NewsEntity entity = new NewsMapper().transform("2090");
        entity.setDate("2026-12-11 15:00:00");
        entity.setLink("/news/2090");
        Intent intent = new Intent(app(), NewsDetailsActivity.class).putExtra("language", "en").putExtra("object", Parcels.wrap(entity));
        details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void articleIsReloadedByIdThenResizedAndShared() throws Exception {
        assertEquals("Fri, 11 Dec 2026 15:00", text(R.id.row_header_tv_time));
        server.enqueue(new MockResponse().setBody("[{\"id\":\"2090\",\"title\":\"Parliament debates\",\"content\":\"<p>The report.</p>\",\"img\":\"\"}]"));

        runServices();

        assertEquals("/appgeneratejson.php?json=true&tab=news&id=2090&lang=en", server.takeRequest().getPath());
        assertEquals("Parliament debates", text(R.id.row_header_tv_title));
        assertEquals("The report.", text(R.id.main_tv).trim());
        assertEquals(View.VISIBLE, details.findViewById(R.id.main_layout).getVisibility());

        TextView body = (TextView) details.findViewById(R.id.main_tv);
        float size = body.getTextSize();
        details.findViewById(R.id.font_plus).performClick();
        details.findViewById(R.id.font_plus).performClick();
        details.findViewById(R.id.font_minus).performClick();
        assertEquals(size * 17 / 16, body.getTextSize(), 0.01);

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Parliament debates\n\n /news/2090", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedReloadShowsRetry() {
        server.enqueue(new MockResponse().setResponseCode(404));
        runServices();

        assertEquals(View.VISIBLE, details.findViewById(R.id.retry_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.main_layout).getVisibility());
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
