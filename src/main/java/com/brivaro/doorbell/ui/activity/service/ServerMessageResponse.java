/*
 * Receives every message of the icvss core through four callbacks that only post it, so handle
 * runs each one in arrival order on the handler and dispatches on its method field. Each branch
 * stores what the message carries, either in the Dao stores or in the in-memory buddyList, and
 * then tells the screens by broadcast or the handler by message number. The list requests the
 * service makes itself record their end time in requestEnds. onList matches a reply against that
 * record, and keepWindow uses the match to decide whether to open a new paging window or move a
 * screen's window on. A lost connection or a ping timeout calls back into the service to
 * reconnect.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.model.DeviceAlarmSettings;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.LockAlarmItem;
import com.brivaro.doorbell.model.LockMessageDownLoad;
import com.brivaro.doorbell.model.LockMessageItem;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;
import com.brivaro.icvss.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's listener on the icvss core: stores what the server's messages carry and tells the
 * screens through the broadcasts they register for. Core callbacks come on the core's threads and
 * are handled on the main thread (ServiceMessageHandler), so the stores are used from one thread.
 */
public class ServerMessageResponse implements EventListener {
	private static final String TAG = "ServerMessageResponse";
	/**
	 * Page size of every list request the service sends, and the limit of every paging window it
	 * opens.
	 */
	private static final int PAGE = 20;
	/**
	 * Fixed id passed to notifyIncomingCall for every ring notice.
	 */
	private static final int RING_NOTIFY_ID = 105;

	final Context context;
	final DoorBellService doorBellService;
	/** Phone idle (message 23); a push call then opens the call screen instead of a notice. */
	boolean isLoginWaiting = true;
	/** A push call is pending, for loginUid with preview fileId. */
	boolean isLoggedIn;
	String loginUid;
	String fileId;
	/** The call session of the pending ring; null for a pushed ring, which has none. */
	String ringSid;
	/** The service's own login of the stored account awaits its reply; the login screen tells of its own refusals. */
	boolean storedLogin;
	/**
	 * Devices of the current account held in memory. bdylist replaces it whole, devst and
	 * on_addbdy_result add to it, and rmbdy_result and on_bdy_removed remove from it. buddy and
	 * bidOf search it from the front.
	 */
	ArrayList<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

	/**
	 * Each use below opens the store just before it and closes it just after.
	 */
	final AlarmUnreadTagDao unreadTagDb;
	final BuddyInfoDao buddyDb;
	final DevAlarmInfoDao alarmDb;
	final DevAlarmDownloadDao batteryWifiDb;
	final CallHistoryDao callHistoryDb;
	final DeviceDetailsDao deviceStatusDb;
	private final AlarmSettingsDao settingsDb;
	private final AlarmDeviceStore sensorDb;
	private final LockInfoDao lockDb;
	private final SmartLockMessageStore lockMessageDb;
	private final SmartLockAlarmStore lockAlarmDb;
	private final LockMessageDownloadDao lockWindowDb;
	private final UserPrefs prefs;
	/** End time of each list request the service made itself, by method and device (and lock). */
	private final Map<String, Long> requestEnds = new ConcurrentHashMap<String, Long>();
	/**
	 * The ServiceMessageHandler built in the constructor. Core messages and the numbered internal
	 * messages all go through it.
	 */
	final Handler handler;

	public ServerMessageResponse(Context context, DoorBellService doorBellService) {
		this.context = context;
		this.doorBellService = doorBellService;
		unreadTagDb = new AlarmUnreadTagDao(context);
		buddyDb = new BuddyInfoDao(context);
		alarmDb = new DevAlarmInfoDao(context);
		batteryWifiDb = new DevAlarmDownloadDao(context);
		callHistoryDb = new CallHistoryDao(context);
		deviceStatusDb = new DeviceDetailsDao(context);
		settingsDb = new AlarmSettingsDao(context);
		sensorDb = new AlarmDeviceStore(context);
		lockDb = new LockInfoDao(context);
		lockMessageDb = new SmartLockMessageStore(context);
		lockAlarmDb = new SmartLockAlarmStore(context);
		lockWindowDb = new LockMessageDownloadDao(context);
		prefs = new UserPrefs(context);
		// The handler is made last, once every store and the prefs are set, because it gets this.
		// It is then shared with the service.
		handler = new ServiceMessageHandler(this);
		doorBellService.setHandler(handler);
	}

