package com.dalvetec.nnalebanon.ui;

import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.connectivity.Factory;
import com.dalvetec.nnalebanon.utils.LocaleHelper;
import com.snappydb.DBFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void arabicIsStoredAndTheCategoriesAreFetchedInIt() throws Exception {
        server.enqueue(new MockResponse().setBody(CATEGORIES));
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        giveDeviceId("356938035643809");
        ChooseLanguage choose = Robolectric.buildActivity(ChooseLanguage.class).setup().get();

        choose.findViewById(R.id.btn_arabic).performClick();

        assertTrue(choose.isFinishing());
        assertEquals("ar", DBFactory.open(app()).get("language"));
        assertEquals("ar", LocaleHelper.getLanguage(app()));
        SplashActivity splash = (SplashActivity) openNext();
        grant(splash);
        runServices();
        assertEquals("/appgeneratejson.php?json=true&tab=categories&lang=ar", server.takeRequest().getPath());
        // the next screen speaks the chosen language
        assertEquals("أهم الأخبار", ((MainActivity) openNext()).getSupportActionBar().getTitle());
    }
}
