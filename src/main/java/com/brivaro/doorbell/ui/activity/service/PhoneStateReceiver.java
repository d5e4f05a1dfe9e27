package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brivaro.icvss.util.Logger;

public class PhoneStateReceiver extends BroadcastReceiver {
	final DoorBellService service;

	public PhoneStateReceiver(DoorBellService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Whatever the action, the shared service listener is subscribed with mask 32,
		// PhoneStateListener.LISTEN_CALL_STATE, so call-state changes reach it.
		TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			tm.listen(this.service.phoneStateListener, 32);
		} else {
			tm.listen(this.service.phoneStateListener, 32);
			Logger.info("DoorBellService", "PhoneStateReceiver tm.getCallState()-----> ", tm.getCallState());

		}
	}
}
