package com.brivaro.doorbell.ui.common.prefs;

import android.content.Context;

import com.brivaro.doorbell.ui.prefs.EqcamPrefs;

/** The same "eqcam_prefs" store, under the name the Wi-Fi screen imports. */
public class AppPreferences extends EqcamPrefs {
	public AppPreferences(Context context) {
		super(context);
	}
}
