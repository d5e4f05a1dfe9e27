/*
 * Feeds push messages to the receiver after a login whose device list names the doorbell porch,
 * then checks what each one leaves behind. Alarm, battery and lock pushes post notices under fixed
 * ids that open the main screen, and with the screen off a wake lock is taken and let go. A ring
 * from a listed doorbell opens the call screen and records the visit. A ring from an unknown
 * device is dropped, a notice inside the mute window is suppressed, and a ring during a phone call
 * is only notified.
 */
package com.brivaro.doorbell.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.ui.activity.InComingCallActivity;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.DeviceTestBase;
import com.brivaro.doorbell.ui.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.Date;

// Pushes arrive as the JPush stand-in delivers them: a MESSAGE_RECEIVED broadcast with the JSON in EXTRA_EXTRA.
public class JpushReceiverTest extends DeviceTestBase {
    private NotificationManager notifications;

    // The device list comes from the server, where the doorbell is named "porch".
    @Before
    public void loggedIn() {
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set before login() so the nick is in place when the list is fetched.
        bell.nick = "porch";
        login();
    }

    // Mute notices of the device from an hour ago to an hour ahead, every day.
    private void muteAroundNow() {
        // H:m writes hours and minutes without leading zeros, so 09:05 becomes 9:5.
        SimpleDateFormat hm = new SimpleDateFormat("H:m");
        DeviceDetails details = new DeviceDetails();
        details.setBid(bell.bid);
        details.setUserName("alice");
        details.setMuteNotifications(1);
        // All seven day numbers are listed so the window applies on any weekday.
        details.setMuteSettingWeek("0,1,2,3,4,5,6");
        details.setMuteSettingStartTime(hm.format(new Date(System.currentTimeMillis() - 3600000)));
        details.setMuteSettingEndTime(hm.format(new Date(System.currentTimeMillis() + 3600000)));
        DeviceDetailsDao dao = new DeviceDetailsDao(app);
        dao.open();
        dao.save(details);
        dao.close();
    }

    @Test
    public void eachNoticeOpensTheMainScreenWhenTapped() throws Exception {
        // Each row holds the method, the key carrying the device id (bid for newalm, devid for the
        // others), and the notification id expected for that kind.
        String[][] kinds = {{"newalm", "bid", "100"}, {"battery_low", "devid", "101"}, {"new_lockmsg", "devid", "102"}, {"new_lockalarm", "devid", "103"}};
        for (String[] kind : kinds) {
            push("{\"method\":\"" + kind[0] + "\",\"" + kind[1] + "\":\"" + bell.bid + "\"}");
            // Sending the content intent is what tapping the notice does, and each notice must
            // start the main screen.
            shadowOf(notifications).getNotification(Integer.parseInt(kind[2])).contentIntent.send();
            assertEquals(MainFragment.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the alarm notice is prefixed with the nick; the two lock notices carry fixed text.
        assertEquals("porch " + app.getString(R.string.tv_content_device_alarm), shadowOf(shadowOf(notifications).getNotification(100)).getContentText().toString());
        assertEquals(app.getString(R.string.jpush_lockmsg), shadowOf(shadowOf(notifications).getNotification(102)).getContentText().toString());
        assertEquals(app.getString(R.string.jpush_lockalarm), shadowOf(shadowOf(notifications).getNotification(103)).getContentText().toString());
    }

    @Test
    public void pushWithTheScreenOffLightsItAndLetsItGo() {
        // With the screen reported off, the push must take the wake lock exactly once and release
        // it by the time push returns.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        push("{\"method\":\"battery_low\",\"devid\":\"" + bell.bid + "\"}");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
    }

    @Test
    public void ringFromADeviceNotInTheListIsDropped() {
        // DB99 matches no listed device, so neither a screen nor a notification may follow.
        push("{\"method\":\"ring\",\"uid\":\"DB99\",\"fid\":\"F1\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noNotificationInsideTheMuteWindow() {
        muteAroundNow();
        push("{\"method\":\"battery_low\",\"devid\":\"" + bell.bid + "\"}");
        // getNotification gives null for an id never posted, so a null here shows the battery
        // notice (101) was suppressed.
        assertNull(shadowOf(notifications).getNotification(101));
    }

    @Test
    public void ringPushOpensTheCallScreenAndKeepsTheVisit() {
        push("{\"method\":\"ring\",\"uid\":\"" + bell.uid + "\",\"fid\":\"F1\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bell.bid, started.getStringExtra("bid"));
        CallHistoryDao rings = new CallHistoryDao(app);
        rings.open();
        // The visit is stored under the user and doorbell with the push's fid and the nick from
        // the device list.
        CallHistory ring = rings.findLatestByUserNameAndBid("alice", bell.bid);
        rings.close();
        assertEquals("F1", ring.getFid());
        assertEquals("porch", ring.getDevNick());
    }

    @Test
    public void ringPushDuringAPhoneCallOnlyNotifies() throws Exception {
        // The phone-state broadcast is delivered before the call state is set to off-hook; with a
        // call in progress the ring must open nothing and post notice 105 instead.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        push("{\"method\":\"ring\",\"uid\":\"" + bell.uid + "\",\"fid\":\"F1\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notice = shadowOf(notifications).getNotification(105);
        assertEquals("porch " + app.getString(R.string.doorbell_button_press), shadowOf(notice).getContentText().toString());
        // Tapping that notice opens the incoming-call screen for the same doorbell.
        notice.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bell.bid, opened.getStringExtra("bid"));
    }
}
