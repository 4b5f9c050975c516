/*
 * Shows two buttons. A tap stores the chosen language code both in preferences, through
 * LocaleHelper, and in SnappyDB under DB_LANGUAGE, then replaces this screen with SplashActivity.
 */
package com.dalvetec.nnalebanon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.dalvetec.nnalebanon.R;
import com.dalvetec.nnalebanon.utils.Constants;
import com.dalvetec.nnalebanon.utils.LocaleHelper;
import com.dalvetec.nnalebanon.utils.MyLogs;

/**
 * The reader picks Arabic or English; SplashActivity then fetches the categories in it.
 */
public class ChooseLanguage extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        findViewById(R.id.btn_arabic).setOnClickListener(this);
        findViewById(R.id.btn_english).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the Arabic button maps to English.
        String language = v.getId() == R.id.btn_arabic ? "ar" : "en";
        LocaleHelper.setLocale(this, language);
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(this);
            // A SnappyDB failure is only logged: the preference is already saved, and the flow
            // still moves on to SplashActivity.
            snappyDB.put(Constants.DB_LANGUAGE, language);
        } catch (SnappydbException e) {
            MyLogs.error("NNA " + e.getMessage());
        } finally {
            // Closing happens in finally so the store is released even when put throws; a failure
            // while closing is ignored.
            if (snappyDB != null) {
                try {
                    snappyDB.close();
                } catch (SnappydbException e) {
                }
            }
        }
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
