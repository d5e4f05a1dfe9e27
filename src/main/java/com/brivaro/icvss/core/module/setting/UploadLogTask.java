/*
 * An engine task that builds an upload_log request for one device, passing count through
 * unchanged, and sends it through messenger.loadBuddy.
 */
package com.brivaro.icvss.core.module.setting;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.icvss.core.impl.EngineTask;

class UploadLogTask extends EngineTask {
	private final String uid;
	private final int count;
	final DeviceSettingClient manager;

	UploadLogTask(final DeviceSettingClient manager, final String uid, int count) {
		this.manager = manager;
		this.uid = uid;
		this.count = count;
	}

	@Override
	public void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("method", "upload_log");
			json.put("from", manager.messenger.getBuddyName());
			json.put("to", uid);
			json.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This send runs even after a JSONException, so a partly built request can still go out.
		// An IOException is printed only.
		try {
			manager.messenger.loadBuddy(json.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTaskName() {
		return "upload log";
	}
}
