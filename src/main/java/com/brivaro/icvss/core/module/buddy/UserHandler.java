/*
 * Routes Android Handler messages to UserManager: what 1 requests a token, what 2 sends a
 * heartbeat, and any other code is ignored.
 */
package com.brivaro.icvss.core.module.buddy;

import android.os.Handler;
import android.os.Message;

class UserHandler extends Handler {
	final UserManager userManager;
	UserHandler(UserManager userManager){
		this.userManager = userManager;
			
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			userManager.requestToken();
			break;
		case 2:
			userManager.sendHeartbeat();
			break;
		default:
			break;
		}
	}

}
