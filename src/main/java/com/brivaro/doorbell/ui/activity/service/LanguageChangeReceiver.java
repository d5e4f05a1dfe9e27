package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;

public class LanguageChangeReceiver extends BroadcastReceiver {
	final DoorBellService service;

	public LanguageChangeReceiver(DoorBellService paramDoorbellService) {
		this.service = paramDoorbellService;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// Only sets "language_change" to 1 in preferences. Nothing else reacts to the locale
		// change here.
		String str = paramIntent.getAction();
		if (Intent.ACTION_LOCALE_CHANGED.equals(str)) {
			Logger.info("DoorBellService", " Language Change BroadcastReceiver... ");
			BrivaroPrefs localDBSharedPrefs = new BrivaroPrefs(this.service);
			localDBSharedPrefs.putInt("language_change", 1);
		}
	}
}
