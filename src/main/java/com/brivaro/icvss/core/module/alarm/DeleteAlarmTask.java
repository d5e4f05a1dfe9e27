/*
 * Engine task that sends a prepared delete-alarm request through the manager's channel when the
 * engine runs it. An IOException is printed and not reported to the caller.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class DeleteAlarmTask extends EngineTask {
	final AlarmRecordManager manager;
	private final JSONObject request;

	DeleteAlarmTask(AlarmRecordManager manager, JSONObject request) {
		super();
		this.manager = manager;
		this.request = request;
	}

	@Override
	public String getName() {
		return "delalm";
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
