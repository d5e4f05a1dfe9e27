/*
 * Answers a buddy request over the WebSocket with an on_addbdy_resp message holding the request id
 * and the allow value, when the engine runs the task.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class AddBuddyRespTask extends EngineTask {
	final UserManager userManager;
	private final String reqId;
	private final int allow;
	

	AddBuddyRespTask(UserManager userManager,String reqId, int allow) {
		this.userManager = userManager;
		this.reqId = reqId;
		this.allow = allow;
	}

	@Override
	public String getName() {
		return "onAddbdyResp";
	}

	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "on_addbdy_resp");
			jObject.put("reqid", reqId);
			jObject.put("allow", allow);
			// Failures, including a null wsClient, are caught and only printed; the answer is not
			// resent.
			userManager.wsClient.send(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
