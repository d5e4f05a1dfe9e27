/*
 * Turns WebSocket connection events into UserManager state and callback reports. A successful
 * login stores the server settings, user id and token, reports code 4000 and queues handler
 * messages that request a token and, later, a heartbeat. Each pong cancels the ping timeout and
 * queues the next heartbeat, and a token result picks which login call follows.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.websocket.LoginResult;
import com.brivaro.icvss.websocket.LoginSuccessInfo;
import com.brivaro.icvss.websocket.ConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

class WebSocketListenerImpl implements ConnectionListener{
	
	final UserManager userManager;
	
	WebSocketListenerImpl(UserManager userManager){
		this.userManager = userManager;
		
	}
	@Override
	public void onPong() {
		Logger.debug("user", "pong ok");
		
		userManager.cancelPingTimeout();
		userManager.callback.onCode(4000); // notify user that ping ok.
		
		// UserHandler receives message 2 and calls sendHeartbeat once the 120000 ms delay has
		// passed.
		userManager.handler.sendEmptyMessageDelayed(2, 120000L); // next heartbeat in 2 minutes
	}

	@Override
	public void onDisconnect(int cause) {
		Logger.warn("user", "WebSocketListener: onDisconnect start--------------->");
		
		// Unlike the other events, a disconnect is forwarded only when a callback is set.
		if (userManager.callback != null) {
			userManager.callback.onDisconnect(cause);
		}
	}
	@Override
	public void onLogin(LoginResult result) {
		// Reports the raw result code as a login response; a JSONException skips the report.
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			jObject.put("method", "login");
			jObject.put("code", result.getCode());
			userManager.callback.onResponse(jObject); // method is login
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onLoginSuccess(LoginSuccessInfo info) {
		// These settings, the user id, the token and pingReady are all set before anything is
		// reported, so they stay in place even if building the response fails.
		userManager.sender.setPushOptions(info.serverHost, info.serverPort);
		userManager.sender.setRingtone(info.uploadHost, info.uploadPort);
		userManager.sender.sendDeviceCommand(info.wsHost, info.wsPort, info.turnUsername, info.turnPassword, info.relayAddress);
		userManager.userId = info.userId;
		userManager.setToken(info.token);
		userManager.pingReady = true;
		
		try {
			userManager.onLoginSuccess();
			
			JSONObject jObject = new JSONObject();
			jObject.put("method", "login");
			jObject.put("code", 4000);
			jObject.put("serverIp", userManager.getServerIp());
			userManager.callback.onResponse(jObject); // method is login
			
			// Removing pending message 2 first leaves exactly one heartbeat queued; message 1 then
			// asks UserManager for a token with no delay. A JSONException above skips all of this.
			userManager.handler.removeMessages(2);
			userManager.handler.sendEmptyMessageDelayed(2, 120000L); // waiting for wsclient heartbeat
			userManager.handler.sendEmptyMessage(1);
			
			Logger.info("user", " WebServiceListenerLogs, onLoginSuccess localUid------>", userManager.userId);
			
			userManager.setUid(userManager.userId);				
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	@Override
	public void onMessage(String json) {
		userManager.engine.onMessage(userManager.wsClient, null, json);
	}
	@Override
	public void onTokenResult(String result) {
		try {
			// A null result is reported as login code 4005 whether or not cachedUid is set.
			if (result == null) {
				JSONObject jObject = new JSONObject();
				if (userManager.cachedUid == null) {
					jObject.put("method", "login");
					jObject.put("code", 4005);
				} else {
					jObject.put("method", "login");
					jObject.put("code", 4005);
				}
				
				userManager.callback.onResponse(jObject); // method is login
				return;
			}
			
			// Without a cached uid the token string is not passed on; loginWithToken gets only the
			// stored user name and password.
			if (userManager.cachedUid == null) {
				// login with account
				userManager.loginWithToken(userManager.loginUser, userManager.loginPwd);
			} else {
				// local login
				userManager.loginWithCredentials(result, "third_party_user", userManager.loginUser, userManager.cachedUid, userManager.phoneInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
