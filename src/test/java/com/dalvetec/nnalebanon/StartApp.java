/*
 * Runs as a Robolectric test. It launches the stub server as a child process, waits for its port
 * and points Factory at it. It then loops: granting the permission, running started services and
 * opening started activities, until a pass does none of these. The server process is destroyed in
 * finally, whether or not the run succeeds.
 */
package com.dalvetec.nnalebanon;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.nnalebanon.connectivity.Factory;
import com.dalvetec.nnalebanon.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import static com.dalvetec.nnalebanon.Host.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Starts stubs/NewsServer.java, opens the app from
 * SplashActivity against it and does only the host's part until the app rests on a screen; prints
 * each screen reached and saves the last one to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port and the data file come from system properties, with defaults of 8080 and
        // stubs/news.tsv. The server's output goes to target/news-server.log.
        String port = System.getProperty("port", "8080");
        Process server = new ProcessBuilder("java", "stubs/NewsServer.java", port, System.getProperty("data", "stubs/news.tsv"))
                .redirectErrorStream(true).redirectOutput(new File("target/news-server.log")).start();
        try {
            // Polls up to 100 times at 200 ms each, about 20 seconds, then carries on whether or
            // not the server has answered.
            for (int i = 0; i < 100 && !answers(Integer.parseInt(port)); i++) {
                Thread.sleep(200);
            }
            // This is set before the first screen starts, because Factory.create reads the
            // property each time it builds an endpoint.
            System.setProperty(Factory.SERVER_PROPERTY, "http://localhost:" + port + "/");
            // Gives the shadow TelephonyManager an id for the app to read once READ_PHONE_STATE is
            // granted.
            giveDeviceId("356938035643809");
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(screen);
            boolean acted = true;
            while (acted) {
                acted = false;
                // Grants at most once: after the grant the permission check is false, so a later
                // pass does not deliver the same request again.
                if (shadowOf(screen).getLastRequestedPermission() != null
                        && app().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    grant(screen);
                    acted = true;
                }
                // |= keeps acted true if the grant already set it this pass.
                acted |= runServices() > 0;
                Activity next = openNext();
                // Each opened activity becomes the screen whose permission requests later passes
                // check and whose view is finally saved.
                if (next != null) {
                    screen = next;
                    print(screen);
                    acted = true;
                }
            }
            // This is drawn after the loop ends, so the image is the screen the app came to rest
            // on. The NATIVE graphics mode makes the draw produce real pixels.
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        } finally {
            server.destroy();
        }
    }

    private static boolean answers(int port) {
        // Any successful connection means the server is listening; the socket is closed straight
        // away.
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void print(Activity screen) {
        // Idling first lets posted layout and delayed work show up in the printed texts.
        idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only visible, non-empty TextViews are printed, while the recursion walks every ViewGroup
        // child depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
