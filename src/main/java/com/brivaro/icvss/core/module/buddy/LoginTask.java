/*
 * Starts an account login by passing the app id, user name, password, device id and extra JSON
 * unchanged to userManager.connectAndLogin when the engine runs the task.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.core.impl.EngineTask;

import org.json.JSONObject;

class LoginTask extends EngineTask {
	final UserManager userManager;
	private final String appId;
	private final String userName;
	/**
	 * The password is held as a plain String for the task's lifetime.
	 */
	private final String password;
	private final String deviceId;
	private final JSONObject json;
	

	LoginTask(UserManager userManager,String appId,String userName, String password, String deviceId,JSONObject json) {
		this.userManager = userManager; 
		this.appId = appId;
		this.userName = userName;
		this.password = password;
		this.deviceId = deviceId;
		this.json = json;
	}

	@Override
	public String getName() {
		return "login";
	}

	@Override
	public void run() {
		userManager.connectAndLogin(appId, userName, password, deviceId, json);
	}
}
