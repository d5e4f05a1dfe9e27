/*
 * Exercises the doorbell details screen against the stub server and doorbell. Each test starts
 * from a doorbell of role 5 with wifi level 2, firmware 1032 and battery 55, logs in and builds
 * the screen for it. Rows are clicked and any confirm dialog accepted, then the test checks what
 * the doorbell or server received, what the local stores hold and what the screen shows. Dialogs
 * are reached through ShadowDialog's latest dialog or DialogTool.currentDialog. Screens opened for
 * a result get their result delivered back by hand.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DoorBellDetailsActivityTest extends DeviceTestBase {
    /**
     * Built in open(); the Wi-Fi test rebuilds it after changing the doorbell's type.
     */
    private DoorBellDetailsActivity activity;

    @Before
    public void open() throws Exception {
        bell.role = 5;
        bell.settings.put("wifi_level", 2).put("version", 1032).put("battery", 55);
        // Login runs first and waits until the doorbell's details are stored, so the screen finds
        // them when it is built.
        login();
        activity = Robolectric.buildActivity(DoorBellDetailsActivity.class,
                new Intent(app, DoorBellDetailsActivity.class).putExtra("bid", bell.bid)).setup().get();
    }

    @Test
    public void theDoorbellsOwnInfoIsShown() {
        ImageView wifi = (ImageView) activity.findViewById(R.id.device_type_image);
        assertEquals(R.drawable.blankets_003, shadowOf(wifi.getBackground()).getCreatedFromResId());
        // Version 1032 is shown as "1.0.32", after the firmware label.
        assertEquals(activity.getString(R.string.label_firmware_version) + " 1.0.32",
                ((TextView) activity.findViewById(R.id.firmware_version_txt)).getText().toString());
        // Battery 55 is stored in the details as the string "55".
        assertEquals("55", details().getBatteryLevel());
    }

    /**
     * Types a name into the rename dialog and presses OK; any refusal shows up as the latest toast
     * right after.
     */
    private void rename(String name) {
        activity.findViewById(R.id.device_name_txt_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_name_edit)).setText(name);
        dialog.findViewById(R.id.btn_positive).performClick();
    }


    // The name on the row of a new alarm that the server tells of after this.
    private String nickOnNextAlarm() {
        // A newalm push for alarm A1; the nick on the stored alarm shows which name the phone
        // holds for the doorbell at that moment.
        server.push("alice", IcvssServer.json("method", "newalm", "bid", bell.bid, "aid", "A1", "time", 1700000000000L, "type", 3));
        // broadcast looks at every broadcast sent so far in the test, so a second call in the same
        // test would return at once on the first alarm's broadcast.
        waitFor(() -> broadcast("New_AlarmInfo") != null);
        DevAlarmInfoDao alarms = new DevAlarmInfoDao(app);
        alarms.open();
        String nick = alarms.queryLatest("alice", bell.bid).getNick();
        alarms.close();
        return nick;
    }

    @Test
    public void renameReachesTheServerAndIsStored() {
        rename("porch");

        TextView name = (TextView) activity.findViewById(R.id.device_name_txt);
        waitFor(() -> "porch".equals(name.getText().toString()));
        // bell.nick is the stub doorbell's name on the server side, so this confirms the rename
        // reached the server.
        assertEquals("porch", bell.nick);
        BuddyInfoDao dao = new BuddyInfoDao(app);
        dao.open();
        assertEquals("porch", dao.findByBidAndUserName(bell.bid, "alice").getNick());
        dao.close();
        assertEquals("porch", nickOnNextAlarm());
    }

    @Test
    public void aNameTheAccountAlreadyUsesIsRefused() {
        BuddyInfo other = new BuddyInfo();
        other.setBid("b-other");
        other.setNick("garage");
        other.setUserName("alice");
        BuddyInfoDao dao = new BuddyInfoDao(app);
        dao.open();
        // A second doorbell of alice's named garage, saved only in the local store, so the refusal
        // comes from local data.
        dao.save(other);
        dao.close();

        rename("garage");

        assertEquals(activity.getString(R.string.BuddyAddWifiConfigActivity_rename_same_name), ShadowToast.getTextOfLatestToast());
        // last returns null when no message with that method was received, so no setnick left the
        // phone.
        assertNull(last(server.received, "setnick"));
    }

    @Test
    public void namesTooLongOrWithPunctuationAreRefused() {
        // "elevenchars" has 11 characters and is refused for length; "door#1" is short enough but
        // contains #.
        rename("elevenchars");
        assertEquals(activity.getString(R.string.device_name_limit), ShadowToast.getTextOfLatestToast());
        rename("door#1");
        assertEquals(activity.getString(R.string.device_name_limit_common_char), ShadowToast.getTextOfLatestToast());
        assertNull(last(server.received, "setnick"));
    }

    @Test
    public void theLightSwitchReachesTheDoorbell() throws Exception {
        activity.findViewById(R.id.motion_detect_switch_layout).performClick();

        // sentToBell waits for the message; the checkbox and the stored light value are then
        // checked to follow it.
        assertEquals(1, sentToBell("db_light_enable").getInt("enable"));
        CheckBox light = (CheckBox) activity.findViewById(R.id.motion_detect_checkbox);
        waitFor(light::isChecked);
        assertEquals(1, details().getDbLight());
    }

    @Test
    public void alarmNotificationsCanBeTurnedOff() throws Exception {
        activity.findViewById(R.id.notify_layout).performClick();

        assertEquals(0, sentToBell("alarm_enable").getInt("enable"));
        CheckBox notify = (CheckBox) activity.findViewById(R.id.notify_checkbox);
        waitFor(() -> !notify.isChecked());
        assertEquals(0, details().getAlarm());
    }

    @Test
    public void theMuteScheduleIsKeptOnThePhone() {
        activity.findViewById(R.id.switch_layout).performClick();

        // Turning muting on shows the time range, stores 1 and starts from the weekdays Mon to
        // Fri.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_range_layout).getVisibility());
        assertEquals(1, details().getMuteNotifications());
        assertEquals("Mon,Tue,Wed,Thu,Fri", ((TextView) activity.findViewById(R.id.week_days_txt)).getText().toString());

        activity.findViewById(R.id.alarm_list_layout).performClick();
        ListView days = (ListView) DialogTool.currentDialog.findViewById(R.id.listview);
        // A ListView in a dialog gets no layout pass here, so its rows are created by hand before
        // row 0 can be clicked.
        shadowOf(days).populateItems();
        days.performItemClick(days.getChildAt(0), 0, 0);
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        // Row 0 is Sunday. Days are stored as indexes with Sunday as 0, so adding it to Mon to Fri
        // gives "0,1,2,3,4,5,", with a comma after each index.
        assertEquals("0,1,2,3,4,5,", details().getMuteSettingWeek());
        assertEquals("Sun,Mon,Tue,Wed,Thu,Fri", ((TextView) activity.findViewById(R.id.week_days_txt)).getText().toString());

        for (int row : new int[] {R.id.start_time_layout, R.id.end_time_layout}) {
            activity.findViewById(row).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The start row gets 21:30 and the end row 6:30, which is stored zero-padded as
            // "06:30".
            picker.updateTime(row == R.id.start_time_layout ? 21 : 6, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("21:30", details().getMuteSettingStartTime());
        assertEquals("06:30", details().getMuteSettingEndTime());
    }

    @Test
    public void theWifiRowOfATypeThreeDoorbellChangesItsWifiAndShowsIt() {
        // pushType changes the doorbell to type 3 through a status push. The screen from open()
        // was built while the type was 5, so it is rebuilt to read the new type.
        pushType(3);
        activity = Robolectric.buildActivity(DoorBellDetailsActivity.class,
                new Intent(app, DoorBellDetailsActivity.class).putExtra("bid", bell.bid)).setup().get();
        activity.findViewById(R.id.wifi_param_layout).performClick();
        Intent wifi = shadowOf(activity).getNextStartedActivityForResult().intent;
        InputWifiInfoActivity input = open(InputWifiInfoActivity.class, wifi);
        ((EditText) input.findViewById(R.id.edit_ssid)).setText("garden");
        ((EditText) input.findViewById(R.id.edit_wifiPwd)).setText("pw654321");
        input.findViewById(R.id.btn_submit).performClick();

        waitFor(input::isFinishing);
        assertEquals("garden", bell.settings.optString("ssid"));
        // The Wi-Fi screen's result goes back to the details screen, which then shows the new SSID
        // in the model row.
        shadowOf(activity).receiveResult(wifi, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("garden", ((TextView) activity.findViewById(R.id.device_model_txt)).getText().toString());
    }

    @Test
    public void rowsOpenAlarmSettingsAndSubDevices() {
        activity.findViewById(R.id.device_alarm_layout).performClick();
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevAlarmSettingManager.class.getName(), alarm.getComponent().getClassName());
        assertEquals(bell.bid, alarm.getStringExtra("bid"));
        // type carries the doorbell's type, 5 here as set in open().
        assertEquals(5, alarm.getIntExtra("type", 0));
        activity.findViewById(R.id.add_433_layout).performClick();
        Intent sensors = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add433DeviceActivity.class.getName(), sensors.getComponent().getClassName());
        assertEquals(bell.bid, sensors.getStringExtra("bid"));

    }

    @Test
    public void theRingChosenOnItsScreenIsSetOnTheDoorbellAndShown() throws Exception {
        activity.findViewById(R.id.alarm_setting_layout).performClick();
        Intent ring = shadowOf(activity).getNextStartedActivityForResult().intent;
        DevAlarmSettingActivity choice = open(DevAlarmSettingActivity.class, ring);
        ((ListView) choice.findViewById(R.id.lv_dev_alarm_setting)).performItemClick(null, 2, 2);

        waitFor(choice::isFinishing);
        assertEquals(2, bell.settings.getInt("doorbell_ring"));
        assertEquals(2, details().getDoorbellRing());
        shadowOf(activity).receiveResult(ring, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals(activity.getResources().getStringArray(R.array.alarm_setting_txt)[2],
                ((TextView) activity.findViewById(R.id.alarm_setting_txt)).getText().toString());
    }

    @Test
    public void unbindRemovesTheDoorbellFromTheAccountAndARefusedOneKeepsIt() {
        // the server holds the doorbell on the account no more, so it refuses
        server.accounts.get("alice").devices.remove(bell.uid);
        // The first attempt is refused, and the doorbell stays stored: the next alarm still
        // carries its nick "front door".
        activity.findViewById(R.id.unbind_device_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> broadcast("delBuddy") != null);
        assertEquals("front door", nickOnNextAlarm());

        // With the doorbell back on the account the unbind succeeds: the screen closes, the server
        // drops it and the local row is gone.
        server.accounts.get("alice").devices.add(bell.uid);
        activity.findViewById(R.id.unbind_device_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        // Waits on finishing rather than on delBuddy, which the first attempt already broadcast.
        waitFor(activity::isFinishing);
        assertFalse(server.accounts.get("alice").devices.contains(bell.uid));
        BuddyInfoDao dao = new BuddyInfoDao(app);
        dao.open();
        assertNull(dao.findByBidAndUserName(bell.bid, "alice"));
        dao.close();
    }

    @Test
    public void restartAsksTheDoorbell() {
        activity.findViewById(R.id.reset_device_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();

        sentToBell("restart_device");
        // Waits until pendingAction reaches 4, then checks the dialog's message; its OK button
        // closes the screen.
        waitFor(() -> activity.pendingAction == 4);
        assertEquals(activity.getString(R.string.jpush_cancel_msg), message());
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String message() {
        return ((TextView) DialogTool.currentDialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void upgradeAsksTheDoorbellWhichAnswersWhetherTheServerHasNewerFirmware() {
        TextView status = (TextView) activity.findViewById(R.id.connection_status_txt);
        TextView upgrade = (TextView) activity.findViewById(R.id.connection_status_txt2);
        // With 1032, the doorbell's own version, the screen says it is newest and hides the
        // upgrade text; with 1050 it shows can_upgrade. Both passes run on the same screen, so the
        // second must replace what the first showed.
        for (int latest : new int[] {1032, 1050}) { // the doorbell's own version, then a newer one
            server.firmware = latest;
            activity.findViewById(R.id.temp_layout).performClick();
            DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
            waitFor(() -> latest == 1032 ? activity.getString(R.string.device_newest).equals(status.getText().toString())
                    && !upgrade.isShown() : activity.getString(R.string.can_upgrade).equals(upgrade.getText().toString()) && upgrade.isShown());
        }
    }

    @Test
    public void theDoorbellIsAskedToUploadItsLog() throws Exception {
        activity.findViewById(R.id.delete_device_layout).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();

        // The delete_device_layout row asks the doorbell to upload its log with count 5, then
        // shows the upload tip toast.
        assertEquals(5, sentToBell("upload_log").getInt("count"));
        assertEquals(activity.getString(R.string.upload_log_tip), ShadowToast.getTextOfLatestToast());
    }
}
