/*
 * An engine task that builds a devupg request when it runs and sends it through
 * messenger.loadBuddy.
 */
package com.brivaro.icvss.core.module.setting;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.icvss.core.impl.EngineTask;

class NotifyUpgradeTask extends EngineTask {
	private final String uid;
	final DeviceSettingClient manager;

	NotifyUpgradeTask(final DeviceSettingClient manager, final String uid) {
		this.manager = manager;
		this.uid = uid;
	}

	@Override
	public void run() {
		// The loadBuddy call sits inside the JSON try block, so a JSONException from any put skips
		// the send. An IOException is printed only.
		JSONObject json = new JSONObject();
		try {
			json.put("method", "devupg");
			json.put("from", manager.messenger.getBuddyName());
			json.put("to", uid);
			try {
				manager.messenger.loadBuddy(json.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTaskName() {
		return "notifyUpgrade";
	}
}
