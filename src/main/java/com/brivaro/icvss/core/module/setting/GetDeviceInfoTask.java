/*
 * Asks a device for its info by sending a deviceinfo request straight on the channel returned by
 * buildSender for that buddy. The from and to addressing also comes from buildSender, unlike the
 * other setting tasks, which go through loadBuddy.
 */
package com.brivaro.icvss.core.module.setting;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

class GetDeviceInfoTask extends EngineTask {
	private final String uid;
	final DeviceSettingClient manager;

	GetDeviceInfoTask(final DeviceSettingClient manager, final String uid) {
		this.manager = manager;
		this.uid = uid;
	}

	@Override
	public void run() {
		// Nothing is sent if the buddy map is null or has no entry for the uid; each case only
		// logs.
		Map buddies = manager.messenger.getBuddyMap();
		if (null == buddies) {
			Logger.debug("setting", "get device info, buddies is null.");
			return;
		}
		Buddy buddy = (Buddy) buddies.get(uid);
		JSONObject json = new JSONObject();
		if (null == buddy) {
			Logger.debug("setting", "get device info. buddy is null. buddy.uid: ",uid);
			return;
		} else {
			// A null sender result means no route to the buddy, so the request is dropped after a
			// log line.
			PeerInfo addr = manager.messenger.buildSender(buddy);
			if (addr != null) {
				try {
					json.put("method", "deviceinfo");
					json.put("from", addr.from);
					json.put("to", addr.to);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					addr.channel.send(json.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("setting", "sender is error. get device info is failed");
			}
		}
	}

	@Override
	public String getTaskName() {
		return "getDeviceInfo";
	}
}
