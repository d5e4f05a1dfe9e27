package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.DeviceAlarmSettings;
import com.brivaro.icvss.util.Logger;

class AlarmSettingReceiver extends BroadcastReceiver {
    final DevAlarmSettingManager manager;

    AlarmSettingReceiver(DevAlarmSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A result arriving after the timeout fired (timeoutPending is false) is ignored. Clearing
        // the flag makes any later duplicate be ignored too.
        if (!manager.timeoutPending) {
            Logger.error("", " setALarmSetting onReceive reqTimeout ");
            return;
        }
        manager.timeoutPending = false;

        String action = intent.getAction();
        if (action.equals("getAlarmSetting")) {
            manager.loadAlarmSetting();
        } else if (action.equals("setAlarmSetting")) {
            // A null result means the set failed. On success the settings are saved for this uid
            // and the screen closes.
            DeviceAlarmSettings deviceAlarmSettings = (DeviceAlarmSettings) intent
                    .getSerializableExtra("setAlarmSettingResult");

            manager.hideLoading();

            if (deviceAlarmSettings == null) {
                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_failure));
            } else {
                manager.alarmSettingStore.open();
                manager.alarmSettingStore.saveAlarmSettings(deviceAlarmSettings, manager.uid);
                manager.alarmSettingStore.close();

                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_success));
                manager.finish();
            }
        } else if (action.equals("setAlarmStatus")) {
            manager.hideLoading();
            boolean isSuccess = intent.getBooleanExtra("getAlarmResult", false);

            if (isSuccess) {
                // The switch is toggled only after the device confirms. Its new checked state then
                // gives the stored status: checked is 1, unchecked is 0.
                manager.alarmSwitch.toggle();
                int alarmSetting = manager.alarmSwitch.isChecked() ? 1 : 0;
                manager.alarmStatusStore.open();
                manager.alarmStatusStore.updateAlarmStatus(alarmSetting, manager.uid);
                manager.alarmStatusStore.close();

                manager.alarmViewUpdater.refreshAlarmViews(
                    alarmSetting, manager.focusView, manager.startTimeText, manager.endTimeText, manager.stateLayout, manager.weekText, manager.repeatText, manager.durationText, manager.statusText);

                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_success));
            } else {
                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_failure));
            }
        }
    }
}
