/*
 * Wrapper over the user preferences file with typed getters and setters; each plain setter calls a
 * numbered one that commits synchronously. Missing keys read as false, null, -1 or a default
 * supplied by the caller, and put picks the setter from the value's runtime type.
 */
package com.brivaro.doorbell.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	private SharedPreferences prefs;

	public UserPrefs(Context context) {
		this.prefs = context.getSharedPreferences("user_prefs",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public void putInt3(String key, int value) {
		this.getEditor().putInt(key, value).commit();
	}
	public void putString3(String key, String value) {
		this.getEditor().putString(key, value).commit();
	}
	public void putBoolean2(String key, boolean value) {
		this.getEditor().putBoolean(key, value).commit();
	}
	
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
	public String getString(String key) {
		return this.prefs.getString(key, null);
	}
	
	public String getString(String key, String value) {
		return this.prefs.getString(key, value);
	}

	public int getInt(String key) {
		// A missing key reads as -1 here, while BrivaroPrefs returns 0.
		return this.prefs.getInt(key, -1);
	}
	

	public void putInt(String key, int value) { putInt3(key, value); }
	public void putString(String key, String value) { putString3(key, value); }
	public void putBoolean(String key, boolean value) { putBoolean2(key, value); }
	/**
	 * Integer and Boolean are stored as their own types and anything else as its toString; e.g. 5L
	 * becomes the string "5". A null value becomes putString(key, null), which SharedPreferences
	 * treats as removing the key.
	 */
	public void put(String key, Object value) {
		if (value instanceof Integer) putInt3(key, (Integer) value);
		else if (value instanceof Boolean) putBoolean2(key, (Boolean) value);
		else putString3(key, value == null ? null : value.toString());
	}
}
