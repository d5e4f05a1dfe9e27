/*
 * Shuts down user connections in a fixed order: the LAN client, then each buddy's LAN socket, then
 * the WebSocket client, skipping any that are null.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.EngineTask;

import java.util.Map;
import java.util.Set;

class CloseTask extends EngineTask {
	final UserManager userManager;
	
	CloseTask(UserManager userManager) {
		this.userManager = userManager;
		
	}

	@Override
	public String getName() {
		return "UserManager_close";
	}

	@Override
	public void run() {
		if (userManager.lanClient != null) {
			userManager.lanClient.close();
		}
		
		Set<? extends Map.Entry<?, ?>> entrySet = userManager.buddies.entrySet();
		for (Map.Entry<?, ?> entry : entrySet) {
			// Every map value is cast to Buddy, so a value of another type would throw here and
			// stop the closes that follow.
			Buddy buddy = (Buddy) entry.getValue();
			Logger.debug("user", "buddy.uid: ", buddy.getUid());
			if (buddy.getLanSocket() != null) {
				buddy.getLanSocket().close();
			}
		}
		
		if (userManager.wsClient != null) {
			userManager.wsClient.close();
		}
	}
}
