package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A plugged headset takes the sound from the speaker; unplugged, the speaker is used again. */
class HeadsetReceiver extends BroadcastReceiver {
	private final DoorBellService service;

	HeadsetReceiver(DoorBellService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("state", 0) == 1) {
			service.disableSpeakerphone();
		} else {
			service.enableSpeakerphone();
		}
	}
}
