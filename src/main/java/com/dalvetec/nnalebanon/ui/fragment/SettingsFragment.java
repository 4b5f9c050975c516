/*
 * Shows the notification settings screen, filling a support preference fragment from the
 * pref_notification XML resource.
 */
package com.dalvetec.nnalebanon.ui.fragment;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.dalvetec.nnalebanon.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    public SettingsFragment() {}

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) {
        addPreferencesFromResource(R.xml.pref_notification);
    }

}
