/*
 * Chooses the app's first real screen. handlerActivityLauncher acts only when the stored "IMEI"
 * preference is non-empty. It opens SnappyDB and reads the cached menu list. If the list has
 * items, it enables Firebase Messaging auto-init when Play Services is usable, starts
 * MainActivity, may open one article named in the launch extras, and finishes. If the list is
 * empty, missing or unreadable, checkLanguages either sends the user to ChooseLanguage or fetches
 * categories. A successful fetch runs handlerActivityLauncher again to re-read the list, and
 * getReCreate reruns it as well.
 */
package com.dalvetec.nnalebanon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.connectivity.APIService;
import com.dalvetec.nnalebanon.connectivity.ApiResultReceiver;
import com.dalvetec.nnalebanon.models.mapper.NewsMapper;
import com.dalvetec.nnalebanon.utils.Constants;
import com.dalvetec.nnalebanon.utils.LocaleHelper;
import com.dalvetec.nnalebanon.utils.Methods;
import com.dalvetec.nnalebanon.utils.MyLogs;

import java.util.ArrayList;

import org.parceler.Parcels;

public class SplashActivity extends BaseCheckerActivity implements ApiResultReceiver.Receiver {
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private Handler uiHandler = new Handler();
    private ApiResultReceiver apiResultReceiver;

    @Override
    protected void getReCreate() {
        handlerActivityLauncher();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs the activity with the context returned by LocaleHelper.onAttach in place of the
        // plain base context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        apiResultReceiver = new ApiResultReceiver(uiHandler);
        apiResultReceiver.setReceiver(this);

        getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIService.getCategories(SplashActivity.this, apiResultReceiver);
            }
        });

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner by multiplying its drawable with opaque red.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffd50000, PorterDuff.Mode.MULTIPLY);

        handlerActivityLauncher();
    }

    private void handlerActivityLauncher() {

        String imei = Methods.getPref(this, "IMEI");
        // Assumes getPref returns a non-null string. When it is empty, nothing is launched and the
        // splash screen stays as it is.
        if (imei.length() > 0) {
            DB snappyDB = null;
            try {
                // Whatever path is taken after a successful open, the finally block below closes
                // the database.
                snappyDB = DBFactory.open(this); //create or open an existing database using the default name
                ArrayList list = snappyDB.getObject(Constants.DB_MENU_LIST, ArrayList.class);
                if (list != null) {
                    // An empty cached list is treated the same as a missing one: the language
                    // check and category fetch run again.
                    if (list.size() == 0) {

                        checkLanguages(snappyDB);
                    } else {
                        if (checkPlayServices()) {
                            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                        }
                        // MainActivity is started before the optional article, so the article
                        // screen opens on top of it.
                        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            // Only extras that carry "language" open an article. getInt returns 0
                            // when "id" is absent. The entity NewsMapper builds from the id string
                            // is wrapped as the "object" extra that NewsDetailsActivity unwraps
                            // and requests by id.
                            if (bundle.getString("language") != null) {
                                int id = bundle.getInt("id");
                                String language = bundle.getString("language");
                                NewsMapper newsMapper = new NewsMapper();
                                startActivity(new Intent(this, NewsDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("language", language).putExtra("object", Parcels.wrap(newsMapper.transform(String.valueOf(id)))));
                            }
                        }
                        // Finishing removes the splash so Back from MainActivity does not return
                        // to it.
                        finish();
                    }

                } else {
                    checkLanguages(snappyDB);
                }
            } catch (Exception e) {
                // If DBFactory.open itself threw, snappyDB is still null here. snappyDB.get in
                // checkLanguages then throws, and its catch routes to ChooseLanguage.
                checkLanguages(snappyDB);
                MyLogs.error("NNA " + e.getMessage());
            } finally {
                if (snappyDB != null) {
                    try {
                        // A failure while closing is ignored, so it cannot undo the navigation
                        // already chosen.
                        snappyDB.close();
                    } catch (SnappydbException e) {
                    }
                }
            }
        }

    }

    private void checkLanguages(DB snappyDB) {
        try {
            // A null value, a missing key or any read failure sends the user to ChooseLanguage.
            // Only a stored language leads on to the category fetch.
            String language = snappyDB.get(Constants.DB_LANGUAGE);
            if (language != null) {
                // The next step waits for onReceiveResult: loading view on start, retry view on
                // error, and a relaunch attempt on success.
                APIService.getCategories(this, apiResultReceiver);
            } else {
                startActivity(new Intent(this, ChooseLanguage.class));
                finish();
            }
        } catch (Exception e) {
            startActivity(new Intent(this, ChooseLanguage.class));
            finish();
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A fixable problem shows Google's resolution dialog. Either way false is returned, so
            // auto-init stays off, but MainActivity is still started.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("NNA", "This device is not supported.");
            }
            return false;
        }
        // Once resultCode equals SUCCESS it can never equal SERVICE_VERSION_UPDATE_REQUIRED here,
        // so this toast is never shown.
        if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Toast.makeText(this, "kindly consider updating your google play services", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Only ACTION_SET_CATEGORIES is acted on for each status. Like every error, though, an
        // error result for any other action still shows the toast.
        switch (resultCode) {
            case APIService.STATUS_ERROR:
                switch (resultData.getString(APIService.ACTION)) {
                    case APIService.ACTION_SET_CATEGORIES:
                        displayRetryView();
                        break;
                }

                Toast.makeText(this, getString(R.string.error_occured),
                        Toast.LENGTH_LONG).show();

                break;
            case APIService.STATUS_SUCCESS:

                switch (resultData.getString(APIService.ACTION)) {

                    case APIService.ACTION_SET_CATEGORIES:
                        // Success re-enters handlerActivityLauncher, which reopens the database
                        // and reads the menu list again.
                        handlerActivityLauncher();
                        break;
                }
                break;

            case APIService.STATUS_STARTED:

                switch (resultData.getString(APIService.ACTION)) {

                    case APIService.ACTION_SET_CATEGORIES:
                        displayLoadingView();
                        break;
                }
                break;
        }
    }

    /**
     * This screen has no main layout, so the two display methods only switch between the progress
     * and retry layouts.
     */
    protected void displayLoadingView() {
        getProgressLayout().setVisibility(View.VISIBLE);
        getRetryLayout().setVisibility(View.GONE);
    }

    protected void displayRetryView() {
        getProgressLayout().setVisibility(View.GONE);
        getRetryLayout().setVisibility(View.VISIBLE);
    }

    protected RelativeLayout getProgressLayout() {
        return ((RelativeLayout) findViewById(R.id.progress_layout));
    }

    protected RelativeLayout getRetryLayout() {
        return ((RelativeLayout) findViewById(R.id.retry_layout));
    }

    protected AppCompatButton getRetryButton() {
        return (AppCompatButton) findViewById(R.id.btn_retry);
    }
}
