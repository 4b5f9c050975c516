package com.dalvetec.nnalebanon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalvetec.nnalebanon.connectivity.APIService;
import com.dalvetec.nnalebanon.models.Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snappydb.DB;
import com.snappydb.DBFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done the way Android would do it: the device's id, the reader's grant, running
 * the services the app starts and opening the activities it starts. The app's own code does the rest.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void giveDeviceId(String id) {
        // This sets only what TelephonyManager will answer. The app still needs READ_PHONE_STATE
        // granted to read it.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** The reader grants what the activity last asked for. */
    public static void grant(Activity activity) {
        // The activity must have requested a permission first, or request is null here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting at the app level makes later checkSelfPermission calls pass, as after a real
        // grant.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The result goes straight to the activity, as the system would deliver it after the
        // dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs every APIService intent started so far, then lets the main looper deliver the results. */
    public static int runServices() {
        int ran = 0;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Other started services are taken off the queue but not run.
            if (APIService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(APIService.class, intent).create().handleIntent().destroy();
                ran++;
            }
            // The looper runs after each service, so the loop picks up the results it posts and
            // any services they start.
            idle();
        }
        idle();
        return ran;
    }

    /** Opens the next activity the app started, or gives null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // An intent with no component cannot be opened here and counts as none.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static final String CATEGORIES = "[{\"id\":\"1\",\"title\":\"Politics\"},{\"id\":\"2\",\"title\":\"Economy\"}]";

    /** Caches the CATEGORIES menu, as an earlier categories fetch would have. */
    public static void cacheCategories() throws Exception {
        // The TypeToken makes Gson build Category objects instead of maps, which MainActivity's
        // cast to Category relies on.
        store("list-menu", new Gson().fromJson(CATEGORIES, new TypeToken<ArrayList<Category>>() {
        }.getType()));
    }

    /** Stores a value in the app's SnappyDB, as an earlier run of the app would have. */
    public static void store(String key, Object value) throws Exception {
        DB db = DBFactory.open(app());
        db.put(key, value);
        // The store is closed so the app can open it again.
        db.close();
    }

    /** Lets the main looper run, its clock moved on by the app's short delays. */
    public static void idle() {
        // Moving the clock 500 ms each time also fires posted work delayed by up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets background work (loaders) finish until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // This runs at most 200 rounds of about 20 ms plus idling. The condition may still be
        // false afterwards, so callers must check it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
