/*
 * Checks the round trip of the doorbell alarm settings screen. Values read from the doorbell are
 * shown, and a sensitivity picked on the picker screen is sent to the doorbell on save. That value
 * is stored locally and shown again when the screen is reopened.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceAlarmSettings;
import com.brivaro.doorbell.ui.activity.service.AlarmSettingsDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DevAlarmSettingManagerTest extends DeviceTestBase {
    /**
     * Opens the screen for this doorbell with type 5, the same value the test gives bell.role.
     */
    private DevAlarmSettingManager open() {
        return Robolectric.buildActivity(DevAlarmSettingManager.class,
                new Intent(app, DevAlarmSettingManager.class).putExtra("bid", bell.bid).putExtra("type", 5)).setup().get();
    }

    @Test
    public void settingsAreReadFromTheDoorbellAndTheSavedOnesAreStoredAndShownOnReopening() throws Exception {
        bell.role = 5;
        bell.settings.put("capture_num", 4);
        login();
        DevAlarmSettingManager activity = open();
        // The screen asks the doorbell for its settings with alarm_get, and the fields fill in
        // once that exchange completes.
        sentToBell("alarm_get");
        TextView captures = (TextView) activity.findViewById(R.id.ccapture_value);
        waitFor(() -> "4 times".equals(captures.getText().toString()));
        assertEquals("1 s", ((TextView) activity.findViewById(R.id.sense_time_value)).getText().toString());

        activity.findViewById(R.id.sense_sensitivity_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        DevAlarmSettingActivity choice = open(DevAlarmSettingActivity.class, picker);
        ((ListView) choice.findViewById(R.id.lv_dev_alarm_setting)).performItemClick(null, 0, 0); // Medium; the doorbell holds Low
        // The picker's result is delivered by hand, since Robolectric does not pass it back to the
        // waiting screen on its own.
        shadowOf(activity).receiveResult(picker, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        activity.findViewById(R.id.set_saving).performClick();

        JSONObject set = sentToBell("alarm_set");
        waitFor(activity::isFinishing);
        // Row 0 goes out as sense_sensitivity 1, is stored as the string "1" and is shown as the
        // middle-sensitivity label on reopening.
        assertEquals(1, set.getInt("sense_sensitivity"));
        AlarmSettingsDao dao = new AlarmSettingsDao(app);
        dao.open();
        DeviceAlarmSettings stored = dao.queryByBid(bell.bid);
        dao.close();
        assertEquals("1", stored.getSenseSensitivity());
        // Compares the stored capture count with what alarm_set carried, not with a fixed number.
        assertEquals(set.getInt("capture_num"), stored.getContinuousCapture());
        assertEquals(activity.getString(R.string.sensitivity_middle),
                ((TextView) open().findViewById(R.id.sense_sensitivity_value)).getText().toString());
    }
}
