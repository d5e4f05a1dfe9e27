/*
 * Engine task that sends a prepared list request, for rings or alarms, through the manager's
 * channel when run. An IOException is printed and not passed on.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class GetAlarmListTask extends EngineTask {
	final AlarmRecordManager manager;
	private final JSONObject request;

	GetAlarmListTask(AlarmRecordManager manager, JSONObject request) {
		super();
		this.manager = manager;
		this.request = request;
	}
	@Override
	public String getName() {
		return "getAlarmList";
	}

	@Override
	public void run() {
		try {
			this.manager.channel.loadBuddy(request.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
