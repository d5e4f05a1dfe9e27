/*
 * Gives the client core the names the app calls it by. startLogin is the only abstract member;
 * every other method is a default that forwards to exactly one ICVSSService method. Arguments pass
 * through in order, except in the two mute setters, which negate the flag. Several app names share
 * one service method and so behave alike, and no value is checked or converted on the way.
 */
package com.brivaro.icvss.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import java.net.URL;

// The client core as the app holds it: the app's names for the service's methods.
public interface ImageUrlResolver extends ICVSSService {
    void startLogin();

    /**
     * Arguments land on addBuddyDetailed's parameters by position: user as area, pwd as phone,
     * distHost as mail and role as type.
     */
    default void login(Context ctx, String user, String pwd, String distHost, int role) { addBuddyDetailed(ctx, user, pwd, distHost, role); }
    /**
     * Likewise, user and distHost fill addBuddy's area and phone.
     */
    default void requestServerIp(Context ctx, String user, String distHost) { addBuddy(ctx, user, distHost); }
    default void logout() { resetBuddyList(); }
    /**
     * Three names answer from the same isOnline check.
     */
    default boolean isLoggedIn() { return isOnline(); }
    default boolean isConnected() { return isOnline(); }
    default boolean getServiceInstance() { return isOnline(); }
    /**
     * sendPing and enableSpeakerphone both only trigger refreshBuddies.
     */
    default void sendPing() { refreshBuddies(); }
    default void enableSpeakerphone() { refreshBuddies(); }
    /**
     * This no-argument getDeviceInfo calls disconnect, while the overload that takes a uid
     * forwards to cancelDeviceCall.
     */
    default void getDeviceInfo() { disconnect(); }
    default void init(Context ctx) { initContext(ctx); }
    default void setContext(Context ctx) { initContext(ctx); }
    default String getToken() { return getBuddyToken(); }

    default void deleteDevice(String bid) { deleteBuddy(bid); }
    /**
     * Both reply names hand the request id and allow value to setBuddyStatus unchanged.
     */
    default void replyAddDevice(String reqId, int allow) { setBuddyStatus(reqId, allow); }
    default void respondAddBuddy(String reqId, int allow) { setBuddyStatus(reqId, allow); }
    /**
     * bid comes first, so setBuddyNickname receives it as its nickname parameter.
     */
    default void setNick(String bid, String nick) { setBuddyNickname(bid, nick); }
    default void renameDevice(String bid, String nick) { setBuddyNickname(bid, nick); }
    default void changePassword(String oldPass, String newPass) { setBuddyNick(oldPass, newPass); }

    default void getDeviceInfo(String uid) { cancelDeviceCall(uid); }
    default void isNotifyEnabled(String uid) { cancelDeviceCall(uid); }
    default void getAlarmSetting(String uid) { enableDevice(uid); }
    /**
     * The six ints reach setAlarmSettings in order, even though that method names its parameters
     * differently.
     */
    default void setAlarmSetting(String uid, int senseTime, int sensitivity, int ringtone, int volume, int captureNum, int format) {
        setAlarmSettings(uid, senseTime, sensitivity, ringtone, volume, captureNum, format);
    }
    default void setAlarmStatus(String uid, int enable) { updateDeviceState(uid, enable); }
    /**
     * The light flag reaches setDeviceVolume as its volume.
     */
    default void setDevLight(String uid, int enable) { setDeviceVolume(uid, enable); }
    default void setDoorbellRing(String uid, int ringtone) { setDeviceSwitch(uid, ringtone); }
    default void resetDevice(String uid) { disableDevice(uid); }
    default void upgradeDevice(String uid) { requestDeviceStatus(uid); }
    default void uploadLog(String uid) { requestDeviceInfo(uid); }
    default void sendWifiConfig(String uid, String ssid, String pwd) { updateDeviceSetting(uid, ssid, pwd); }

    default void list433Devices(String uid) { resumeDeviceAlarm(uid); }
    default void cancelGateway(String uid) { stopDeviceAlarm(uid); }
    /**
     * update433Device and setAlarmDeviceEnable are the same sendDoorbellSetting call.
     */
    default void update433Device(String uid, String sn, int type, String value) { sendDoorbellSetting(uid, sn, type, value); }
    default void setAlarmDeviceEnable(String uid, String sn, int type, String value) { sendDoorbellSetting(uid, sn, type, value); }
    default void delete433Device(String uid, String sn) { setDeviceName(uid, sn); }

