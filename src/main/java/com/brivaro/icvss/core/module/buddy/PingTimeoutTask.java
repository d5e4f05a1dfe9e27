/*
 * Handles an expired heartbeat timeout by logging the user out, writing a warning and reporting
 * code 4002 to the callback, the same outcome as PingTask's missing-pong path.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.EngineTask;

class PingTimeoutTask extends EngineTask {
	final UserManager userManager;
	PingTimeoutTask(UserManager userManager){
		this.userManager = userManager;
		
	}

	
	@Override
	public String getName() {
		return "Sessoin_openCallTimeoutTask";
	}

	@Override
	public void run() {
		userManager.logout();
		Logger.warn("user", "startPingTimeoutTask, onPingPong is TIMEOUT");
		// heartbeat timed out
		userManager.callback.onCode(4002);
	}

}
