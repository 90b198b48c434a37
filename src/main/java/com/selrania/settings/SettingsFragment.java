/*
 * Shows R.xml.preferences through the framework PreferenceFragment, which keeps the chosen values
 * in the app's default SharedPreferences.
 */
package com.selrania.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.wdaawt.whatsdog.R;

/**
 * Settings below Oreo: the sounds of the online and offline notifications.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
