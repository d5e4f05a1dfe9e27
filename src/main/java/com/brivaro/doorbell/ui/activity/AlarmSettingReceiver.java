/*
 * Handles the broadcasts that answer alarm-setting requests, working on the shared
 * DevAlarmSettingManager. getAlarmSetting reloads the settings. setAlarmSetting stores the
 * returned DeviceAlarmSettings under manager.bid and closes the screen. setAlarmStatus flips the
 * alarm switch, saves it and updates its dependent views. Each reply is honoured only while
 * manager.timeoutPending is true.
 */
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
        // A reply that arrives after the flag was cleared, e.g. by a timeout or an earlier reply,
        // is only logged and dropped.
        if (!manager.timeoutPending) {
            Logger.error("", " setALarmSetting onReceive reqTimeout ");
            return;
        }
        // Clearing the flag here means a second broadcast for the same request is ignored until
        // the flag is set again.
        manager.timeoutPending = false;

        String action = intent.getAction();
        if (action.equals("getAlarmSetting")) {
            manager.loadSettings();
        } else if (action.equals("setAlarmSetting")) {
            // A null result means the set failed. On success the settings are saved for this bid
            // and the screen closes.
            DeviceAlarmSettings deviceAlarmSettings = (DeviceAlarmSettings) intent
                    .getSerializableExtra("setAlarmSettingResult");

            manager.hideLoading();

            if (deviceAlarmSettings == null) {
                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_failure));
            } else {
                // The DAO is opened, written and closed around this one save, so it is not held
                // open between replies.
                manager.alarmSettingsDao.open();
                manager.alarmSettingsDao.save(deviceAlarmSettings, manager.bid);
                manager.alarmSettingsDao.close();

                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_success));
                manager.finish();
            }
        } else if (action.equals("setAlarmStatus")) {
            manager.hideLoading();
            // A missing extra counts as failure because the default is false.
            boolean isSuccess = intent.getBooleanExtra("getAlarmResult", false);

            if (isSuccess) {
                // The checkbox is toggled only after success is reported, so it changes only on a
                // confirmed reply. Its new checked state is then saved as 1 or 0 and drives which
                // alarm views are shown.
                manager.alarmCheckBox.toggle();
                int alarmSetting = manager.alarmCheckBox.isChecked() ? 1 : 0;
                manager.deviceDetailsDao.open();
                manager.deviceDetailsDao.updateAlarm(alarmSetting, manager.bid);
                manager.deviceDetailsDao.close();

                manager.addDeviceTools.updateAlarmViews(
                    alarmSetting, manager.alarmIcon, manager.senseTimeLayout, manager.sensitivityLayout, manager.volumeLayout, manager.pirModeLayout, manager.ringtoneLayout, manager.senseSeekBar, manager.saveButton);

                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_success));
            } else {
                Logger.showToast(
                    context, context.getString(R.string.set_alarm_setting_failure));
            }
        }
    }
}
