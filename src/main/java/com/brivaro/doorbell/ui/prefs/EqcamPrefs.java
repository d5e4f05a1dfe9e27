/*
 * Wrapper over its own private preferences file for strings; putString and putString2 do the same
 * synchronous commit, and a missing key reads as null.
 */
package com.brivaro.doorbell.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class EqcamPrefs {

	private SharedPreferences prefs;

	public EqcamPrefs(Context context) {
		this.prefs = context.getSharedPreferences("eqcam_prefs",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public String getString(String key) {
		return this.prefs.getString(key, null);
	}

	public void putString2(String key, String value) {
		this.getEditor().putString(key, value).commit();
	}

	public void putString(String key, String value) { putString2(key, value); }
}
