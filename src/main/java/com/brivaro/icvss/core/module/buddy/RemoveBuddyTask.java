/*
 * Asks the server to remove a buddy by sending an rmbdy_req message with the buddy id over the
 * WebSocket; any failure, including a null wsClient, is only printed.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class RemoveBuddyTask extends EngineTask {
	final UserManager userManager;
	private final String bid;

	RemoveBuddyTask(UserManager userManager,String bid) {
		this.userManager = userManager;
		this.bid = bid;
	}

	@Override
	public String getName() {
		return "rmbdy_req";
	}

	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "rmbdy_req");
			jObject.put("bid", bid);
			userManager.wsClient.send(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
