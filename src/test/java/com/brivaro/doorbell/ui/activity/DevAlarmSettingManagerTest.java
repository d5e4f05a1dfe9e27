package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceAlarmSettings;
import com.brivaro.doorbell.ui.activity.service.AlarmSettingsDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DevAlarmSettingManagerTest extends DeviceTestBase {
    private DevAlarmSettingManager open() {
        return Robolectric.buildActivity(DevAlarmSettingManager.class,
                new Intent(app, DevAlarmSettingManager.class).putExtra("bid", bell.bid).putExtra("type", 5)).setup().get();
    }

    @Test
    public void settingsAreReadFromTheDoorbellAndTheSavedOnesAreStoredAndShownOnReopening() throws Exception {
        bell.role = 5;
        bell.settings.put("sense_sensitivity", 1);
        login();
        DevAlarmSettingManager activity = open();
        sentToBell("alarm_get");
        TextView sensitivity = (TextView) activity.findViewById(R.id.sense_sensitivity_value);
        waitFor(() -> activity.getString(R.string.sensitivity_middle).equals(sensitivity.getText().toString()));
        assertEquals("1 s", ((TextView) activity.findViewById(R.id.sense_time_value)).getText().toString());
        assertEquals("3 times", ((TextView) activity.findViewById(R.id.ccapture_value)).getText().toString());

        activity.findViewById(R.id.sense_sensitivity_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevAlarmSettingActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("devAlarmSetttingValuesFlag", -1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("devAlarmSetttingValues", "2"));
        activity.findViewById(R.id.set_saving).performClick();

        JSONObject set = sentToBell("alarm_set");
        assertEquals(2, set.getInt("sense_sensitivity"));
        waitFor(activity::isFinishing);
        assertEquals(2, bell.settings.getInt("sense_sensitivity"));
        AlarmSettingsDao dao = new AlarmSettingsDao(app);
        dao.open();
        DeviceAlarmSettings stored = dao.queryByBid(bell.bid);
        dao.close();
        assertEquals("2", stored.getSenseSensitivity());
        assertEquals(set.getInt("capture_num"), stored.getContinuousCapture());
        assertEquals(activity.getString(R.string.sensitivity_low),
                ((TextView) open().findViewById(R.id.sense_sensitivity_value)).getText().toString());
    }
}
