/*
 * Tests the doorbell service's session with the test server. This covers logging in with the
 * stored account once the network is up, keeping the device list and unread-alarm flags, and
 * turning status pushes into refresh broadcasts. It also covers logging in again after the
 * connection drops, paging alarms, routing audio on headset plug, noting locale changes, and
 * logging out after ten seconds in the background. Each test brings the network up or sends a
 * broadcast, then waits or advances the main looper's clock. It reads the result from the
 * service's broadcasts, the local database through its DAOs, preferences, or what the server
 * received.
 */
package com.brivaro.doorbell.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.ui.activity.DeviceTestBase;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.IcvssServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class DoorBellServiceTest extends DeviceTestBase {

    @Test
    public void logsInWithTheStoredAccountAndKeepsTheDeviceList() {
        networkUp();
        // The login broadcast must carry code 4000; getIntExtra's default of 0 would mean the
        // extra was absent.
        assertEquals(4000, broadcast("login").getIntExtra("code", 0));
        waitFor(() -> storedBell() != null);
        assertEquals("front door", storedBell().getNick());
        assertEquals("DB01", storedBell().getUid());
        assertTrue(broadcast("deviceListRefresh") != null);
        // No alarms are queued in this test, so the unread flag stored for the doorbell and user
        // stays 0.
        AlarmUnreadTagDao tags = new AlarmUnreadTagDao(app);
        tags.open();
        AlarmUnreadTag tag = tags.findByBidAndUserName(bell.bid, "alice");
        tags.close();
        assertEquals(0, tag.getAlarmFlag());
    }

    @Test
    public void aDeviceListWithNoDoorbellOnlineIsKeptToo() {
        // With the doorbell offline and the device-list reply replaced, the list must still be
        // stored.
        bell.status = 0;
        server.methods.put("bdylist", (p, m) -> p.send(IcvssServer.json("method", "bdylist", "bdylist",
                new JSONArray().put(IcvssServer.json("name", bell.name, "nick", bell.nick, "bid", bell.bid, "role", bell.role)))));
        networkUp();
        waitFor(() -> storedBell() != null);
        assertEquals("front door", storedBell().getNick());
    }

    @Test
    public void noLoginWhileADeviceIsBeingAdded() {
        // With this flag set a connectivity change must not log in: after five seconds of looper
        // time there is no login broadcast and the server has received nothing.
        new UserPrefs(app).putBoolean("logoutAddDevice", true);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(broadcast("login"));
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void devstBecomesDeviceStatusRefresh() {
        networkUp();
        waitFor(() -> storedBell() != null);
        // The status change reaches the service as a devst message, which must be rebroadcast and
        // written to the stored device.
        bell.setStatus(0);
        waitFor(() -> broadcast("deviceStatusRefresh") != null && storedBell().getBuddyStatus() == 0);
    }

    @Test
    public void lostConnectionLogsInAgain() {
        networkUp();
        waitFor(() -> storedBell() != null);
        // Closing the first server-side peer drops the connection.
        server.peers.get(0).close();
        // a second login reaches the server within the retry delay (up to 9 s), the clock a second a step
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.received.stream().filter(m -> "login".equals(m.optString("method"))).count() == 2;
        });
    }

    @Test
    public void moreAlarmsThanOnePageLeaveAWindowToLoadLater() {
        // 25 alarms exceed one page: 20 are stored, the other 5 become a download window with max
        // 5, and the unread flag becomes 1.
        for (int i = 0; i < 25; i++) {
            server.alarms.add(IcvssServer.json("devid", bell.bid, "aid", "a" + i, "time", 1000 + i, "type", 1));
        }
        networkUp();
        waitFor(() -> broadcast("get_unread_alarm") != null);
        DevAlarmDownloadDao windows = new DevAlarmDownloadDao(app);
        windows.open();
        DevAlarmInfoDownLoad window = windows.queryForMax(bell.bid, "alice", 0);
        windows.close();
        assertEquals(5, window.getMax());
        DevAlarmInfoDao alarms = new DevAlarmInfoDao(app);
        alarms.open();
        ArrayList stored = alarms.queryByBidUser("alice", bell.bid);
        alarms.close();
        assertEquals(20, stored.size());
        AlarmUnreadTagDao tags = new AlarmUnreadTagDao(app);
        tags.open();
        assertEquals(1, tags.findByBidAndUserName(bell.bid, "alice").getAlarmFlag());
        tags.close();
    }

    @Test
    public void headsetTakesTheSoundFromTheSpeakerAndALocaleChangeIsNoted() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Headset state 0 is unplugged, so sound goes to the speaker; state 1 is plugged, so the
        // speaker turns off.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new BrivaroPrefs(app).getInt("language_change"));
    }

    @Test
    public void leftForTheBackgroundItLogsOutAfterTenSeconds() {
        networkUp();
        waitFor(() -> storedBell() != null);
        ActivityController<MainFragment> main = Robolectric.buildActivity(MainFragment.class).setup();
        // The shadow reports only this process, marked background, so a foreground check sees the
        // app as hidden once the main screen stops.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        main.pause().stop();
        // Being still logged in after 9 s but not after 10 pins the logout delay between those two
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(DoorBellService.brivaroUser.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(DoorBellService.brivaroUser.isLoggedIn());
    }
}
