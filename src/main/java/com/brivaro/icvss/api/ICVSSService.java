/*
 * Declares the call, device, lock, account and server-URL operations the client core offers. The
 * core that ClientFactory returns is an ImageUrlResolver, which adds the app's own names as
 * default methods that forward here. Since those forwards pass arguments by position, the
 * parameter names here decide where each app value lands.
 */
package com.brivaro.icvss.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.icvss.core.module.buddy.Buddy;

import java.net.URL;

// The core as the service interface offers it.
public interface ICVSSService {
    /**
     * ImageUrlResolver's startCall returns this string unchanged, and its hangUp, endCall and
     * closeCall hand their callId to hangup.
     */
    String startCallWithSurface(String uid, Surface surface, boolean useOnlyVoice);
    String startCallWithView(String uid, SurfaceView view, Drawable drawable, boolean useOnlyVoice);
    /**
     * ImageUrlResolver's buildQueryUrl and buildEmailUrl both come here, passing their three
     * strings in order.
     */
    URL buildDeviceUrl(String areaCode, String locale, String phoneNum);
    void setCallQuality(int speedLevel, int qualityLevel, String uid);
    void initContext(Context context);
    void addBuddy(Context context, String area, String phone);
    void addBuddyDetailed(Context context, String area, String phone, String mail, int type);
    void deleteBuddy(String uid);
    void setBuddyStatus(String uid, int status);
    /**
     * ImageUrlResolver's setAlarmSetting passes its six ints here in the same order.
     */
    void setAlarmSettings(String uid, int alarmSensitivity, int alarmSensitivityLevel,
                          int captureType, int capturePictureNum, int picSensitive, int cameraBright);
    /**
     * requestAlarmList reaches this with offset, limit and type as the last three ints.
     */
    void queueAlarm(String uid, long start, long end, int type, int num, int ppi);
    void setBuddyNickname(String nickname, String uid);
    void sendDoorbellSetting(String uid, String deviceId, int type, String name);
    void sendLockCommand(String uid, String deviceId, int type, String[] prms);
    void queueLockAlarm(String uid, String deviceId, long start, long end, int num, int ppi);
    void sendAlarmRecords(String uid, String[] Ids, int type);
    /**
     * The mute setters in ImageUrlResolver call routeAudio and routeVideo with the flag negated.
     */
    void routeAudio(boolean enable, String uid);
    boolean isOnline();
    URL getBuddyUrl(String userId, String domainId);
    void disconnect();
    void cancelDeviceCall(String uid);
    void updateDeviceState(String uid, int state);
    void sendLockCommandList(String uid, String deviceId, int type, String[] prms);
    void queueLockAlarmRecord(String uid, String deviceId, long start, long end, int num, int ppi);
    /**
     * openLock and openZigbeeLock both arrive here with uid, lock id and password.
     */
    void unbindLockDevice(String background, String lockID, String deviceId);
    void sendAlarmRecordsList(String uid, String[] list, int num);
    void routeVideo(boolean enable, String uid);
    URL getPhotoUrl(String userId, String domainId);
    void resetBuddyList();
    void enableDevice(String uid);
    void setDeviceVolume(String uid, int volume);
    void updateDeviceSetting(String uid, String ssid, String pass);
    URL getServerUrl();
    URL getLogUrl(String userId, String domainId);
    void hangup(String uid);
    void setDeviceSwitch(String uid, int state);
    URL getCdnUrl();
    URL getFileUrl(String userId, String domainId);
    void disableDevice(String uid);
    URL getUploadUrl();
    void requestDeviceInfo(String uid);
    void setDeviceName(String uid, String deviceId);
    URL getLogUploadUrl();
    void requestDeviceStatus(String uid);
    /**
     * ImageUrlResolver's changePassword calls this, with the old password as nickname and the new
     * one as areaCode.
     */
    void setBuddyNick(String nickname, String areaCode);
    Buddy findBuddy(String userId);
    URL getCheckUrl();
    URL getUpdateUrl();
    void logoutBuddy(String uid);
    /**
     * Backs getToken in ImageUrlResolver.
     */
    String getBuddyToken();
    void dismissLockAlarm(String lockId);
    void refreshBuddies();
    void stopDeviceAlarm(String uid);
    URL getConfigUrl();
    void resumeDeviceAlarm(String uid);
}
