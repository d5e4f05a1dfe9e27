/*
 * Passes the JSON text of a ZigbeeModule zigbee_open_lock request to module.core.loadBuddy when
 * the engine runs the task; an IOException is printed and the request dropped.
 */
package com.brivaro.icvss.core.module.zigbee;

import com.brivaro.icvss.core.impl.EngineTask;

import java.io.IOException;

import org.json.JSONObject;

class OpenLockTask extends EngineTask {
	final ZigbeeModule module;
	private final JSONObject json;

	OpenLockTask(ZigbeeModule module, JSONObject json) {
		this.module = module;
		this.json = json;
	}
	@Override
	public String getName() {
		return "openZigbeeLock";
		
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
