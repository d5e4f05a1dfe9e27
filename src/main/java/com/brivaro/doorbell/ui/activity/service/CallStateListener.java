package com.brivaro.doorbell.ui.activity.service;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Relays every phone call state change to service.uiHandler as message 23 carrying callActive.
 */
class CallStateListener extends PhoneStateListener {
	final DoorBellService service;

	CallStateListener(DoorBellService s) {
		service = s;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		// callActive is true only for CALL_STATE_IDLE. Any other state leaves the previous value,
		// and the message is still sent.
		switch (state) {
		/**
		 * CALL_STATE_OFFHOOK : Device call state: Off-hook. At least one call
		 * exists that is dialing, active, or on hold, and no calls are ringing
		 * or waiting.
		 */
		case TelephonyManager.CALL_STATE_OFFHOOK:
			service.callActive = false;
			break;
		/**
		 * CALL_STATE_RINGING : Device call state: Ringing. A new call arrived
		 * and is ringing or waiting. In the latter case, another call is
		 * already active.
		 */
		case TelephonyManager.CALL_STATE_RINGING:
			service.callActive = false;
			break;
		/**
		 * CALL_STATE_IDLE : Device call state: No activity.
		 */
		case TelephonyManager.CALL_STATE_IDLE: // Not in call
			service.callActive = true;
			break;
		}

		Message msg = new Message();
		msg.what = 23;
		msg.obj = service.callActive;
		service.uiHandler.sendMessage(msg);
	}

}
