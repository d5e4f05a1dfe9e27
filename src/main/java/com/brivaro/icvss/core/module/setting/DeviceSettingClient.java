/*
 * Turns device setting operations into JSON requests and hands each one to the engine as an
 * EngineTask. Every request carries a "method" naming the operation, "from" set to
 * messenger.getBuddyName() and "to" set to the device uid. Most requests are built here, while
 * notifyUpgrade, uploadLog and getDeviceInfo pass only the uid and let their tasks build the
 * request when they run. Incoming setting messages routed to handle go whole to the response
 * listener, so replies are matched by the listener, not here.
 */
package com.brivaro.icvss.core.module.setting;

import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.buddy.UserManager;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingClient implements MessageHandler {

	private EventListener responseHandler = null;
	/**
	 * This field is package-private so that the task classes in this package can reach the
	 * messenger's send and lookup methods through the client.
	 */
	ICVSSCore messenger = null;
	private ICVSSEngineImpl engine;

	public DeviceSettingClient(final ICVSSCore messenger, final ICVSSEngineImpl engine,
			final UserManager buddyManager, final EventListener responseHandler) {
		this.messenger = messenger;
		this.engine = engine;
		this.responseHandler = responseHandler;
	}

	public void handleEvent(PeerType event) {

	}

	@Override
	public void handle(EngineMessage msg) {
		JSONObject json = msg.body;
		// A message without "from" is logged but still delivered to the listener.
		if (StringUtils.isEmpty(json.optString("from"))) {
			Logger.warn("setting","settings message from addr is error");
		}
		responseHandler.onResponse(json);
	}

	/**
	 * Every request method returns without posting anything when StringUtils.isEmpty(uid) is true, except
	 * getDeviceInfo.
	 */
	public void getAlarmSettings(final String uid) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		// If a put throws JSONException, it is printed and the partly filled object is still
		// posted. The same holds for every builder below.
		try {
			json.put("method", "alarm_get");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new GetAlarmSettingsTask(this, json));
	}

	public void del433Device(final String uid, final String sn) {
		if (StringUtils.isEmpty(uid)) {
			Logger.debug("setting", " del433Device uid is NUll !!");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "del_433_device");
			// If sn is null, the key is left out, because org.json's put removes a key when given
			// a null value.
			json.put("sn", sn);
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new Del433DeviceTask(this, json));
	}

	public void changeWifi(final String uid, String ssid, String pwd) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "change_wifi");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			json.put("ssid", ssid);
			json.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new ChangeWifiTask(this, json));
	}

	public void update433Device(final String uid, String sn, int enablemd, String nickName) {
		if (StringUtils.isEmpty(uid)) {
			Logger.debug("setting", " update433Device uid is NUll !!");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "update_433_device");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			// The enable flag goes under "type" and the nickname under "value", not under keys
			// named after them.
			json.put("type", enablemd);
			json.put("sn", sn);
			json.put("value", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new Update433DeviceTask(this, json));
	}

	public void setAlarmSettings(final String uid, final AlarmSettingInfo alarm) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "alarm_set");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			// The alarm argument must not be null. A NullPointerException is not caught by the
			// JSONException handler and reaches the caller.
			json.put("sense_time", alarm.getSenseTime());
			json.put("sense_sensitivity", alarm.getSenseSensitivity());
			json.put("ringtone", alarm.getRingtone());
			json.put("volume", alarm.getVolume());
			json.put("capture_num", alarm.getCaptureNum());
			json.put("format", alarm.getFormat());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new SetAlarmSettingsTask(this, json));
	}

	public void setAlarmEnable(final String uid, int enable) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "alarm_enable");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			json.put("enable", enable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new SetAlarmEnableTask(this, json));
	}

	/**
	 * There is no uid check here. An empty or unknown uid fails the buddy lookup in
	 * GetDeviceInfoTask, and then nothing is sent.
	 */
	public void getDeviceInfo(final String uid) {
		engine.postTask(new GetDeviceInfoTask(this, uid));
	}

	public void setDoorbellLightEnable(final String uid, int enable) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "db_light_enable");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			json.put("enable", enable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new SetDoorbellLightEnableTask(this, json));
	}

	public void restartDevice(final String uid) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "restart_device");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new RestartDeviceTask(this, json));
	}

	public void setDoorBellRing(final String uid, int ringtone) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "set_doorbell_ring");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
			json.put("ringtone", ringtone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new SetDoorbellRingTask(this, json));
	}

	public void notifyUpgrade(final String uid) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}
		// Only the uid is passed here, so the sender name is read when the task runs, not when
		// this method is called.
		engine.postTask(new NotifyUpgradeTask(this, uid));
	}

	public void uploadLog(final String uid, int count) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}
		engine.postTask(new UploadLogTask(this, uid, count));
	}

	public void get433Devices(final String uid) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "get_433_devices");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new Get433DevicesTask(this, json));
	}

	public void add433Device(final String uid) {
		if (StringUtils.isEmpty(uid)) {
			Logger.error("setting", " add433Device uid is Null !! ");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("method", "add_433_device");
			json.put("from", messenger.getBuddyName());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new Add433DeviceTask(this, json));
	}
}