	@Override
	public void onEvent(JSONObject json) {
		// All four callbacks just post a HandleTask to the one handler, so messages are handled
		// one at a time in the order the core delivered them, whichever thread called.
		handler.post(new HandleTask(json));
	}

	@Override
	public void onResponse(JSONObject json) {
		handler.post(new HandleTask(json));
	}

	@Override
	public void onMessage(JSONObject json) {
		handler.post(new HandleTask(json));
	}

	@Override
	public void onResult(JSONObject json) {
		handler.post(new HandleTask(json));
	}

	/** Handles one message of the core on the main thread. */
	private class HandleTask implements Runnable {
		private final JSONObject json;

		HandleTask(JSONObject json) {
			this.json = json;
		}

		@Override
		public void run() {
			handle(json);
		}
	}

	/** 4000: pong; 4002: the ping timed out and the core logged out, so reconnect. */
	@Override
	public void onCode(int code) {
		if (code == 4002) {
			doorBellService.connectServer();
		}
	}

	@Override
	public void onDisconnect(int cause) {
		// Every disconnect triggers a reconnect, whatever the cause; the cause is only logged.
		Logger.warn(TAG, " server connection lost, cause: ", cause);
		doorBellService.connectServer();
	}

	/** A ring (a push, or a call "open" with its sid): pending until message 21 shows it. */
	public void setLoginInfo(boolean pending, String fid, String bid, String sid) {
		isLoggedIn = pending;
		fileId = fid;
		loginUid = bid;
		ringSid = sid;
		// The four fields are set before message 21 is queued, and 21 is sent whatever pending is.
		handler.sendEmptyMessage(21);
	}

	void acquireWakeLock() {
		doorBellService.acquireWakeLock();
	}

	void releaseWakeLock() {
		doorBellService.releaseWakeLock();
	}

	String getUserName() {
		return doorBellService.getUserName();
	}

	boolean shouldShowInComingNotify() {
		// True only once isLoginWaiting has been cleared; it starts true, so no notice is shown
		// until then.
		return !isLoginWaiting;
	}

	void notifyInComingCall(String bid) {
		buddyDb.open();
		// An unknown bid gives an empty nick, so the text then starts with the space. A nick of
		// "Porch" gives "Porch " followed by the button-press string.
		BuddyInfo buddy = buddyDb.findByBidAndUserName(bid, getUserName());
		buddyDb.close();
		String nick = buddy == null ? "" : buddy.getNick();
		new AppTool(context).notifyIncomingCall(context, RING_NOTIFY_ID,
				StringUtil.concat(nick, " ", context.getString(R.string.doorbell_button_press)), bid, true);
	}

	/** Stores the list (type 0 the whole device list, otherwise changed devices), adds missing unread tags and tells the screens. */
	void refreshBuddies(ArrayList<BuddyInfo> list, int type) {
		String user = getUserName();
		buddyDb.open();
		// Type 0 replaces all of the account's devices, so a device missing from the list drops
		// out. Any other type only saves each listed device.
		if (type == 0) {
			buddyDb.replaceAll(user, list);
		} else {
			for (BuddyInfo buddy : list) {
				buddyDb.save(buddy);
			}
		}
		buddyDb.close();
		ArrayList<AlarmUnreadTag> tags = new ArrayList<AlarmUnreadTag>();
		unreadTagDb.open();
		// A tag with all counters at zero is made only for a device that has no tag for this user
		// yet. The tag list, even when empty, goes to the handler as message 0.
		for (BuddyInfo buddy : list) {
			if (unreadTagDb.findByBidAndUserName(buddy.getBid(), user) == null) {
				tags.add(new AlarmUnreadTag(buddy.getBid(), user, 0, 0, 0, 0, 0));
			}
		}
		unreadTagDb.close();
		handler.obtainMessage(0, tags).sendToTarget();
		send(type == 0 ? "deviceListRefresh" : "deviceStatusRefresh");
		// Only a whole list also sends messages 8 and 13 and asks each device for newer alarms and
		// rings.
		if (type == 0) {
			handler.sendEmptyMessage(8);
			handler.sendEmptyMessage(13);
			for (BuddyInfo buddy : list) {
				requestRecords(buddy.getBid(), user);
			}
		}
	}