    /**
     * Alarm records and ring records differ only in the service method used: sendAlarmRecords
     * versus sendAlarmRecordsList.
     */
    default void deleteAlarmRecords(String bid, String[] ids, int delall) { sendAlarmRecords(bid, ids, delall); }
    default void deleteRingRecords(String bid, String[] ids, int delall) { sendAlarmRecordsList(bid, ids, delall); }
    /**
     * offset, limit and type land on queueAlarm's type, num and ppi parameters.
     */
    default void requestAlarmList(String bid, long start, long end, int offset, int limit, int type) { queueAlarm(bid, start, end, offset, limit, type); }

    /**
     * Message and lock-alarm deletions differ only in sendLockCommand versus sendLockCommandList,
     * with delall as the int and ids as the array.
     */
    default void deleteMessages(String devId, String lid, int delall, String[] ids) { sendLockCommand(devId, lid, delall, ids); }
    default void deleteLockAlarms(String devId, String lid, int delall, String[] ids) { sendLockCommandList(devId, lid, delall, ids); }
    /**
     * requestLockAlarms and requestLockMessages differ only in queueLockAlarm versus
     * queueLockAlarmRecord.
     */
    default void requestLockAlarms(String devId, String lid, long start, long end, int offset, int limit) { queueLockAlarm(devId, lid, start, end, offset, limit); }
    default void requestLockMessages(String devId, String lid, long start, long end, int offset, int limit) { queueLockAlarmRecord(devId, lid, start, end, offset, limit); }
    /**
     * Both open calls send the password as unbindLockDevice's deviceId.
     */
    default void openZigbeeLock(String uid, String lid, String pwd) { unbindLockDevice(uid, lid, pwd); }
    default void openLock(String uid, String lid, String pwd) { unbindLockDevice(uid, lid, pwd); }
    default void updateDeviceStatus(String devId) { dismissLockAlarm(devId); }

    default String startCall(String uid, Surface surface, boolean useOnlyVoice) { return startCallWithSurface(uid, surface, useOnlyVoice); }
    default String openCall(String uid, SurfaceView view, Drawable drawable, boolean useOnlyVoice) { return startCallWithView(uid, view, drawable, useOnlyVoice); }
    default void hangUp(String callId) { hangup(callId); }
    default void endCall(String callId) { hangup(callId); }
    default void closeCall(String callId) { hangup(callId); }
    /**
     * Speaker, talk and record flags go through routeVideo; listen, audio-play and mic flags go
     * through routeAudio.
     */
    default void setSpeakerEnabled(boolean on, String callId) { routeVideo(on, callId); }
    default void setListenEnabled(boolean on, String callId) { routeAudio(on, callId); }
    /**
     * Mute means off, so the flag is negated: setSpeakerMute(true, id) calls routeAudio(false,
     * id).
     */
    default void setSpeakerMute(boolean on, String callId) { routeAudio(!on, callId); }
    default void setAudioPlayEnabled(boolean on, String callId) { routeAudio(on, callId); }
    default void setMicEnabled(boolean on, String callId) { routeAudio(on, callId); }
    default void setTalkEnabled(boolean on, String callId) { routeVideo(on, callId); }
    /**
     * setMicMute uses the same negation, on the video route.
     */
    default void setMicMute(boolean on, String callId) { routeVideo(!on, callId); }
    default void setAudioRecordEnabled(boolean on, String callId) { routeVideo(on, callId); }
    /**
     * Width, height and path reach setCallQuality as speedLevel, qualityLevel and uid.
     */
    default void captureSnapshot(int width, int height, String path) { setCallQuality(width, height, path); }

    /**
     * Preview and call images both use getBuddyUrl, while alarm images use getPhotoUrl. Each URL
     * is returned unchanged.
     */
    default URL getPreviewUrl(String id, String bid) { return getBuddyUrl(id, bid); }
    default URL getCallImageUrl(String id, String key) { return getBuddyUrl(id, key); }
    default URL getAlarmImageUrl(String id, String key) { return getPhotoUrl(id, key); }
    default URL buildQueryUrl(String name, String code, String type) { return buildDeviceUrl(name, code, type); }
    default URL buildEmailUrl(String email, String code, String type) { return buildDeviceUrl(email, code, type); }
    /**
     * Account and password go to getLogUrl as userId and domainId.
     */
    default URL buildVerifyUrl(String account, String pwd) { return getLogUrl(account, pwd); }
    default URL getCaptchaUrl() { return getServerUrl(); }
    default URL getVerifyCodeUrl() { return getUploadUrl(); }
    default URL getRegisterUrl() { return getConfigUrl(); }
    default URL getMallUrl() { return getCdnUrl(); }
    default URL buildSendUrl() { return getLogUploadUrl(); }
    /**
     * Returns the check URL, as a URL rather than a string.
     */
    default URL getDeviceId() { return getCheckUrl(); }
}
