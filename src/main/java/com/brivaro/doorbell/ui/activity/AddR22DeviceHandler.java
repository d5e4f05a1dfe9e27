/*
 * Shows add-device errors and the help step for the R22 flow. Messages 0 and 1 both show
 * message.obj in an error dialog. Message 6 acts only once, while canShowResult is true: it
 * unregisters the add receiver and cancels timeouts before showing the help step.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

class AddR22DeviceHandler extends Handler {
	final AddR22DeviceActivity activity;

	AddR22DeviceHandler(AddR22DeviceActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		int i = message.what;
		String error = (String) message.obj;
		switch (i) {
		case 0:
		case 1:
			activity.showErrorDialog(error);
			break;
		case 6:
			if (activity.canShowResult) {
				activity.canShowResult = false;
				activity.unregisterAddReceiver();
				activity.cancelTimeouts();
				activity.showHelpStep();
			}
			break;
		}
	}
}
