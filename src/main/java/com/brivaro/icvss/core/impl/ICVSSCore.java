/*
 * Builds the whole stack and wires it together. open starts one engine thread, creates the user,
 * transport, call, alarm, device-setting and lock managers, and maps each incoming method name to
 * one of them. Managers share the engine, and several take the user manager or the transport
 * manager, which fixes the order in which they are created. Most public methods are one-line
 * forwards, so a method's behaviour is whatever its target manager method does. open must finish
 * before any other call, and close stops calls, transports and the session before it stops the
 * engine and releases the native globals.
 */
package com.brivaro.icvss.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.api.ICVSSConfig;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;
import com.brivaro.icvss.core.module.alarm.AlarmRecordManager;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.module.buddy.UserManager;
import com.brivaro.icvss.core.module.call.CallConfig;
import com.brivaro.icvss.core.module.call.CallManager;
import com.brivaro.icvss.core.module.setting.AlarmSettingInfo;
import com.brivaro.icvss.core.module.setting.DeviceSettingClient;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.zigbee.ZigbeeModule;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.jni.Global;
import com.brivaro.icvss.nio.base.Session;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * open sets this object as the engine's fallback handler, so it also receives every message whose
 * method has no entry in the handler map.
 */
public class ICVSSCore implements ImageUrlResolver, MessageHandler {
    private UserManager        buddyManager;
    private EventListener      listener;
    private CallManager        callManager;
    private ZigbeeModule       lockManager;
    private ICVSSEngineImpl    engine;
    private PeerType           peerType;
    private AlarmRecordManager alarmManager;
    private TransportManager punchManager;
    private DeviceSettingClient deviceManager;

    private String sessionId = null;

    /**
     * Picks a transport for reaching one buddy and prefers the buddy's LAN session over its
     * web-socket session. Either way, the sender goes from the logged-in user id to the buddy's
     * uid. Returns null when the buddy has neither session, so callers must check the result
     * before sending.
     */
    public PeerInfo buildSender(Buddy buddy) {
        PeerInfo  sender = new PeerInfo();

        // lan first
        Session lanChannel = buddy.getLanSocket();
        if (lanChannel != null) {
            Logger.info("core", "use lan socket");
            sender.from = buddyManager.getUserId();
            sender.to = buddy.getUid();
            sender.channel = lanChannel;
            return sender;
        }

        Session wsChannel = buddy.getWebSocket();
        if (wsChannel != null) {
            Logger.info("core", "use web socket");
            sender.from = buddyManager.getUserId();
            sender.to = buddy.getUid();
            sender.channel = wsChannel;
            return sender;
        }

        Logger.info("core", "no socket, get sender failed ");
        return null;
    }

    /**
     * Looks the uid up among known buddies. When it is found, returns whatever
     * CallManager.openCall returns for that buddy and surface. An unknown uid is logged and yields
     * null without reaching the call manager.
     */
    @Override
    public String startCallWithSurface(String uid, Surface surface, boolean useOnlyVoice) {
        Buddy buddy = buddyManager.findBuddyByUid(uid);
        if (buddy == null) {
            Logger.error("core", "error the buddy not exist");
            return null;
        }

        return callManager.openCall(buddy, surface, useOnlyVoice);
    }

    /**
     * Paints the view background first, using the drawable or plain black when drawable is null.
     * This happens even when the uid then proves unknown and null is returned. The call itself
     * uses the Surface taken from the view's holder.
     */
    @Override
    public String startCallWithView(String uid, SurfaceView view, Drawable drawable, boolean useOnlyVoice) {
        if( drawable != null ) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackgroundResource(android.R.color.black);
        }

        Buddy buddy = buddyManager.findBuddyByUid(uid);
        if (buddy == null) {
            Logger.error("core", "error the buddy not exist");
            return null;
        }

