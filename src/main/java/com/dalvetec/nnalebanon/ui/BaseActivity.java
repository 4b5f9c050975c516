package com.dalvetec.nnalebanon.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dalvetec.nnalebanon.utils.LocaleHelper;

/**
 * The screens' base: each one is shown in the language the reader chose.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The chosen language is applied before the base context is attached, so resources load in
        // it from the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
