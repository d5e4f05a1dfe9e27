/*
 * Starts a login for a known uid by handing the uid and the request JSON to
 * userManager.connectWebSocket when the engine runs the task.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class LocalLoginTask extends EngineTask {
	final UserManager userManager;
	private final String uid;
	private final JSONObject json;
	

	LocalLoginTask(UserManager userManager,String uid,JSONObject json) {
		this.userManager = userManager;
		this.uid = uid;
		this.json = json;
	}

	@Override
	public String getName() {
		// The same name as LoginTask returns.
		return "login";
	}

	@Override
	public void run() {
		Logger.info("user", " UserManagerLogs, brivaroLocalLogin start-------------->");
		
		userManager.connectWebSocket(uid, json);
	}
}
