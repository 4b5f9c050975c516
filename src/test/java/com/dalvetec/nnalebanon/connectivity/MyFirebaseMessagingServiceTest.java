package com.dalvetec.nnalebanon.connectivity;

import com.dalvetec.nnalebanon.utils.Methods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.dalvetec.nnalebanon.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void newTokenRegistersTheDevice() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":1}"));
        System.setProperty(Factory.SERVER_PROPERTY, server.url("/").toString());
        Methods.setPref(app(), "IMEI", "356938035643809");

        // the push host delivers a token to the app's service
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        assertEquals(1, runServices());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/notificationNew.php?json=true&do=adddevice&type=1", request.getPath());
        assertEquals("platform=Android&deviceid=push-token-1&name=356938035643809", request.getBody().readUtf8());
        assertEquals("push-token-1", Methods.getPref(app(), "GCM-TOKEN"));
    }
}