	/** Stores the locks of the devices in the list and asks for each lock's new messages and alarms. */
	void updateLockList(ArrayList<SmartLockInfo> infos, int type) {
		lockDb.open();
		// Each listed device's old lock rows are deleted first, so locks that left its list are
		// gone before the new set is inserted. Devices not in the list keep their rows.
		for (SmartLockInfo info : infos) {
			lockDb.deleteByDevId(info.getDevId());
		}
		lockDb.insertAll(infos);
		lockDb.close();
		send("lockListRefresh");
		long now = System.currentTimeMillis();
		for (SmartLockInfo info : infos) {
			// LockMessageDownloadDao keys a window by its end time, so each kind asks with its own
			requestEnds.put("lockmsglist:" + info.getDevId() + info.getLid(), now);
			requestEnds.put("lockalarmlist:" + info.getDevId() + info.getLid(), now + 1);
			DoorBellService.brivaroUser.requestLockMessages(info.getDevId(), info.getLid(), 0, now, 0, PAGE);
			DoorBellService.brivaroUser.requestLockAlarms(info.getDevId(), info.getLid(), 0, now + 1, 0, PAGE);
		}
	}

	/** Asks for the device's alarms and rings newer than the stored ones. */
	private void requestRecords(String bid, String user) {
		long now = System.currentTimeMillis();
		alarmDb.open();
		DeviceRecord lastAlarm = alarmDb.queryLatest(user, bid);
		alarmDb.close();
		callHistoryDb.open();
		CallHistory lastRing = callHistoryDb.findLatestByUserNameAndBid(user, bid);
		callHistoryDb.close();
		requestEnds.put("almlist:" + bid, now);
		requestEnds.put("ringlist:" + bid, now);
		// The start is one past the newest stored time, or 0 when nothing is stored, so a stored
		// record isn't fetched again. For example, a newest alarm at 5000 gives a start of 5001,
		// up to now.
		DoorBellService.brivaroUser.requestAlarmList(bid, lastAlarm == null ? 0 : Long.parseLong(lastAlarm.getTime()) + 1, now, 0, PAGE, 0);
		// Differs from the call above only in its start, taken from the newest ring, and its last
		// argument of 1.
		DoorBellService.brivaroUser.requestAlarmList(bid, lastRing == null ? 0 : Long.parseLong(lastRing.getTime()) + 1, now, 0, PAGE, 1);
	}

