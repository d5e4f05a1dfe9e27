/*
 * Sends a prepared token request JSON over the WebSocket when the engine runs the task.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class GetTokenTask extends EngineTask {
	final UserManager userManager;
	private final JSONObject json;
	

	GetTokenTask(UserManager userManager,JSONObject json) {
		this.userManager = userManager;
		this.json = json;
	}

	@Override
	public String getName() {
		return "getToken";
	}

	@Override
	public void run() {
		try {
			// With no wsClient the request is only logged as a warning, not queued; an IOException
			// from send is printed and dropped.
			if (userManager.wsClient != null) {
				userManager.wsClient.send(json.toString());
			} else {
				Logger.warn("user", "*** brivaro_sdk getToken wsClient is Null ***");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
