/*
 * An engine task that sends a prebuilt alarm_enable request through messenger.loadBuddy; an
 * IOException is printed and never reported back.
 */
package com.brivaro.icvss.core.module.setting;

import java.io.IOException;

import org.json.JSONObject;

import com.brivaro.icvss.core.impl.EngineTask;

class SetAlarmEnableTask extends EngineTask {
	private final JSONObject request;
	final DeviceSettingClient manager;

	SetAlarmEnableTask(final DeviceSettingClient manager, final JSONObject request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			manager.messenger.loadBuddy(request.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTaskName() {
		return "setAlarmEnable";
	}
}
