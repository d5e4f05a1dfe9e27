/*
 * Subscribes the service's shared phone-state listener to call-state changes on every broadcast it
 * receives, for an outgoing call or any other action. The system service it asks for is the
 * TelephonyManager.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brivaro.icvss.util.Logger;

public class PhoneStateReceiver extends BroadcastReceiver {
	final DoorBellService service;

	public PhoneStateReceiver(DoorBellService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Whatever the action, the shared service listener is subscribed to call-state changes.
		TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			tm.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			tm.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			// Only a broadcast that isn't an outgoing call also logs the call state found on
			// arrival.
			Logger.info("DoorBellService", "PhoneStateReceiver tm.getCallState()-----> ", tm.getCallState());

		}
	}
}