	private void handle(JSONObject json) {
		// A null message, or one without a method, is handled as the server-address reply. Its
		// JSON text goes to the service as message 18, and its ip field, null if absent, is
		// broadcast.
		if (json == null || !json.has("method")) {
			String ip = json == null ? null : json.optString("ip", null);
			doorBellService.handler.obtainMessage(18, json == null ? null : json.toString()).sendToTarget();
			send("method_get_serverip_register", "serverIpRegister", ip);
			return;
		}
		String method = json.optString("method");
		String user = getUserName();
		// Missing fields take defaults: bid is null, from is empty and code is -1. ok is true only
		// for a result of 1.
		String bid = json.optString("bid", null);
		String from = json.optString("from");
		int code = json.optInt("code", -1);
		boolean ok = json.optInt("result", -1) == 1;
		try {
			if (method.equals("login")) {
				send("login", "code", code);
				if (code == 4000) {
					handler.sendEmptyMessage(4);
				} else if (storedLogin) {
					// 14 tells why: 4005 no server address (network), 4003 wrong user or password, else other.
					handler.obtainMessage(14, code == 4005 ? 0 : code == 4003 ? 3 : 4).sendToTarget();
				}
				// The flag is cleared after every login reply, success or not, so a later refusal
				// of a login made by the screen isn't reported as message 14.
				storedLogin = false;
			} else if (method.equals("bdylist")) {
				buddyList = new BuddyInfo().parseList("bdylist", json, context, user);
				handler.sendEmptyMessage(9);
			} else if (method.equals("devst")) {
				// A known device is updated in place. An unknown one is parsed as new, updated
				// from the same JSON and appended.
				BuddyInfo known = buddy(bid);
				BuddyInfo changed = known != null ? known : new BuddyInfo().parseNew(json, context, user);
				changed.updateFromJson(json, context, changed);
				if (known == null) {
					buddyList.add(changed);
				}
				handler.sendEmptyMessage(10);
			} else if (method.equals("on_addbdy_result")) {
				send("LoadingDoorbell", "code", code, "userName", json.optString("userName", null));
				if (code == 4000) {
					// Added devices are appended only on 4000, but the LoadingDoorbell broadcast
					// goes out for any code.
					buddyList.addAll(new BuddyInfo().parseList("added_bdy", json, context, user));
					handler.sendEmptyMessage(9);
				}
			} else if (method.equals("on_addbdy_req")) {
				send("on_addbdy_req", "bdyname", json.optString("bdyname"), "reqid", json.optString("reqid"),
						"oldbdy", json.optString("oldbdy"));
			} else if (method.equals("rmbdy_result")) {
				if (code == 4000) {
					// Removing a null lookup changes nothing, so an unknown bid still gets the
					// result and refresh broadcasts.
					buddyList.remove(buddy(bid));
				}
				send("delBuddy", "delresult", code == 4000);
				send("deviceListRefresh");
			} else if (method.equals("on_bdy_removed")) {
				BuddyInfo removed = buddy(bid);
				if (removed != null) {
					doorBellService.syncBuddy(removed);
					buddyList.remove(removed);
				}
				send("deviceListRefresh");
			} else if (method.equals("setnick")) {
				if (code == 4000 && buddy(bid) != null) {
					buddy(bid).setNick(json.optString("nick"));
				}
				send("reNameBuddy", "reNameResult", code == 4000);
				send("deviceStatusRefresh");
			} else if (method.equals("repass")) {
				send("reUserPass", "reUserPassCode", code);
			} else if (method.equals("upgrade_result")) {
				send("upgrade_result", "result", json.optInt("result"));
			} else if (method.equals("upload_log_done")) {
				send("upload_log_done", "method_uploadlog_result", json.optInt("result"));
			} else if (method.equals("alarm_get_result")) {
				settingsDb.open();
				// from is the sender's uid. bidOf turns it into the device's bid, or keeps the uid
				// when no listed device matches.
				settingsDb.save(new DeviceAlarmSettings().parseSettings(json, bidOf(from)), bidOf(from));
				settingsDb.close();
				send("getAlarmSetting");
			} else if (method.equals("alarm_set_result")) {
				// The parsed settings are sent only on success; on failure the extra is a null
				// string.
				send("setAlarmSetting", "setAlarmSettingResult", ok ? new DeviceAlarmSettings().parseSettings(json, bidOf(from)) : null);
			} else if (method.equals("alarm_enable_result")) {
				send("setAlarmStatus", "getAlarmResult", ok);
			} else if (method.equals("db_light_enable_result")) {
				send("setDevlight", "getDevlightResult", ok);
			} else if (method.equals("set_doorbell_ring_result") || method.equals("restart_device_result")) {
				send(method, "result", json.optInt("result", -1));
			} else if (method.equals("change_wifi_result")) {
				send("changeWifi", "bid", bidOf(from), "changeWifiResult", ok, "resultWifiConfig", json.optString("ssid"));
			} else if (method.equals("deviceinfo_result")) {
				saveDetails(json, bidOf(from), user);
				send("deviceStatusRefresh");
			} else if (method.equals("get_433_devices_result")) {
				ArrayList<AlarmDeviceFor433> sensors = new ArrayList<AlarmDeviceFor433>();
				JSONArray rows = json.optJSONArray("list");
				// A missing list leaves sensors empty, and the empty set is still passed to
				// replaceAll.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					sensors.add(new AlarmDeviceFor433().fromJson(rows.getJSONObject(i), bidOf(from), user));
				}
				sensorDb.open();
				sensorDb.replaceAll(bidOf(from), user, sensors);
				sensorDb.close();
				send("refresh433Device");
			} else if (method.equals("add_433_device_result")) {
				// Here success is code 0, not 4000; the sensor row is inserted only then, but the
				// result is broadcast for any code.
				if (code == 0) {
					sensorDb.open();
					sensorDb.insert(new AlarmDeviceFor433().fromJson(json, bidOf(from), user));
					sensorDb.close();
				}
				send(method, "code", code, "sn", json.optString("sn"));
			} else if (method.equals("del_433_device_result") || method.equals("update_433_device_result")) {
				send(method, "code", code, "sn", json.optString("sn"));
			} else if (method.equals("battery_low")) {
				BuddyInfo low = buddy(bidOf(from));
				// Every "$" in the power-status text becomes the device's nick, or is removed when
				// from matches no device. pendingTask then runs on the service's handler.
				doorBellService.cachedText = context.getString(R.string.devicepowerstatus).replace("$", low == null ? "" : low.getNick());
				doorBellService.handler.post(doorBellService.pendingTask);
			} else if (method.equals("newalm")) {
				ArrayList<DeviceRecord> alarm = new ArrayList<DeviceRecord>();
				// A pushed alarm is built by alarm(), the same way as a list row, and then the
				// device's alarm unread flag is set.
				alarm.add(alarm(json, bid, user));
				alarmDb.open();
				alarmDb.saveAll(alarm);
				alarmDb.close();
				setUnread(bid, user, true);
				send("New_AlarmInfo", "aid", json.optString("aid"), "bid", bid);
			} else if (method.equals("almlist") || method.equals("ringlist") || method.equals("lockmsglist") || method.equals("lockalarmlist")) {
				onList(method, json, user);
			} else if (method.equals("delalm")) {
				send("deleteAlarm", "deleteAlarmResult", code == 4000);
			} else if (method.equals("delring")) {
				send("deleteRing", "deleteRingResult", code == 4000);
			} else if (method.equals("dellockmsg")) {
				send("lockDeleteMessage", "lockDeleteMessageResult", code == 4000);
			} else if (method.equals("dellockalarm")) {
				send("lockDeleteAlarm", "lockDeleteAlarmResult", code == 4000);
			} else if (method.equals("locklist")) {
				ArrayList<SmartLockInfo> locks = new ArrayList<SmartLockInfo>();
				JSONArray list = json.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject lock = list.getJSONObject(i);
					// devid comes from the outer message, so every lock in one reply is recorded
					// for the same device.
					locks.add(new SmartLockInfo(lock.optString("lid"), json.optString("devid"), lock.optString("nick"),
							lock.optInt("type"), lock.optString("create_time")));
				}
				// The locks aren't stored here; they go to the handler as message 19.
				handler.obtainMessage(19, locks).sendToTarget();
			} else if (method.equals("new_lockmsg")) {
				lockMessageDb.open();
				lockMessageDb.save(lockMessage(json), json.optString("devid"), json.optString("lid"), user);
				lockMessageDb.close();
				send("lockNewMessage", "bid", json.optString("devid"), "oid", json.optString("oid"));
			} else if (method.equals("new_lockalarm")) {
				lockAlarmDb.open();
				lockAlarmDb.save(lockAlarm(json), json.optString("devid"), json.optString("lid"), user);
				lockAlarmDb.close();
				send("lockNewAlarm", "bid", json.optString("devid"), "aid", json.optString("aid"));
			} else if (method.equals("zigbee_open_lock_result")) {
				send("onOpenZigbeeLock", "ret", json.optInt("ret"));
			} else if (method.equals("call")) {
				// A close is broadcast with the sender's uid. An open becomes a pending ring only
				// when it carries a preview fid, and any other state is ignored.
				if ("close".equals(json.optString("state"))) {
					send("msg_callTerminated", "uid", from, "sid", json.optString("sid"));
				} else if ("open".equals(json.optString("state")) && json.has("fid")) {
					setLoginInfo(true, json.optString("fid"), bidOf(from), json.optString("sid"));
				}
			} else if (method.equals("videoplay_status_playing")) {
				send(method);
			} else {
				Logger.debug(TAG, " unhandled method: ", method);
			}
		} catch (Exception e) {
			// Any exception from a branch, such as a JSON error from getJSONObject, is logged with
			// the method and the message is dropped, so it doesn't escape the handler.
			Logger.error(TAG, " handle ", method, " failed: ", e.toString());
		}
	}

	/** A page of alarms, rings, lock messages or lock alarms: store it, keep the paging window, tell the list. */
	private void onList(String method, JSONObject json, String user) throws Exception {
		// List replies name the device as devid, not bid. lid is empty for device lists.
		String bid = json.optString("devid");
		String lid = json.optString("lid");
		JSONArray rows = json.optJSONArray("list");
		int n = rows == null ? 0 : rows.length();
		BuddyInfo buddy = buddy(bid);
		// nick stays null for a device not in buddyList.
		String nick = buddy == null ? null : buddy.getNick();
		if (method.equals("almlist")) {
			ArrayList<DeviceRecord> records = new ArrayList<DeviceRecord>();
			for (int i = 0; i < n; i++) {
				records.add(alarm(rows.getJSONObject(i), bid, user));
			}
			alarmDb.open();
			alarmDb.saveAll(records);
			alarmDb.close();
		} else if (method.equals("ringlist")) {
			callHistoryDb.open();
			for (int i = 0; i < n; i++) {
				JSONObject r = rows.getJSONObject(i);
				// The preview path is the device's image folder, named by the device's name or
				// else the bid, plus the fid and ".jpge".
				String preview = AppTool.getDeviceImageDir(context, buddy == null ? bid : buddy.getName(), user) + r.optString("fid") + ".jpge";
				callHistoryDb.checkInsert(new CallHistory(nick, r.optString("time"), preview, user, r.optString("fid"), bid, 1, 3));
			}
			callHistoryDb.close();
		} else if (method.equals("lockmsglist")) {
			lockMessageDb.open();
			for (int i = 0; i < n; i++) {
				lockMessageDb.save(lockMessage(rows.getJSONObject(i)), bid, lid, user);
			}
			lockMessageDb.close();
		} else {
			lockAlarmDb.open();
			for (int i = 0; i < n; i++) {
				lockAlarmDb.save(lockAlarm(rows.getJSONObject(i)), bid, lid, user);
			}
			lockAlarmDb.close();
		}
		boolean lock = method.startsWith("lock");
		// The kind is 0 for almlist, 1 for ringlist, 2 for lockmsglist and 3 for lockalarmlist;
		// keepWindow stores it in each new window.
		int type = method.equals("almlist") ? 0 : method.equals("ringlist") ? 1 : method.equals("lockmsglist") ? 2 : 3;
		// A non-empty alarm page sets the alarm unread flag and a ring page sets the visitor flag;
		// lock pages set no flag.
		if (!lock && n > 0) {
			setUnread(bid, user, type == 0);
		}
		// Removing the entry makes a recorded end usable once, so a second reply with the same key
		// gets null and counts as a screen's request. total defaults to n, so a reply without a
		// total opens no window.
		keepWindow(lock, type, bid, lid, user, json.optInt("total", n), n, requestEnds.remove(method + ":" + bid + (lock ? lid : "")));
		// Every list reply ends with a broadcast that says whether its page was empty.
		boolean empty = n == 0;
		if (method.equals("almlist")) {
			send("get_unread_alarm", "alarmListIsNull", empty);
		} else if (method.equals("ringlist")) {
			send("get_unread_ringlist", "ringlist_is_null", empty);
		} else if (method.equals("lockmsglist")) {
			send("lockGetUnreadMessage", "alarmListIsNull", empty);
		} else {
			send("lockGetUnreadAlarm", "alarmListIsNull", empty);
		}
	}

	/**
	 * A reply to a screen's load-more (its prefs flag 13 or 15 set) moves that window on by one page;
	 * a reply to the service's own request opens a window when the server holds more than it sent.
	 */
	private void keepWindow(boolean lock, int type, String bid, String lid, String user, int total, int n, Long end) {
		String flag = lock ? "getLockMsgFlag" : "getUnReadMessageFlag";
		// Here end is null, so the reply matches no request the service recorded. The flag is
		// reset before the window moves, so the next reply moves it only if a screen sets the flag
		// again.
		if (end == null && prefs.getInt(flag) == (lock ? 15 : 13)) {
			prefs.putInt(flag, 0);
			if (lock) {
				lockWindowDb.open();
				LockMessageDownLoad window = lockWindowDb.findById(prefs.getInt("_id"));
				// A lock window moves only when its type is the same kind (messages 2, alarms 3).
				// A device window moves whatever its type.
				if (window != null && window.getType() == type) {
					// Moving on one page: offset 0, limit 20, max 25 and 20 rows give offset 20
					// and max 5.
					window.setOffset(window.getOffset() + window.getLimit());
					window.setMax(window.getMax() - n);
					lockWindowDb.update(window);
				}
				lockWindowDb.close();
			} else {
				batteryWifiDb.open();
				DevAlarmInfoDownLoad window = batteryWifiDb.queryById(prefs.getInt("alarmDownloadId"));
				if (window != null) {
					window.setOffset(window.getOffset() + window.getLimit());
					window.setMax(window.getMax() - n);
					batteryWifiDb.update(window);
				}
				batteryWifiDb.close();
			}
		} else if (end != null && total > n) {
			if (lock) {
				LockMessageDownLoad window = new LockMessageDownLoad();
				window.setDevId(bid);
				window.setLid(lid);
				window.setUserName(user);
				window.setStartTime("0");
				window.setEndTime(String.valueOf(end));
				window.setLimit(PAGE);
				window.setMax(total - n);
				window.setType(type);
				lockWindowDb.open();
				lockWindowDb.save(window);
				lockWindowDb.close();
			} else {
				DevAlarmInfoDownLoad window = new DevAlarmInfoDownLoad();
				window.setId(-1);
				window.setBid(bid);
				window.setUserName(user);
				window.setStartTime("0");
				window.setEndTime(String.valueOf(end));
				window.setLimit(PAGE);
				window.setMax(total - n);
				window.setType(type);
				batteryWifiDb.open();
				batteryWifiDb.save(window);
				batteryWifiDb.close();
			}
		}
	}

	private void setUnread(String bid, String user, boolean alarm) {
		unreadTagDb.open();
		if (alarm) {
			// Sets the device's alarm or visitor flag to 1; nothing in this class clears it.
			unreadTagDb.updateAlarmFlag(1, user, bid);
		} else {
			unreadTagDb.updateVisitorUnreadFlag(1, user, bid);
		}
		unreadTagDb.close();
	}

	private void saveDetails(JSONObject json, String bid, String user) {
		// Built fresh from the reply, so absent fields become "" or 0. version maps to swVersion,
		// enable to alarm, light to dbLight and ringtone to doorbellRing. What copyMuteNotifyInfo
		// returns is what gets saved.
		DeviceDetails details = new DeviceDetails();
		details.setBid(bid);
		details.setUserName(user);
		details.setBatteryLevel(json.optString("battery"));
		details.setBatteryStatus(json.optInt("battery_status"));
		details.setStorageFreeSize(json.optString("storage_free_size"));
		details.setStorageTotalSize(json.optString("storage_total_size"));
		details.setWifiConfig(json.optString("ssid"));
		details.setWifiLevel(json.optString("wifi_level"));
		details.setHwVersion(json.optString("hw_version"));
		details.setSwVersion(json.optString("version"));
		details.setAlarm(json.optInt("enable"));
		details.setDbLight(json.optInt("light"));
		details.setDoorbellRing(json.optInt("ringtone"));
		deviceStatusDb.open();
		deviceStatusDb.save(deviceStatusDb.copyMuteNotifyInfo(details));
		deviceStatusDb.close();
	}

	private DeviceRecord alarm(JSONObject r, String bid, String user) {
		// Used for pushed alarms and for list rows alike. uid and nick are null when the device
		// isn't in buddyList. createTime is the local time of storing, not the alarm's time.
		BuddyInfo buddy = buddy(bid);
		DeviceRecord record = new DeviceRecord();
		record.setAid(r.optString("aid"));
		record.setBid(bid);
		record.setUid(buddy == null ? null : buddy.getUid());
		record.setNick(buddy == null ? null : buddy.getNick());
		record.setType(r.optInt("type"));
		record.setTime(r.optString("time"));
		record.setFid(r.optString("fid"));
		record.setPvid(r.optString("pvid"));
		record.setAlarmDevSn(r.optString("sn"));
		record.setUserName(user);
		record.setCreateTime(String.valueOf(System.currentTimeMillis()));
		// where the list caches its picture (path + ".jpge") and the viewer its media
		record.setImagePath(AppTool.getNotifyPath(context, buddy == null ? bid : buddy.getName(), user)
				+ DateUtil.formatCompactTimestamp(record.getTime()));
		return record;
	}

	private static LockMessageItem lockMessage(JSONObject r) {
		// Maps the same fields SmartLockMessageStore keeps as columns: p1_num to count, p1_type to
		// timezone and state to building.
		LockMessageItem m = new LockMessageItem();
		m.setOid(r.optString("oid"));
		m.setTime(r.optString("time"));
		m.setCount(r.optInt("p1_num"));
		m.setTimezone(r.optInt("p1_type"));
		m.setBuilding(r.optInt("state"));
		return m;
	}

	private static LockAlarmItem lockAlarm(JSONObject r) {
		// aid, time and the alarm code, the fields SmartLockAlarmStore keeps.
		LockAlarmItem a = new LockAlarmItem();
		a.setAlarmId(r.optString("aid"));
		a.setTime(r.optString("time"));
		a.setCode(r.optInt("alarm"));
		return a;
	}

	private BuddyInfo buddy(String bid) {
		for (BuddyInfo buddy : buddyList) {
			// A null bid matches no device, so the result is null.
			if (bid != null && bid.equals(buddy.getBid())) {
				return buddy;
			}
		}
		return null;
	}

	/** The bid of the device with this uid. */
	private String bidOf(String uid) {
		for (BuddyInfo buddy : buddyList) {
			if (uid.equals(buddy.getUid())) {
				return buddy.getBid();
			}
		}
		// When no device has the uid, the uid itself is returned, and callers use it as the bid.
		return uid;
	}

	/** Broadcasts the action with extras given as name, value pairs. */
	private void send(String action, Object... extras) {
		Intent intent = new Intent(action);
		// extras must alternate a String name and a value, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			Object value = extras[i + 1];
			// The value's type picks the putExtra overload. null goes as a null String, and any
			// other type is cast to Serializable, which throws ClassCastException if it isn't.
			if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
			else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
			else if (value instanceof String || value == null) intent.putExtra((String) extras[i], (String) value);
			else intent.putExtra((String) extras[i], (Serializable) value);
		}
		context.sendBroadcast(intent);
	}
}
