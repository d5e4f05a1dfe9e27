/*
 * Passes the JSON text of a ZigbeeModule lockalarmlist request to module.core.loadBuddy when the
 * engine runs the task; an IOException is printed and the request dropped.
 */
package com.brivaro.icvss.core.module.zigbee;

import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class LockAlarmListTask extends EngineTask {
	final ZigbeeModule module;
	private final JSONObject json;

	LockAlarmListTask(ZigbeeModule module, JSONObject json) {
		this.module = module;
		this.json = json;
	}
	@Override
	public String getName() {
		return "getLockAlarmList";
		
	}

	@Override
	public void run() {
		try {
			module.core.loadBuddy(json.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
