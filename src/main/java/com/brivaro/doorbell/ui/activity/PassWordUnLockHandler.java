/*
 * Acts as the unlock timeout. A message that arrives while a result is still awaited clears the
 * wait flag, hides the loading view and shows the timeout toast; once the receiver has cleared the
 * flag, it does nothing.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class PassWordUnLockHandler extends Handler{
	
	final PassWordUnLockActivity activity;

	PassWordUnLockHandler(PassWordUnLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.waitingResult) {
			activity.waitingResult = false;
			activity.hideLoading();
			Logger.showLongToast(activity, R.string.error_time_out);
		} 
	}
}
