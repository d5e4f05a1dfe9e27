package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DevAlarmSettingManagerTest extends DeviceTestBase {
    @Test
    public void settingsAreReadFromTheDoorbellChangedAndSaved() throws Exception {
        login();
        storeDevice(5);
        DevAlarmSettingManager activity = Robolectric.buildActivity(DevAlarmSettingManager.class,
                new Intent(app, DevAlarmSettingManager.class).putExtra("bid", bell.bid).putExtra("type", 5)).setup().get();
        sentToBell("alarm_get");
        TextView sensitivity = (TextView) activity.findViewById(R.id.sense_sensitivity_value);
        waitFor(() -> activity.getString(R.string.sensitivity_low).equals(sensitivity.getText().toString()));

        activity.findViewById(R.id.sense_sensitivity_layout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevAlarmSettingActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("devAlarmSetttingValuesFlag", -1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("devAlarmSetttingValues", "1"));
        assertEquals(activity.getString(R.string.sensitivity_middle), sensitivity.getText().toString());

        activity.findViewById(R.id.set_saving).performClick();

        JSONObject set = sentToBell("alarm_set");
        assertEquals(1, set.getInt("sense_sensitivity"));
        assertEquals(5, set.getInt("volume"));
        waitFor(activity::isFinishing);
        assertEquals(1, bell.settings.getInt("sense_sensitivity"));
    }
}
