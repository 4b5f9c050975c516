package com.dalvetec.nnalebanon.ui;

import android.content.Intent;
import android.view.View;

import com.dalvetec.nnalebanon.connectivity.Factory;
import com.dalvetec.nnalebanon.models.NewsEntity;
import com.dalvetec.nnalebanon.utils.Methods;
import com.snappydb.DBFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        giveDeviceId("356938035643809");
    }

    @Test
    public void freshStartAsksForPhoneStateThenForLanguage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(openNext());

        grant(splash);

        assertEquals("356938035643809", Methods.getPref(splash, "IMEI"));
        assertTrue(openNext() instanceof ChooseLanguage);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLanguageFetchesCategoriesThenOpensMain() throws Exception {
        store("language", "en");
        server.enqueue(new MockResponse().setBody(CATEGORIES));
        SplashActivity splash = startGranted(new Intent());

        assertEquals(1, runServices());

        assertEquals("/appgeneratejson.php?json=true&tab=categories&lang=en", server.takeRequest().getPath());
        assertEquals(2, DBFactory.open(app()).getObject("list-menu", ArrayList.class).size());
        assertTrue(openNext() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedFetchShowsRetryWhichFetchesAgain() throws Exception {
        store("language", "en");
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.enqueue(new MockResponse().setBody(CATEGORIES));
        SplashActivity splash = startGranted(new Intent());
        runServices();

        assertEquals(View.VISIBLE, splash.getRetryLayout().getVisibility());
        assertEquals(View.GONE, splash.getProgressLayout().getVisibility());
        assertNull(openNext());

        splash.getRetryButton().performClick();
        runServices();

        assertEquals(2, server.getRequestCount());
        assertTrue(openNext() instanceof MainActivity);
    }

    @Test
    public void cachedMenuWithNotificationOpensMainThenTheArticle() throws Exception {
        store("language", "en");
        cacheCategories();
        startGranted(new Intent().putExtra("language", "ar").putExtra("id", 2090));

        assertEquals(0, runServices());
        // the article is started last, on top of the main screen
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ar", article.getStringExtra("language"));
        NewsEntity entity = Parcels.unwrap(article.getParcelableExtra("object"));
        assertEquals("2090", entity.getId());
        assertTrue(openNext() instanceof MainActivity);
        assertNull(entity.getTitle());
    }

    static SplashActivity startGranted(Intent intent) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }
}
