/*
 * The constructor takes the DoorBellService, and onReceive uses it as the context for
 * BrivaroPrefs. Any other action passes through without effect.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;

public class LanguageChangeReceiver extends BroadcastReceiver {
	final DoorBellService service;

	public LanguageChangeReceiver(DoorBellService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only sets "language_change" to 1 in preferences. Nothing else reacts to the locale
		// change here.
		String action = intent.getAction();
		// Putting the constant first keeps a null action from throwing.
		if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			Logger.info("DoorBellService", " Language Change BroadcastReceiver... ");
			// The preferences are built on the service, not on the receiver's context argument.
			BrivaroPrefs prefs = new BrivaroPrefs(this.service);
			prefs.putInt("language_change", 1);
		}
	}
}
