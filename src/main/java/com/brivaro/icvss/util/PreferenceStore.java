/*
 * Reads and writes string and int settings in the private shared-preferences file "brivaro_prefs".
 * Each put uses commit, which writes synchronously before returning. A missing string reads as
 * null, and a missing int reads as the given default.
 */
package com.brivaro.icvss.util;

import android.content.Context;
import android.content.SharedPreferences;

// The core's settings, in the prefs file the app's BrivaroPrefs reads too.
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("brivaro_prefs", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }
}
