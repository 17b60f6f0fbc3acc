/*
 * Shows the app's settings screen, built from the preferences XML resource, in a full-screen
 * window whose flag is set before the superclass creates its content.
 */
package com.renneren.pocket_slots;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class PreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
