/*
 * Runs one heartbeat step: if the previous ping got no pong it logs out and reports code 4002;
 * otherwise it sends a new ping and arms a timeout.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.EngineTask;

class PingTask extends EngineTask {
	final UserManager userManager;
	
	PingTask(UserManager userManager){
		this.userManager = userManager;
		
	}

	
	@Override
	public String getName() {
		return "ping";
	}

	@Override
	public void run() {	
		// no pong arrived for the previous ping
		if(!userManager.pingReady){			
			Logger.warn("user", "isGetPong is false. the last time ping is failed.");
			
			userManager.logout();
			
			userManager.callback.onCode(4002);
		} else if (null == userManager.wsClient) {
			Logger.warn("user", "ping is failed. null == wsClient.");
		} else {
			try {
				userManager.pingReady = false;
				userManager.wsClient.sendPing();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// The timeout is started even when sendPing threw.
			userManager.startPingTimeout();
		}
	}

}