        return callManager.openCall(buddy, view.getHolder().getSurface(), useOnlyVoice);
    }

    /**
     * Returns the result of the user manager's login-URL builder, with the three arguments in the
     * same order.
     */
    @Override
    public URL buildDeviceUrl(String areaCode, String locale, String phoneNum) {
        return buddyManager.buildLoginUrl(areaCode, locale, phoneNum);
    }

    /**
     * Hands the request to CallManager.capturePicture with uid moved to the first position. The
     * speed and quality levels pass through unchecked.
     */
    @Override
    public void setCallQuality(int speedLevel, int qualityLevel, String uid) {
        callManager.capturePicture(uid, speedLevel, qualityLevel);
    }

    /**
     * Both arguments are checked first, and a null throws NullPointerException before anything is
     * initialised. After that the order matters: native globals are set up, the engine thread is
     * started, and only then are managers created and their method names registered. Each
     * registerHandler call maps one method string to one manager, and a repeated string would
     * replace the earlier mapping, so every name here must stay unique.
     */
    public void open(ICVSSConfig config, EventListener listener) {
        Logger.info("core", "icvssLogs, open start --------------->");

        if (config == null) {
            Logger.error("core", "icvss open is failed, icvss config is null");
            throw new NullPointerException();
        }

        if (listener == null) {
            Logger.error("core", "icvss open is failed, icvss listener is null");
            throw new NullPointerException();
        }

        Logger.info("core", "icvssLogs, Global.initGlobal start --------------->");
        Global.initGlobal();
        engine = new ICVSSEngineImpl();
        // Set before the thread starts, so the fallback applies from the first event taken.
        engine.setFallbackHandler(this);
        engine.start();
        Logger.info("core", "icvssLogs, ICVSSEngineImpl engine.start --------------->");
        this.listener = listener;
        // This peer type sets the role of the transport, call, device-setting and lock managers
        // below and selects the call policy.
        peerType = config.peerType;
        // Created first because the transport, call and device-setting managers all take it as a
        // constructor argument.
        buddyManager = new UserManager(config.context, config.peerType, this, engine, this.listener);
        engine.registerHandler("bdylist", buddyManager);

        engine.registerHandler("addbdy", buddyManager);
        engine.registerHandler("rmbdy_req", buddyManager);
        engine.registerHandler("bdyadd", buddyManager);

        engine.registerHandler("addbdy_req", buddyManager);
        engine.registerHandler("on_addbdy_req", buddyManager);
        engine.registerHandler("on_addbdy_resp", buddyManager);
        engine.registerHandler("addbdy_result", buddyManager);
        engine.registerHandler("on_addbdy_result", buddyManager);
        engine.registerHandler("rmbdy_result", buddyManager);
        engine.registerHandler("on_bdy_removed", buddyManager);

        engine.registerHandler("refresh",  buddyManager);

        engine.registerHandler("devst",    buddyManager);
        engine.registerHandler("awymsg",   buddyManager);
        engine.registerHandler("setnick",  buddyManager);
        engine.registerHandler("repass",   buddyManager);

        engine.registerHandler("devupg",   buddyManager);
        engine.registerHandler("upgrade_result", buddyManager);

        engine.registerHandler("ping",     buddyManager);
        engine.registerHandler("pong",     buddyManager);
        engine.registerHandler("upload_log",      buddyManager);
        engine.registerHandler("upload_log_done", buddyManager);
        engine.registerHandler("getok",    buddyManager);

        // xxx, from transport
        punchManager = new TransportManager(this, engine, buddyManager);
        // Gives the transport manager the same role that the call manager and call policy get
        // below.
        punchManager.setRole(peerType);
        engine.registerHandler("punch", punchManager);
        engine.registerHandler("turn",  punchManager);
        engine.registerHandler("lan",   punchManager);
        engine.registerHandler("relay",  punchManager);


        // xxx, from call
        callManager = new CallManager(this, engine, buddyManager, punchManager);
        // The call manager was just built from the user and transport managers, which is why both
        // had to exist first.
        callManager.setEventListener(this.listener);
        callManager.setRole(peerType);
        // Client peers get clientSide, lanFirst true and clientMode 1. Any other peer type gets
        // deviceSide and lanFirst false. fallback is false in both branches, and fields a branch
        // does not set keep CallConfig's own initial values.
        CallConfig callPolicy = new CallConfig();
        if (PeerType.CLIENT == peerType) {
            callPolicy.clientSide = true;
            callPolicy.fallback = false;
            callPolicy.lanFirst = true;
            callPolicy.clientMode = 1;
        } else {
            callPolicy.deviceSide = true;
            callPolicy.lanFirst = false;
            callPolicy.fallback = false;
        }
        callManager.setPolicy(callPolicy);

        // Both call and file-transfer messages go to the one call manager.
        engine.registerHandler("call", callManager);
        engine.registerHandler("filetrans", callManager);

        // xxx, from alarm and ring
        alarmManager = new AlarmRecordManager(this, engine);
        // Receives the listener argument, the same object stored in this.listener above.
        alarmManager.setCallback(listener);
        engine.registerHandler("newalm", alarmManager);
        engine.registerHandler("almlist", alarmManager);

        engine.registerHandler("ringlist", alarmManager);
        engine.registerHandler("delalm", alarmManager);
        engine.registerHandler("delring", alarmManager);

        // xxx, from deivce settings
        deviceManager = new DeviceSettingClient(this, engine, buddyManager, listener);
        // The peer type reaches this manager through handleEvent rather than a role setter.
        deviceManager.handleEvent(peerType);
        // Most device-setting requests are registered together with their _result reply. The
        // low-battery, low-storage, status, PIR and sync names have no reply counterpart.
        engine.registerHandler("alarm_enable", deviceManager);
        engine.registerHandler("alarm_enable_result", deviceManager);

        engine.registerHandler("alarm_get", deviceManager);
        engine.registerHandler("alarm_get_result", deviceManager);
        engine.registerHandler("alarm_set", deviceManager);
        engine.registerHandler("alarm_set_result", deviceManager);

        engine.registerHandler("db_light_enable", deviceManager);
        engine.registerHandler("db_light_enable_result", deviceManager);

        engine.registerHandler("battery_low", deviceManager);
        engine.registerHandler("storage_low", deviceManager);

        engine.registerHandler("deviceinfo", deviceManager);
        engine.registerHandler("deviceinfo_result", deviceManager);

        engine.registerHandler("change_wifi", deviceManager);
        engine.registerHandler("change_wifi_result", deviceManager);

        engine.registerHandler("battery_status", deviceManager);
        engine.registerHandler("wifi_status", deviceManager);
        engine.registerHandler("pir_enable_alarm", deviceManager);

        engine.registerHandler("sync_alarm_settings", deviceManager);
        engine.registerHandler("sync_doorbell_settings", deviceManager);

        engine.registerHandler("restart_device", deviceManager);
        engine.registerHandler("restart_device_result", deviceManager);

        engine.registerHandler("set_doorbell_ring", deviceManager);
        engine.registerHandler("set_doorbell_ring_result", deviceManager);

        engine.registerHandler("get_433_devices", deviceManager);
        engine.registerHandler("get_433_devices_result", deviceManager);

        engine.registerHandler("add_433_device", deviceManager);
        engine.registerHandler("add_433_device_result", deviceManager);

        engine.registerHandler("del_433_device", deviceManager);
        engine.registerHandler("del_433_device_result", deviceManager);

        engine.registerHandler("update_433_device", deviceManager);
        engine.registerHandler("update_433_device_result", deviceManager);

        // xxx, from lock
        lockManager = new ZigbeeModule(this, engine, listener);
        lockManager.setPeerType(peerType);
        // Lock messages, lock alarms, Zigbee device queries, lock control and lock binding all
        // route to the single lock manager.
        engine.registerHandler("lockmsg", lockManager);
        engine.registerHandler("new_lockmsg", lockManager);
        engine.registerHandler("dellockmsg", lockManager);
        engine.registerHandler("lockmsglist", lockManager);

        engine.registerHandler("zigbee_devlist",lockManager);
        engine.registerHandler("zigbee_devlist_result", lockManager);
        engine.registerHandler("zigbee_get_devinfo",lockManager);
        engine.registerHandler("zigbee_get_devinfo_result", lockManager);

        engine.registerHandler("lockalarm", lockManager);
        engine.registerHandler("new_lockalarm", lockManager);
        engine.registerHandler("dellockalarm", lockManager);
        engine.registerHandler("lockalarmlist", lockManager);

        engine.registerHandler("zigbee_open_lock", lockManager);
        engine.registerHandler("zigbee_open_lock_result", lockManager);
        engine.registerHandler("zigbee_reset", lockManager);
        engine.registerHandler("zigbee_reset_result", lockManager);
        engine.registerHandler("locklist", lockManager);
        engine.registerHandler("bindlock", lockManager);
        engine.registerHandler("unbindlock", lockManager);
        engine.registerHandler("setlocknick", lockManager);
    }

    /**
     * Only the user manager holds a context, both here and in open.
     */
    @Override
    public void initContext(Context context) {
        buddyManager.setContext(context);
    }

    /**
     * Fallback target for methods that have no registered handler. The empty body drops such
     * messages without a log, whereas the engine logs an unknown method only when no fallback is
     * set.
     */
    @Override
    public void handle(EngineMessage msg) {
    }

    @Override
    public void startLogin() {
        buddyManager.startLogin();
    }

    /**
     * Passes context, area and phone straight to UserManager.requestLogin, and nothing is checked
     * here.
     */
    @Override
    public void addBuddy(Context context, String area, String phone) {
        buddyManager.requestLogin(context, area, phone);
    }

    /**
     * Forwards all five arguments, in order, to UserManager.login.
     */
    @Override
    public void addBuddyDetailed(Context context, String area, String phone, String mail, int type) {
        buddyManager.login(context, area, phone, mail, type);
    }

    /**
     * Only hands the uid to UserManager.sendGetBuddy, and this method changes no local state.
     */
    @Override
    public void deleteBuddy(String uid) {
        buddyManager.sendGetBuddy(uid);
    }

    /**
     * Sends uid and status through UserManager.sendCommand unchanged.
     */
    @Override
    public void setBuddyStatus(String uid, int status) {
        buddyManager.sendCommand(uid, status);
    }

    /**
     * Repacks the six integers into an AlarmSettingInfo with this mapping: captureType to
     * ringtone, alarmSensitivityLevel to sense sensitivity, alarmSensitivity to sense time,
     * picSensitive to capture count, cameraBright to format, and capturePictureNum to volume.
     */
    @Override
    public void setAlarmSettings(String uid, int alarmSensitivity, int alarmSensitivityLevel,
                                 int captureType, int capturePictureNum, int picSensitive, int cameraBright) {
        AlarmSettingInfo info = new AlarmSettingInfo();
        info.setRingtone(captureType);
        info.setSenseSensitivity(alarmSensitivityLevel);
        info.setSenseTime(alarmSensitivity);
        info.setCaptureNum(picSensitive);
        info.setFormat(cameraBright);
        info.setVolume(capturePictureNum);

        deviceManager.setAlarmSettings(uid, info);
    }

    /**
     * Configures the transport manager's TURN server from host, port, username, password and
     * credential key, in that order.
     */
    public void sendDeviceCommand(String serverHost, int serverPort, String username, String password, String credentialKey) {
        punchManager.setTurnServer(serverHost, serverPort, username, password, credentialKey);
    }

    /**
     * Asks the alarm manager for records between start and end, passing type, count and ppi
     * through.
     */
    @Override
    public void queueAlarm(String uid, long start, long end, int type, int num, int ppi) {
        alarmManager.queryList(uid, start, end, type, num, ppi);
    }

    /**
     * The manager's sendBuddyUpdate takes uid first and nickname second, the reverse of this
     * method's parameters.
     */
    @Override
    public void setBuddyNickname(String nickname, String uid) {
        buddyManager.sendBuddyUpdate(uid, nickname);
    }

    /**
     * Delegates to the device-setting client's update433Device with the same four arguments in the
     * same order.
     */
    @Override
    public void sendDoorbellSetting(String uid, String deviceId, int type, String name) {
        deviceManager.update433Device(uid, deviceId, type, name);
    }

    /**
     * Delegates to ZigbeeModule.deleteLockMessages with the arguments unchanged.
     * sendLockCommandList has the same shape but goes to deleteLockAlarms.
     */
    @Override
    public void sendLockCommand(String uid, String deviceId, int type, String[] prms) {
        lockManager.deleteLockMessages(uid, deviceId, type, prms);
    }

    /**
     * Requests lock alarms. queueLockAlarmRecord has the same parameters but requests lock
     * messages.
     */
    @Override
    public void queueLockAlarm(String uid, String deviceId, long start, long end, int num, int ppi) {
        lockManager.requestLockAlarms(uid, deviceId, start, end, num, ppi);
    }

    /**
     * The manager takes the arguments reversed, as type, ids, uid. sendAlarmRecordsList reverses
     * them the same way for deleteRings.
     */
    @Override
    public void sendAlarmRecords(String uid, String[] Ids, int type) {
        alarmManager.deleteAlarms(type, Ids, uid);
    }

    /**
     * enable false pauses audio playback through stopAudioOutput. enable true resumes playback
     * through stopAudioInput, because that helper calls resumeAudioPlay.
     */
    @Override
    public void routeAudio(boolean enable, String uid) {
        if (! enable) {
            stopAudioOutput(uid);
        } else {
            stopAudioInput(uid);
        }
    }

    /**
     * Stores the host and port as the transport manager's STUN server, using two separate setters.
     */
    public void setPushOptions(String pushIP, int port) {
        punchManager.setStunServer(pushIP);
        punchManager.setStunPort(port);
    }

    /**
     * Reports only the user manager's connection state. Call and transport state are not
     * consulted.
     */
    @Override
    public boolean isOnline() {
        return buddyManager.isConnected();
    }

    /**
     * Sets only the transport manager's relay host and port.
     */
    public void setRingtone(String turnIP, int port) {
        punchManager.setRelayHost(turnIP);
        punchManager.setRelayPort(port);
    }

    /**
     * Calls the same builder with the same arguments as getPhotoUrl. Like every URL method in this
     * class, it returns a UserManager builder's result directly.
     */
    @Override
    public URL getBuddyUrl(String userId, String domainId) {
        return buddyManager.buildUserUrl(userId, domainId);
    }

    /**
     * Runs UserManager.onLoginSuccess and then refreshBuddies, in that order. Unlike close, it
     * stops no session.
     */
    @Override
    public void disconnect() {
        buddyManager.onLoginSuccess();
        buddyManager.refreshBuddies();
    }

    /**
     * Only requests device info for the uid from the device-setting client.
     */
    @Override
    public void cancelDeviceCall(String uid) {
        deviceManager.getDeviceInfo(uid);
    }

    /**
     * The state integer is passed as the alarm-enable value.
     */
    @Override
    public void updateDeviceState(String uid, int state) {
        deviceManager.setAlarmEnable(uid, state);
    }

    @Override
    public void sendLockCommandList(String uid, String deviceId, int type, String[] prms) {
        lockManager.deleteLockAlarms(uid, deviceId, type, prms);
    }

    @Override
    public void queueLockAlarmRecord(String uid, String deviceId, long start, long end, int num, int ppi) {
        lockManager.requestLockMessages(uid, deviceId, start, end, num, ppi);
    }

    /**
     * The three strings go to openZigbeeLock in the same order.
     */
    @Override
    public void unbindLockDevice(String background, String lockID, String deviceId) {
        lockManager.openZigbeeLock(background, lockID, deviceId);
    }

    @Override
    public void sendAlarmRecordsList(String uid, String[] list, int num) {
        alarmManager.deleteRings(num, list, uid);
    }

    /**
     * Acts on audio recording: enable false pauses it through startAudioOutput, and enable true
     * resumes it through startAudioInput.
     */
    @Override
    public void routeVideo(boolean enable, String uid) {
        if (! enable) {
            startAudioOutput(uid);
        } else {
            startAudioInput(uid);
        }

    }

    @Override
    public URL getPhotoUrl(String userId, String domainId) {
        return buddyManager.buildUserUrl(userId, domainId);
    }

    /**
     * Ends the login through UserManager.logout.
     */
    @Override
    public void resetBuddyList() {
        buddyManager.logout();
    }

    /**
     * Sends an alarm-settings query for uid through the device-setting client.
     */
    @Override
    public void enableDevice(String uid) {
        deviceManager.getAlarmSettings(uid);
    }

    /**
     * The volume value is passed as the doorbell-light enable argument.
     */
    @Override
    public void setDeviceVolume(String uid, int volume) {
        deviceManager.setDoorbellLightEnable(uid, volume);
    }

    /**
     * Asks the device-setting client to switch uid to the given Wi-Fi SSID and password.
     */
    @Override
    public void updateDeviceSetting(String uid, String ssid, String pass) {
        deviceManager.changeWifi(uid, ssid, pass);
    }

    @Override
    public URL getServerUrl() {
        return buddyManager.buildServerUrl();
    }

    @Override
    public URL getLogUrl(String userId, String domainId ) {
        return buddyManager.buildVerifyUrl(userId, domainId);
    }

    /**
     * Routes through hangupCall, so an empty uid is stopped before it reaches the call manager.
     */
    @Override
    public void hangup(String uid) {
        hangupCall(uid);
    }

    /**
     * The state is sent as the doorbell ring setting.
     */
    @Override
    public void setDeviceSwitch(String uid,int state) {
        deviceManager.setDoorBellRing(uid, state);
    }

    @Override
    public URL getCdnUrl() {
        return buddyManager.buildConfigUrl();
    }

    @Override
    public URL getFileUrl(String userId, String domainId) {
        return buddyManager.buildAuthUrl(userId, domainId);

    }

    /**
     * Issues a device restart for uid.
     */
    @Override
    public void disableDevice(String uid) {
        deviceManager.restartDevice(uid);
    }

    @Override
    public URL getUploadUrl() {
        return buddyManager.buildCheckUrl();
    }

    /**
     * Asks the device-setting client to upload a log, with the fixed second argument 5.
     */
    @Override
    public void requestDeviceInfo(String uid) {
        deviceManager.uploadLog(uid, 5);
    }

    /**
     * Removes the 433 device deviceId from uid through del433Device.
     */
    @Override
    public void setDeviceName(String uid, String deviceId) {
        deviceManager.del433Device(uid, deviceId);
    }

    @Override
    public URL getLogUploadUrl() {
        return buddyManager.buildAccountUrl();
    }

    /**
     * Sends an upgrade notification for uid.
     */
    @Override
    public void requestDeviceStatus(String uid) {
        deviceManager.notifyUpgrade(uid);
    }

    /**
     * Passes nickname and areaCode, in that order, to sendAddBuddy.
     */
    @Override
    public void setBuddyNick(String nickname, String areaCode) {
        buddyManager.sendAddBuddy(nickname, areaCode);
    }

    /**
     * Yields null for an unknown uid, the case that the call-start methods turn into a null call
     * id.
     */
    @Override
    public Buddy findBuddy(String userId) {
        return buddyManager.findBuddyByUid(userId);
    }

    @Override
    public URL getCheckUrl() {
        return buddyManager.buildVersionUrl();

    }

    @Override
    public URL getUpdateUrl() {
        return buddyManager.buildUpgradeUrl();
    }

    /**
     * Removes the buddy uid through the user manager.
     */
    @Override
    public void logoutBuddy(String uid) {
        buddyManager.removeBuddy(uid);
    }

    @Override
    public String getBuddyToken() {
        return buddyManager.getToken();
    }

    /**
     * Requests the lock list for lockId.
     */
    @Override
    public void dismissLockAlarm(String lockId) {
        lockManager.requestLockList(lockId);
    }

    /**
     * Sends a heartbeat. UserManager.refreshBuddies is called from disconnect, not from here.
     */
    @Override
    public void refreshBuddies() {
        buddyManager.sendHeartbeat();
    }

    /**
     * Queries the 433 device list for uid.
     */
    @Override
    public void stopDeviceAlarm(String uid) {
        deviceManager.get433Devices(uid);
    }

    @Override
    public URL getConfigUrl() {
        return buddyManager.buildPushUrl();
    }

    /**
     * Starts adding a 433 device for uid.
     */
    @Override
    public void resumeDeviceAlarm(String uid) {
        deviceManager.add433Device(uid);
    }

    /**
     * Returns null instead of an empty map when the user manager holds no buddies, so callers must
     * treat null as empty. Otherwise the map from getBuddies is passed back as is.
     */
    public Map getBuddyMap() {
        HashMap buddies = buddyManager.getBuddies();
        if (buddies.size() <= 0) {
            Logger.info("core", "buddy list size is 0");
            return null;
        }

        return (Map)buddies;
    }

    /**
     * When StringUtils.isEmpty(uid) returns true, only an error is logged and callManager is not called.
     */
    public void hangupCall(String uid) {
        if( StringUtils.isEmpty(uid) ) {
            Logger.error("core", "callId is null, hang up is failed");
        }else {
            callManager.hangup(uid);
        }
    }

    /**
     * Tears down in dependency order. Calls are hung up, transports closed and the user session
     * stopped while the engine thread still runs. Then the engine is shut down and joined, and
     * only after it exits are the native globals released. Requires an earlier successful open,
     * since every manager field is dereferenced. If the join is interrupted, the trace is printed
     * and finiGlobal still runs.
     */
    public void close() {
        callManager.hangAll();
        punchManager.closeAll();

        buddyManager.stopSession();

        // Queues QUIT behind any pending events, so those still run before the thread ends.
        // Delayed tasks that have not fired are dropped with the timer.
        engine.shutdown();
        try {
            Logger.verbose("core", "join engine thread\n");
            engine.join();
            Logger.debug("core", "join engine exit\n");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Global.finiGlobal();
    }

    public void loadBuddy(String uid) throws IOException {
        // Sends a web-socket message for uid. An IOException from the user manager propagates to
        // the caller.
        buddyManager.sendWsMessage(uid);
    }

    public String getBuddyName() {
        // Returns the logged-in user's own id, the same value buildSender uses for the from field.
        return buddyManager.getUserId();
    }

    /**
     * The four helpers map onto CallManager like this: startAudioOutput pauses recording,
     * startAudioInput resumes recording, stopAudioOutput pauses playback and stopAudioInput
     * resumes playback. routeAudio and routeVideo depend on this mapping.
     */
    public void startAudioOutput(String uid) {
        callManager.pauseAudioRecord(uid);
    }

    public void startAudioInput(String uid) {
        callManager.resumeAudioRecord(uid);
    }

    public void stopAudioOutput(String uid) {
        callManager.pauseAudioPlay(uid);
    }

    public void stopAudioInput(String uid) {
        callManager.resumeAudioPlay(uid);
    }
}
