/*
 * Handles the lock-open result broadcast, and only while the activity is still waiting for it.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PassWordUnLockReceiver extends BroadcastReceiver {
	
	final PassWordUnLockActivity activity;

	PassWordUnLockReceiver(PassWordUnLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("onOpenZigbeeLock")){
			if(activity.waitingResult){
				activity.waitingResult = false;
				// Removing message 0 keeps the timeout handler from also reporting a timeout.
				activity.timeoutHandler2.removeMessages(0);
				activity.hideLoading();
				
				int ret = intent.getIntExtra("ret", 0);
				String msgInfo = null;
				// ret is matched against codeValues, and the message at the same index is picked.
				// A code with no match leaves msgInfo null.
				for (int i = 0; i < activity.codeValues.length; i++) {
					if (ret == activity.codeValues[i]) {
						msgInfo = activity.messages[i];
						break;
					}
				}
				// A ret of 1 opens the success screen and finishes this one.
				if (ret == 1) {
					Intent i = new Intent(activity, UnLockSuccessActivity.class);
					activity.startActivity(i);
					activity.finish();
				}else{
					activity.hintText.setText(msgInfo);
				}		
			}
		}
	}
}
