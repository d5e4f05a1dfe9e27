/*
 * Asks the server for the buddy list by sending a bare bdylist message over the WebSocket; any
 * failure, including a null wsClient, is only printed.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class BuddyListTask extends EngineTask {
	final UserManager userManager;
	
	BuddyListTask(UserManager userManager) {
		this.userManager = userManager;
		
	}

	@Override
	public String getName() {
		return "buddyList";
	}

	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "bdylist");
			userManager.wsClient.send(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
