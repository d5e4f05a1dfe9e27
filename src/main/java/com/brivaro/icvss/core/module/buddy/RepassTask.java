/*
 * Requests a password change by sending a repass message with the old and new passwords over the
 * WebSocket when the engine runs the task.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class RepassTask extends EngineTask {
	final UserManager userManager;
	private final String oldPass;
	private final String newPass;
	

	RepassTask(UserManager userManager,String oldPass,String newPass) {
		this.userManager = userManager;
		this.oldPass = oldPass;
		this.newPass = newPass;
	}

	@Override
	public String getName() {
		return "repass";
	}

	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "repass");
			jObject.put("oldpass", oldPass);
			jObject.put("newpass", newPass);
			// Failures, including a null wsClient, are only printed; the caller gets no error from
			// this task.
			userManager.wsClient.send(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
