/*
 * An Android Service that holds the doorbell app's background state. On creation it stores itself
 * as the static context and instance, creates the ICVSS client through initIcvss, builds its
 * data-access objects and registers four broadcast receivers; onDestroy unregisters them, stops
 * the reconnect thread and releases the wake lock. Push messages arrive in onJpushMessage and
 * become notifications through showNotice or notifyAlarm, but only while the app is not marked
 * active. Login and logout run under loginLock against the static brivaroUser client, while
 * onAppActive, onAppBackground and connectServer schedule work by posting codes 16, 17 and 5 to
 * handler.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.WindowManager;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.util.Logger;
import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.tools.UpdateManager;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.view.CustomAlertDialog;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.imageloader.ImageLoader;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellService extends Service {
	private NotificationManager notificationManager;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	/**
	 * Set true by onAppActive and false by onAppBackground; while true, onJpushMessage only logs
	 * incoming pushes.
	 */
	boolean appActive = false;
	private boolean firstLaunch = true;
	AlarmUnreadTag deviceCache;
	AlarmUnreadTagDao dataBridge;
	public CustomAlertDialog alarmDialog;
	public LockInfoDao userDao; // 闸口user表操作的类
	/**
	 * Created and acquired once by acquireWakeLock; releaseWakeLock nulls it, so the next acquire
	 * builds a fresh lock.
	 */
	private PowerManager.WakeLock wakeLock;
	public DevAlarmDownloadDao messageDao; // 设备报警信息列表
	private LockMessageDownloadDao messageStore; // 闸口报警信息列表
	private SmartLockAlarmStore contactStore; // 闸口信息列表
	public CallHistoryDao ringDao;
	public BuddyInfoDao buddyDao;
	public DevAlarmInfoDao deviceDao;
	public DeviceDetailsDao deviceDetailDao;
	public AlarmSettingsDao alarmDao;
	private SmartLockMessageStore alarmStore; // 闸口监测
	public AlarmDeviceStore logDao;// 设备监测
	private AudioManager audioManager;
	private HeadsetReceiver headsetReceiver;
	private  WifiReceiver wifiReceiver;
	private PhoneStateReceiver phoneStateReceiver;
	private LanguageChangeReceiver languageChangeReceiver;
	/**
	 * Both statics stay null until initIcvss runs; initWithContext and downLoadPreview dereference
	 * brivaroUser without a check.
	 */
	public  static IcvssClientHolder brivaroManager = null;
	public static ImageUrlResolver brivaroUser=null;

	// 当前程序上下文环境
	static Context appContext;
	/**
	 * Assigned only in onCreate and handed to UpdateManager in initWithContext.
	 */
	private static DoorBellService instance = null;
	private static Object instanceLock = new Object();

	String cachedText;
	ConfigInfoDao configStore;
	DeviceRecord deviceRecord;
	private int versionCode;
	ReConnServer reconnectServer;
	private UpdateManager serverConfig;
	ServerMessageResponse ringHandler;
	boolean callActive;
	private boolean inTimeScope;
	/**
	 * Voice-call stream volume read before the speakerphone is switched, then written back so the
	 * route change keeps the same level.
	 */
	private int savedVolume;
	private LoginUserDao userPasswordDao;
	/**
	 * When true, downLoadPreview posts its ring-list message after 1 ms instead of 1000 ms.
	 */
	protected boolean fastNotify = false;
	protected boolean silentMode = false;
	protected boolean enabled = true;
	
	private UserPrefs settings = null;
	protected boolean paused = false;
	protected boolean running = false;

	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeFour = 4;
	private final int codeEight = 8;
	private final int codeThirteen = 13;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;
	private final int codeThree = 3;
	private final int codeNine = 9;
	private final int codeTen = 10;
	private final int codeNineteen = 19;
	private final int codeTwenty = 20;
	private final int codeTenAlt = 10;
	private final int codeEleven = 11;
	private final int codeTwelve = 12;
	private final int codeFourteen = 14;
	private final int codeFifteen = 15;
	private final int codeSixteen = 16;
	private final int codeSeventeen = 17;
	private final int codeEighteen = 18;
	private final int codeZero = 0;
	private final int codeOneAlt = 1;
	private final int codeTwoAlt = 2;
	/**
	 * Each push kind has its own notification id, and showNotice and notifyAlarm cancel that id
	 * before posting, so a new push of one kind replaces the earlier one of that kind.
	 */
	private int alarmNotifyId = 100;
	private int batteryNotifyId = 101;
	private int lockMsgNotifyId = 102;
	private int lockAlarmNotifyId = 103;
	private int otherNotifyId = 104;
	private final String manufacturer = "Xiaomi";
	String userName;
	private AddDeviceTools toolHelper;
	private AppTool userStorage;
	/**
	 * Serialises initIcvss, login and logout on the shared static client.
	 */
	private Object loginLock = new Object();

	Handler uiHandler;
	/**
	 * Receives codes 5 (connectServer), 7 (downLoadPreview), 16 (onAppActive) and 17
	 * (onAppBackground) from this class.
	 */
	public Handler handler = new DoorBellHandler(this);

	public DoorBellService() {
		pendingTask = new ServiceStartRunnable(this);
	}

	final void acquireWakeLock() {
		// The null check makes repeated calls do nothing while a lock exists, so the lock is
		// acquired at most once.
		if (wakeLock == null) {
			PowerManager pm = ((PowerManager) getSystemService("power"));
			// Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the
			// screen may switch off; the class name serves as the lock tag.
			wakeLock = pm.newWakeLock(1, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	final void releaseWakeLock() {
		// Releasing a lock that is not held throws, so isHeld is checked first.
		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}

	/** 获取doorbellService的单例 */
	public static DoorBellService getServiceInstance() {
		Logger.info("DoorBellService", "INFO, DoorBellService getServiceInstance start...");
		DoorBellService inst = null;
		if (instance == null) {
			Logger.info("DoorBellService", "INFO, DoorBellService getServiceInstance instance == null...");
			// The object built here is not stored in instance and has not gone through onCreate,
			// so the fields onCreate and initComponents fill stay null on it.
			inst = new DoorBellService();
		} else {
			Logger.info("DoorBellService", "INFO, DoorBellService getServiceInstance instance != null...");
			inst = instance;
		}
		return inst;
	}

	/**
	 * 判断有没有这天星期几
	 */
	private boolean containsWeekday(String sun, int day) {
		// Substring test on the picked-days string: with "135", day 3 gives true and day 2 gives
		// false.
		return sun.indexOf(String.valueOf(day)) == -1 ? false : true;
	}

	private void initSystemServices() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Only versionCode is kept; on NameNotFoundException the field keeps its default of 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					16384).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化相关对象.
	 */
	private void initComponents() {

		// All stores are built on appContext, so this must run after onCreate assigns it; callers
		// open and close each store around every use.
		userPasswordDao = new LoginUserDao(appContext);
		ringDao = new CallHistoryDao(appContext);
		buddyDao = new BuddyInfoDao(appContext);
		deviceDao = new DevAlarmInfoDao(appContext);
		deviceDetailDao = new DeviceDetailsDao(appContext);
		messageDao = new DevAlarmDownloadDao(appContext);
		alarmDao = new AlarmSettingsDao(appContext);
		logDao = new AlarmDeviceStore(appContext);
		userDao = new LockInfoDao(appContext);
		alarmStore = new SmartLockMessageStore(appContext);
		messageStore = new LockMessageDownloadDao(appContext);
		contactStore = new SmartLockAlarmStore(appContext);
		configStore = new ConfigInfoDao(appContext);
		dataBridge = new AlarmUnreadTagDao(appContext);
	}

	/**
	 * 注册WIFI广播接收器
	 */
	private void registerWifiReceiver() {
		// The guard keeps the receiver from being registered twice for CONNECTIVITY_CHANGE.
		if (wifiReceiver == null) {
			wifiReceiver = new WifiReceiver(this);
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(wifiReceiver, mFilter);
		} else {
			Logger.warn("DoorBellService", "wifi receiver is not null!");
		}
	}

	/**
	 * 注册拨号状态广播接收器
	 */
	private void registerPhoneStateReceiver() {
		if (phoneStateReceiver == null) {
			phoneStateReceiver = new PhoneStateReceiver(this);
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.intent.action.PHONE_STATE");
			registerReceiver(phoneStateReceiver, mFilter);
		} else {
			Logger.error("DoorBellService", "wifi receiver is not null!");
		}
	}

	/**
	 * 注册耳机广播接收器,通过判断监听耳机广播的信息判断音频的播放通道
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, mFilter);
	}

	/**
	 * 注册语言广播接收器，监听语言的改变
	 */
	private void registerLanguageReceiver() {
		// The receiver object is reused if it exists, but a new registration is made on every
		// call.
		if (languageChangeReceiver == null) {
			languageChangeReceiver = new LanguageChangeReceiver(this);
		}
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(languageChangeReceiver, mFilter);
	}

	/**
	 * 销毁各种监听服务
	 */
	private void unregisterReceivers() {
		// Each receiver is unregistered only if present and then nulled, so a second call does
		// nothing and the guarded register methods can register again.
		if (wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
			wifiReceiver = null;
		}
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		if (languageChangeReceiver != null) {
			unregisterReceiver(languageChangeReceiver);
			languageChangeReceiver = null;
		}
	}

	/** 获取当前系统的版本信息 和 服务信息 */
	public void initWithContext(Context context) {
		// Requires initIcvss to have run (brivaroUser non-null) and onCreate to have set instance.
		try {
			// If getPackageInfo throws, settings and serverConfig keep whatever values they held
			// before.
			int version = context.getPackageManager().getPackageInfo(context.getPackageName(),
					16384).versionCode;
			settings = new UserPrefs(context);
			settings.putInt("versionCode", version);
			// Reads the update URL from the static client and passes the static instance, which is
			// why initIcvss and onCreate must come first.
			String url = DoorBellService.brivaroUser.getUpdateUrl().toString();
			serverConfig = new UpdateManager(context, url, instance);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 设置当前的handler */
	public void setHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	/**
	 * 删除绑定的设备，且把相关的信息都从数据库中删除.
	 */
	public void syncBuddy(BuddyInfo buddy) {
		// Removes one bound device for the current user from eight stores, opening and closing
		// each in turn, then deletes the device's folder on a new thread so the caller does not
		// wait on file I/O.
		String userName = getUserName();
		Logger.warn("DoorBellService", buddy.toString());
		String buddyId = buddy.getBid();
		String nick = buddy.getName();
		buddyDao.open();
		buddyDao.deleteByUserNameAndBid(buddyId, userName);
		buddyDao.close();

		deviceDao.open();
		deviceDao.deleteByBidUser(buddyId, userName);
		deviceDao.close();

		deviceDetailDao.open();
		deviceDetailDao.deleteByBidUser(buddyId, userName);
		deviceDetailDao.close();

		messageDao.open();
		messageDao.deleteByBid(buddyId, userName);
		messageDao.close();

		ringDao.open();
		ringDao.deleteByBidAndUserName(buddyId, userName);
		ringDao.close();

		alarmStore.openDatabase();
		alarmStore.deleteByBidUser(buddyId, userName);
		alarmStore.closeDatabase();

		contactStore.openDatabase();
		contactStore.deleteByBidUser(buddyId, userName);
		contactStore.closeDatabase();

		messageStore.open();
		messageStore.deleteByDevIdUserName(buddyId, userName);
		messageStore.close();

		// The folder is named by buddy.getName(), the same value downLoadPreview uses as the image
		// directory name.
		DeleteFolderRunnable deleteFolderRunnable = new DeleteFolderRunnable(this,
				nick);
		new Thread(deleteFolderRunnable).start();

	}

	// 处理极光推送的各种信息
	public void onJpushMessage(String message, String nid) {
		// The nid argument is passed on to showNotice as its uid parameter.
		Logger.info("DoorBellService", " -------- jpushReceiverMsg isActive: ------------", appActive);

		if (appActive) {
			Logger.info("DoorBellService", " -------------- isAppOnForeground message return bo: ------------ ",
					appActive);
		} else {
			try {
				JSONObject jsons = new JSONObject(message);
				// optString returns an empty string when the key is absent, so the equals checks
				// cannot throw; a missing method falls through to the last branch.
				String method = jsons.optString("method");
				int jpush_id = 0;
				String content = null;
				if (method.equals("ring")) {
					String fid = jsons.optString("fid");
					// Hands the fid and nid to the ServerMessageResponse created in initIcvss.
					ringHandler.setLoginInfo(true, fid, nid, null);
				} else if (method.equals("newalm")) {
					notifyAlarm(jsons.optString("bid"));
				} else if (method.equals("battery_low")) {
					Logger.info("DoorBellService", " JPUSH, METHOD_BATTERY_LOW Start... ");
					jpush_id = batteryNotifyId;
					content = getString(R.string.jpush_battery);
					showNotice(content, nid, jpush_id);
				} else if (method.equals("new_lockmsg")) {
					jpush_id = lockMsgNotifyId;
					content = getString(R.string.jpush_lockmsg);
					showNotice(content, nid, jpush_id);
				} else if (method.equals("new_lockalarm")) {
					jpush_id = lockAlarmNotifyId;
					content = getString(R.string.jpush_lockalarm);
					showNotice(content, nid, jpush_id);
				} else {
					// Unrecognised methods are shown as raw method text under otherNotifyId.
					jpush_id = otherNotifyId;
					showNotice(method, nid, jpush_id);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 消息通知
	 */
	public void showNotice(String msg, String uid, int nid) {
		if (buddyDao == null) {
			buddyDao = new BuddyInfoDao(this);
		}
		String userName = this.getUserName();
		// No notification is posted when uid or the current user name is empty; only an error is
		// logged.
		if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(userName)) {
			Logger.error("DoorBellService", " ------------ MsgForNotices uid || uName is Null --------- ");
		} else {

			notificationManager.cancel(nid);
			Logger.info("DoorBellService", " JPUSH, MsgForNotices msg: ", msg);
			Logger.info("DoorBellService", " JPUSH, MsgForNotices nid: ", uid);
			// userStorage is non-null here because getUserName above creates it when missing.
			userStorage.notifyLaunch(DoorBellService.appContext, nid, uid, msg, MainFragment.class);
		}
	}

	public void setFastNotify(boolean fastNotify) {
		this.fastNotify = fastNotify;
	}

	/**
	 * Builds start and end times on today's date from the given hours and minutes, then tests now
	 * against them. For a same-day window such as 08:00 to 18:00, a time of 12:00 on day 3 with
	 * picked days "135" returns true through containsWeekday. Equal start and end always return
	 * false. Windows that cross midnight take the else branch, and only that branch writes the
	 * inTimeScope field.
	 */
	public boolean isInTimeScope(int startHour, int startMinute, int endHour, int endMinutes,
			int day, String pickDate) {
		int morning = 0, night = 0;
		inTimeScope = false;
		long sysTime = System.currentTimeMillis();
		Time current = new Time();
		current.set(sysTime);
		Time startTime = new Time();
		startTime.set(sysTime);
		startTime.hour = startHour;
		startTime.minute = startMinute;
		Time endTime = new Time();
		endTime.set(sysTime);
		endTime.hour = endHour;
		endTime.minute = endMinutes;

		morning = startHour * 60 + startMinute;
		night = endHour * 60 + endMinutes;

		// Start and end in minutes of the day; e.g. 22:30 gives 1350. Only compared for equality.
		if (morning == night) {
			return false;
		}

		if (startTime.before(endTime)) {
			if (current.before(startTime) || current.after(endTime))
				return false;
			else
				return containsWeekday(pickDate, day);
		} else {
			// 跨越零点的时间段
			boolean inTime = false;
			Time time = new Time();
			// Sunday with Saturday picked: the window began 24 hours before today's start time and
			// ends at today's end time.
			if (day == Time.SUNDAY && (pickDate.indexOf("6") != -1)) {
				// 86400000 ms is 24 hours.
				time.set(startTime.toMillis(true) - 86400000L);
				if (current.before(time) || current.after(endTime)) {
					inTime = false;
				} else {
					inTime = true;
				}
			}

			// Today picked: from today's start until midnight counts as inside, giving the evening
			// part.
			if (!inTime && (pickDate.indexOf(String.valueOf(day)) != -1)) {
				if (current.before(startTime)) {
					inTime = false;
				} else {
					inTime = true;
				}

			}

			// Yesterday picked: from yesterday's start until today's end, e.g. 22:00 to 06:00, day
			// 2, picked "1", now 02:00 gives true here. On Sunday day - 1 is -1, so only the first
			// check covers that case.
			if (!inTime && (pickDate.indexOf(String.valueOf(day - 1)) != -1)) {
				time.set(startTime.toMillis(true) - 86400000L);
				if (current.before(time) || current.after(endTime)) {
					inTime = false;
				} else {
					inTime = true;
				}

			}

			if (inTime) {
				inTimeScope = true;
			} else {
				inTimeScope = false;
			}
		}
		return inTimeScope;
	}

	/**
	 * Returns false when the device has no details row or the mute flag is 0; otherwise the stored
	 * "HH:mm" strings are split, e.g. "22:30" into 22 and 30, and checked with isInTimeScope. A
	 * value without a colon or with non-digits throws from split or parseInt, and that is not
	 * caught here.
	 */
	public boolean isInMuteScope(String devId) {
		boolean isInTimeScope = false;
		deviceDetailDao.open();
		String userName = this.getUserName();
		DeviceDetails deviceDetails = deviceDetailDao.findByBidAndUser(devId, userName);
		deviceDetailDao.close();

		if (deviceDetails == null) {
			Logger.error("DoorBellService", " isMuteNotification deviceDetails == null... ");
			isInTimeScope = false;
		} else {
			boolean muteNotify = deviceDetails.getMuteNotifications() != 0;
			if (muteNotify) {
				String[] configStart = deviceDetails.getMuteSettingStartTime().split(":");
				int configStartH = Integer.parseInt(configStart[0]);
				int configStartM = Integer.parseInt(configStart[1]);
				String[] configEnd = deviceDetails.getMuteSettingEndTime().split(":");
				int configEndH = Integer.parseInt(configEnd[0]);
				int configEndM = Integer.parseInt(configEnd[1]);
				java.util.Date nowDate = DateUtil.now();
				int week = DateUtil.getDayOfWeek(nowDate);
				isInTimeScope = isInTimeScope(configStartH, configStartM, configEndH, configEndM,
						week, deviceDetails.getMuteSettingWeek());
				Logger.info("DoorBellService", "isCurrentInTimeScope----------->", isInTimeScope);
			}
		}
		return isInTimeScope;
	}

	// 下载预览图
	public void downLoadPreview(String previewId, String devId) {
		// Looks up the buddy, fetches the preview image into the device image folder and records a
		// ring entry.
		String userName = this.getUserName();
		buddyDao.open();
		BuddyInfo buddyInfo = buddyDao.findByBidAndUserName(devId, userName);
		buddyDao.close();
		String filePath = null;
		String callerName = "";

		String downloadUrl = null;
		if (buddyInfo == null) {
			Logger.error("DoorBellService", "Error, downLoadPreview buddyInfo is Null...");
		} else {
			downloadUrl = DoorBellService.brivaroUser.getPreviewUrl(previewId, buddyInfo.getBid()).toString();
			Logger.info("DoorBellService", " METHOD_PREVIEW  Doorbell Callback... ", downloadUrl);

			callerName = buddyInfo.getNick();
			String dirName = buddyInfo.getName();

			if (previewId != null) {
				// StringUtils.join on an array concatenates with no separator: the directory, the
				// preview id and the extension string.
				String[] badell_images = new String[] {
						AppTool.getDeviceImageDir(appContext, dirName, userName), previewId, ".jpge" };
				filePath = StringUtils.join(badell_images);
				ImageLoader loader = new ImageLoader(appContext);
				loader.displayImage(downloadUrl, filePath);
			}
			// A null previewId skips the image fetch and returns here; an empty one still runs the
			// fetch above before returning.
			if (StringUtils.isEmpty(previewId)) {
				Logger.error("DoorBellService", " downLoadPreview fid is null..return");
				return;
			} else {
				String time = System.currentTimeMillis() + "";
				// The time is the current epoch milliseconds as a string.
				CallHistory callHistory = new CallHistory(callerName, time, filePath, userName, previewId,
						devId, 1, 3);
				ringDao.open();
				ringDao.checkInsert(callHistory);
				ringDao.close();
				// Posts code 7 carrying the device id under "ringlist_bid", delayed by the
				// fast-notify setting.
				Message msg = new Message();
				msg.what = 7;
				Bundle data = new Bundle();
				data.putString("ringlist_bid", devId);
				msg.setData(data);
				long delayMillis = this.isFastNotify() ? 1L : 1000L;
				handler.sendMessageDelayed(msg, delayMillis);
			}

		}
	}

	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

	/**
	 * Login needs a context, any connected network, the "logoutAddDevice" preference off and a
	 * non-empty stored user name; settings must already be set by onCreate.
	 */
	public boolean isLoginAllowed() {
		if (appContext == null) {
			Logger.error("DoorBellService", "ERROR, DoorBellService loginCheck mContext == null...");
			return false;
		} else {
			Logger.info("DoorBellService", "INFO, DoorBellService: loginCheck start...");
			boolean network = NetworkUtils.isAnyNetworkConnected(this);
			boolean logoutAddDevice = settings.getBoolean("logoutAddDevice");
			String userName = userStorage.getUserName();
			Logger.info("DoorBellService", "INFO, DoorBellService: loginCheck network-------->", network);
			Logger.info("DoorBellService", "INFO, DoorBellService: loginCheck isAddDevice-------->",
					logoutAddDevice);
			Logger.info("DoorBellService", "INFO, DoorBellService: loginCheck userName-------->", userName);

			return (network && !logoutAddDevice && StringUtils.isNotEmpty(userName));
		}
	}

	// 从普通设备详情里面获取是否设置了静音推送
	public boolean isNotifyEnabled(String buddyId) {
		// Returns the device's mute flag: true when getMuteNotifications is non-zero, false when
		// there is no details row.
		boolean result = false;
		deviceDetailDao.open();
		String userName = this.getUserName();
		DeviceDetails deviceDetails = deviceDetailDao.findByBidAndUser(buddyId, userName);
		deviceDetailDao.close();
		if (deviceDetails == null) {
			Logger.error("DoorBellService", " isMuteNotification deviceDetails == null... ");
			return result;
		} else {
			boolean muteNotify = deviceDetails.getMuteNotifications() != 0;
			result = muteNotify;
			return result;
		}
	}

	public void initIcvss() {
		// Creates the response handler bound to this service, passes it to
		// IcvssClientHolder.getInstance and initialises the client on appContext; onCreate calls
		// this before initComponents.
		synchronized (this.loginLock) {

			ringHandler = new ServerMessageResponse(DoorBellService.appContext, this);
			brivaroManager = IcvssClientHolder.getInstance(ringHandler);
			brivaroUser = brivaroManager.getClient();
			brivaroUser.init(appContext);
		}
	}

	// 各种信息的ALARM提示
	public void notifyAlarm(String bid) {
		if (buddyDao == null) {
			buddyDao = new BuddyInfoDao(this);
		}
		// An empty bid or user name is only logged; the lookup still runs, and only a found
		// BuddyInfo produces a notification.
		if (StringUtils.isEmpty(bid)) {
			Logger.error("DoorBellService", " MsgForAlarm bid is Null...");
		}
		String userName = this.getUserName();
		if (StringUtils.isEmpty(userName)) {
			Logger.error("DoorBellService", " MsgForAlarm getUserName is Null...");
		}

		buddyDao.open();
		BuddyInfo buddyInfo = buddyDao.findByBidAndUserName(bid, this.getUserName());
		buddyDao.close();
		if (buddyInfo != null) {
			String buddyName = buddyInfo.getNick();
			String buddyId = buddyInfo.getName();
			String notifyContent = null;
			notificationManager.cancel(alarmNotifyId);
			String alarm = appContext.getString(R.string.tv_content_device_alarm);
			// Text is the nick, a space and the alarm string, e.g. a nick "Front Door" followed by
			// the localised alarm text.
			notifyContent = StringUtil.concat(buddyName, " ", alarm);
			Logger.info("DoorBellService", " JpushLog, MsgForAlarm notifyContent---------->", notifyContent);
			userStorage.notifyLaunch(appContext, alarmNotifyId, buddyId, notifyContent, MainFragment.class);
		} else {
			Logger.error("DoorBellService", " MsgForAlarm BuddyInfo is Null...");
		}
	}

	/**
	 * 当前必须是有网路状态
	 */
	public void login() {
		Logger.info("DoorBellService", "INFO, DoorBellService login start------------->");
		// Any earlier session is closed first; logout takes loginLock on its own, so the lock is
		// released between the two steps.
		logout();
		synchronized (this.loginLock) {
			if (isLoginAllowed()) {
				// The flag on ringHandler is set before the client login call.
				ringHandler.storedLogin = true;
				brivaroUser.login(appContext, getUserName(), getPassword(), getDistributeServerIp(), 103);
			}
		}

	}

	// 低电量的提示
	public void showLowBatteryDialog(String method) {
		Logger.info("devAlarmDialog--->", "低电量提示");
		alarmDialog = CustomAlertDialog.create(appContext, R.string.app_name, method,
				appContext.getString(R.string.dialog_button_known), new DialogDismissListener(this));
		alarmDialog.setPositiveButtonBackground(R.drawable.dialog_btn_bg);
		alarmDialog.setCancelable(true);
		alarmDialog.setCanceledOnTouchOutside(false);
		// TYPE_SYSTEM_ALERT lets the dialog show from the service context without an activity
		// window.
		alarmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alarmDialog.show();
	}

	public SmartLockInfo getBuddyInfo(String buddyDev) {
		userDao.open();
		ArrayList<SmartLockInfo> list = userDao.queryByDevId(buddyDev);
		userDao.close();
		// Returns the first lock record for the device id, or null when none match.
		if (!list.isEmpty()) {
			return list.get(0);

		}
		return null;
	}

	// 退出登录，所有的处理都交由icvss中处理
	public void logout() {
		synchronized (this.loginLock) {
			Logger.info("DoorBellService", "INFO, DoorBellService: userLogout start...");

			// Before initIcvss has run the client is null, and the call only logs an error.
			if (brivaroUser != null) {
				Logger.info("DoorBellService", "INFO, DoorBellService: brivaroUser is LogOut...");
				brivaroUser.logout();
			} else {
				Logger.error("DoorBellService", "ERROR, DoorBellService: userLogout error, icvss is Null...");
			}
		}

	}

	public void connectServer() {
		if (!isLoginAllowed()) {
			Logger.error("DoorBellService", " connServer, loginCheck is failed! ");
		} else {
			// nextLong % 10 lies in -9..9, so abs gives 0..9 and the delay 0..9000 ms; it is then
			// floored at 2000 ms, e.g. 1 gives 2000 and 7 gives 7000.
			long random = Math.abs(new Random().nextLong() % 10L);

			long delayMillis = random * 1000L;
			Logger.debug("DoorBellService", "delay: ", delayMillis);
			if (delayMillis < 2000L) {
				delayMillis = 2000L;
			}
			// Dropping any queued code 5 first leaves a single pending reconnect.
			handler.removeMessages(5);
			handler.sendEmptyMessageDelayed(5, delayMillis);
		}

	}

	public void stopConnServer() {
		if (reconnectServer != null) {
			Logger.debug("DoorBellService", "to stop conn server");
			// The thread is interrupted and the reference dropped, so a second call does nothing.
			reconnectServer.interrupt();
			reconnectServer = null;
		}

	}

	Runnable pendingTask;

	/**
	 * 捕获APP页面活动的状态,只要App的状态处于活动状态,就登陆处理.
	 */
	public void onAppActive() {
		Logger.info("DoorBellService", "DoorBellServiceLogs, appIsActive loginCheck start------>");

		// Acts only on the change from inactive to active: a pending code 17 from onAppBackground
		// is cancelled and code 16 is sent at once; appActive becomes true either way.
		if (appActive == false && isLoginAllowed()) {
			handler.removeMessages(17);
			handler.removeMessages(16);
			handler.sendEmptyMessage(16);
		}
		appActive = true;
	}

	/**
	 * 捕获APP页面活动的状态,如果App的状态不处于活动状态的话,就根据屏幕锁屏状态和当前处于后台状态几率判断监听剔除
	 */

	public void onAppBackground() {
		// Holds the result of isAppInForeground despite the variable name.
		boolean isAppOnBackground = AppTool.isAppInForeground(appContext);
		boolean automaticLogin = settings.getBoolean("automaticLogon");
		boolean wait = settings.getBoolean("logoutAddDevice");
		if (automaticLogin && !wait) {
			// With automatic login on and the add-device flag off, a screen that is off or an app
			// not in the foreground marks the app inactive and queues code 17 after 10 seconds;
			// onAppActive within that time cancels it.
			if (!isScreenOn() || !isAppOnBackground) {
				appActive = false;
				Logger.info("DoorBellService", " Application OnForeground start..");
				handler.removeMessages(16);
				handler.removeMessages(17);
				handler.sendEmptyMessageDelayed(17, 10 * 1000L);
			}
		} else {
			Logger.warn("DoorBellService", " Application appOnForeground unlogin.. ");
		}
	}

	public boolean isScreenOn() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean screen = pm.isScreenOn();
		return screen;
	}

	/** 打开免提扬声器 */
	public void enableSpeakerphone() {
		try {
			// The speakerphone is switched on only if it is off, and the saved volume is written
			// back afterwards; any failure is printed and ignored.
			audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/** 关闭免提扬声器 */
	public void disableSpeakerphone() {
		try {
			// Does nothing until enableSpeakerphone has fetched audioManager.
			if (audioManager != null) {
				boolean speakerOn = audioManager.isSpeakerphoneOn();
				if (speakerOn) {
					savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public boolean isFastNotify() {
		return fastNotify;
	}

	public boolean isSilentMode() {
		return silentMode;
	}

	/** 获取当前的用户名称 */
	public String getUserName() {
		// Creates the AppTool on first use and refreshes the userName field on every call.
		if (userStorage == null) {
			Logger.error("DoorBellService", " DoorBellService, getUserName BrivaroMytool is Null...");
			userStorage = new AppTool(appContext);
		}
		userName = userStorage.getUserName();
		Logger.info("DoorBellService", " 111 getUserName: userName is: ", userName);
		return userName;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Each bind returns a new binder wrapping this service.
		return new DoorBellBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("DoorBellService", "DoorBellServiceLogs, onCreate start------------->");
		// appContext and instance must be set before initIcvss and initComponents, which build
		// their objects on them.
		appContext = this;
		instance = this;
		settings = new UserPrefs(appContext);
		userStorage = new AppTool(appContext);
		toolHelper = new AddDeviceTools(appContext);
		wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

		initIcvss();
		initSystemServices();
		initComponents();

		registerHeadsetReceiver();
		registerWifiReceiver();
		registerPhoneStateReceiver();
		registerLanguageReceiver();

		Logger.info("DoorBellService", "DoorBellServiceLogs, DoorBellService onCreate end------------->");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("DoorBellService", " Info, DoorBellServiceLogs startService onDestroy------------>");
		unregisterReceivers();
		stopConnServer();
		releaseWakeLock();
	}

	/**
	 * Returns null when there is no stored user name; otherwise reads the password from the login
	 * store.
	 */
	public String getPassword() {
		String passWord = null;
		String userName = this.getUserName();
		if (StringUtils.isEmpty(userName)) {
			Logger.error("DoorBellService", " Error getPassWord userName is null !!");
		} else {
			Logger.info("DoorBellService", " getPassWord userName: ", userName);
			userPasswordDao.open();
			passWord = userPasswordDao.getPasswordByUserName(userName);
			userPasswordDao.close();
		}
		return passWord;
	}

	public String getDistributeServerIp() {
		// Falls back to the given host and port when the preference is unset.
		return settings.getString("distributeServerIp", "distribute.doorbell.example:8082");
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	PhoneStateListener phoneStateListener = new CallStateListener(this);
}
