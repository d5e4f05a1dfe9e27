/*
 * Thin wrapper over a private preferences file for string reads and int reads and writes. Every
 * write opens a new editor and commits synchronously; missing keys read as null or 0.
 */
package com.brivaro.doorbell.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BrivaroPrefs {

	private SharedPreferences prefs;

	public BrivaroPrefs(Context context) {
		this.prefs = context.getSharedPreferences("brivaro_prefs",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public String getString(String key) {
		return this.prefs.getString(key, null);
	}

	/**
	 * commit writes synchronously and returns whether it succeeded, which is ignored here.
	 */
	public void putInt2(String key, int value) {
		this.getEditor().putInt(key, value).commit();
	}
	
	/**
	 * A missing key reads as 0, unlike UserPrefs where it reads as -1.
	 */
	public int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) { putInt2(key, value); }
}
