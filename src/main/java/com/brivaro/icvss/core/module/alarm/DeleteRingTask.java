/*
 * Engine task that sends a prepared delete-ring request through the manager's channel when run. A
 * send IOException is only printed, and the manager's callback is not told.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class DeleteRingTask extends EngineTask {
	final AlarmRecordManager manager;
	private final JSONObject request;

	DeleteRingTask(AlarmRecordManager manager, JSONObject request) {
		super();
		this.manager = manager;
		this.request = request;
	}
	@Override
	public String getName() {
		return "delring";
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
