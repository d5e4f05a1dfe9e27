/*
 * Sets a buddy's nickname on the server by sending a setnick message with the buddy id and the new
 * nick over the WebSocket.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class SetNickNameTask extends EngineTask {
	final UserManager userManager;
	private final String bid;
	private final String nick;
	

	SetNickNameTask(UserManager userManager,String bid,String nick) {
		this.userManager = userManager;
		this.bid = bid;
		this.nick = nick;
	}

	@Override
	public String getName() {
		return "setNickName";
	}

	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "setnick");
			jObject.put("bid", bid);
			jObject.put("nick", nick);
			// Failures, including a null wsClient, are caught and only printed.
			userManager.wsClient.send(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
