/*
 * Handles JPush broadcasts. Every intent's extras are logged. Custom messages are parsed as JSON
 * to pick a device bid; unless that device is muted, the screen is woken if it is off and the raw
 * JSON is forwarded to DoorBellService. onReceive must store the context and create the release
 * handler first, because lookupDeviceName builds its preferences and DAO from that context and
 * notifyMessage posts its wake lock to that handler. The DAO and preferences are created lazily
 * and then reused by the same receiver instance.
 */
package com.brivaro.doorbell.ui.broadcast;

import org.apache.commons.lang3.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import cn.jpush.android.api.JPushInterface;

import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.util.Logger;

import org.json.JSONObject;

/**
 * 极光推送信息接收者 自定义接收器
 *
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive; lookupDeviceName and WakeLockReleaseHandler read it.
     */
    Context context;

    public JpushReceiver() {
    }

    // 打印所有的 extras 里面的数据，返回字符串
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id is read as an int and the connection flag as a boolean; every other
        // key is read as a string, so a non-string value prints as null.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 响铃通知提示
     */
    private void notifyMessage(String deviceId, Context context, String msg) {
        // A null id, or a device the service reports as inside its mute scope, only gets a log
        // line: no wake-up and no forwarding.
        if (deviceId == null || DoorBellService.getServiceInstance().isInMuteScope(deviceId)) {
            Logger.print("JPush", " Jpush Receiver isMuteNotification start... bid: ", deviceId);

        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (!pm.isScreenOn()) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The release
                // is queued on releaseHandler instead of done inline, so the lock stays held until
                // that handler's looper processes the message.
                PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP), "bright");// 得到锁
                wl.acquire();
                releaseHandler.sendMessage(releaseHandler.obtainMessage(0, wl)); //点亮屏幕
                Logger.print("JPush", " test_ho_8 JpushReceiver Message 唤醒系统...");
            }

            // Forwarded for every non-muted bid, whether or not the screen was off.
            DoorBellService.getServiceInstance().onJpushMessage(msg, deviceId);
        }

    }

    // 根据 uid 和当前登录用户名查找设备 bid
    public String lookupDeviceName(String uid) {
        // Stays null when no user name is stored or when no BuddyInfo matches this uid for that
        // user.
        String devid = null;
        if (userPreferences == null) {
            userPreferences = new UserPrefs(context);
        }
        String username = userPreferences.getString("userName");

        if (deviceManager == null) {
            deviceManager = new BuddyInfoDao(context);
        }
        if (StringUtils.isNotEmpty(username)) {
            // The DAO is opened only around the single lookup and closed before the result is
            // checked.
            deviceManager.open();
            BuddyInfo buddyInfo = deviceManager.findByUidAndUserName(uid, username);
            deviceManager.close();
            if (buddyInfo != null) {
                devid = buddyInfo.getBid();
            }
        }
        return devid;
    }

    BuddyInfoDao deviceManager;
    UserPrefs userPreferences;
    WakeLockReleaseHandler releaseHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.print("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        this.context = context;
        // A fresh handler for each broadcast, bound to the looper of the thread running onReceive;
        // notifyMessage posts its wake locks here.
        releaseHandler = new WakeLockReleaseHandler(this);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.print("JPush", "[MyReceiver] message: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
            String msgJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.print("JPush", "[MyReceiver] extra: ", msgJson);

            try {
                JSONObject messageJson = new JSONObject(msgJson);
                // optString gives an empty string for a missing key, so devBid defaults to the
                // "devid" field. "ring" replaces it with the uid lookup, which may be null, and
                // "newalm" uses the "bid" field; the other listed methods keep "devid". For
                // example, {"method":"ring","uid":"u7"} resolves to the bid stored for u7 under
                // the logged-in user.
                String method = messageJson.optString("method");
                String devBid = messageJson.optString("devid");
                if (method.equals("ring")) {
                    String uid = messageJson.optString("uid");
                    devBid = lookupDeviceName(uid);
                } else if (method.equals("newalm")) {
                    devBid = messageJson.optString("bid");
                } else if (method.equals("battery_low")) {
                } else if (method.equals("new_lockmsg")) {
                } else if (method.equals("new_lockalarm")) {
                }

                // 通知提示
                if (StringUtils.isNotEmpty(devBid)) {
                    // isNotEmpty rejects both a null from a failed lookup and an empty string from
                    // a missing key.
                    notifyMessage(devBid, context, msgJson);
                } else {
                    Logger.error("JPush", "JPushInterface.ACTION_MESSAGE_RECEIVED devBid is null--------------->");

                }
            } catch (Exception e) {
                // Any parse or lookup failure ends here with a printed stack trace and no
                // notification.
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.print("JPush", "[MyReceiver] Notify: ");
            Logger.print("JPush",
                    "[MyReceiver] 接收到推送下来的通知的ID: ", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.print("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.print("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
