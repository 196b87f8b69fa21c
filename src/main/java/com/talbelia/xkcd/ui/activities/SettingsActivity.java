package com.talbelia.xkcd.ui.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.talbelia.xkcd.R;

/**
 * Settings screen; its preferences live in the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
