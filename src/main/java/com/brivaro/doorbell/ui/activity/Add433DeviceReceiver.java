/*
 * Reacts to broadcasts for the 433 sensor list screen: delete results, update results (rename or
 * alarm type), plain list refreshes and add results. It works only through the owning activity,
 * reading the request context it stored beforehand (pendingId, newName, pendingIndex, positionKey,
 * bid) and writing accepted results into the local device store. Delete and update results are
 * accepted only while timeoutPending is true, and acceptance clears the flag, so each request is
 * answered at most once. Each local store call is wrapped in openDatabase and closeDatabase.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class Add433DeviceReceiver extends BroadcastReceiver {
    final Add433DeviceActivity activity;

    Add433DeviceReceiver(Add433DeviceActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The loading indicator is hidden before the action is examined, so every broadcast this
        // receiver gets dismisses it, including refreshes and results that are then dropped.
        activity.hideLoading();
        if (action.equals("del_433_device_result")) { //delete 433 deveces
            // A delete result that arrives while timeoutPending is false is ignored. Clearing the
            // flag on acceptance sends a second broadcast for the same request down this path too.
            if (!activity.timeoutPending) {
                return;
            }
            activity.timeoutPending = false;
            String sn = intent.getStringExtra("sn");
            // A missing code extra reads as -1, which takes the failure branch.
            int i = intent.getIntExtra("code", -1);
            if (i == 0) {
                // The position leaves the selection set first. The row is then removed by the sn
                // carried in the broadcast, scoped to the activity's bid.
                if (activity.selectedPositions.contains(activity.positionKey)) {
                    activity.selectedPositions.remove(activity.positionKey);
                }
                activity.alarmDeviceStore.openDatabase();
                boolean bo = activity.alarmDeviceStore.deleteBySn(activity.bid, sn);
                activity.alarmDeviceStore.closeDatabase();
                Logger.warn("Add433DeviceActivity", " deleteBySn bo: ", bo);
                Logger.toast(activity, activity.getString(R.string.sensor_delete_success));
                activity.refreshList();
            } else {
            	Logger.toast(activity, activity.getString(R.string.sensor_delete_failed));
            }
        } else if (action.equals("update_433_device_result")) { //update name or device type
            int j = intent.getIntExtra("code", -1);
            if (!activity.timeoutPending) {
                return;
            }
            activity.timeoutPending = false;
            if (j == 0) {
                // pendingId says what the update was: 0 stores newName and 1 stores pendingIndex
                // as the type. -1 logs an error and skips the refresh. Any other value changes
                // nothing in the store but still refreshes.
                if (activity.pendingId == -1) {
                    Logger.error("Add433DeviceActivity", " update 433DeviceType type is Error !! ");
                } else {
                    String sn = intent.getStringExtra("sn");
                    if (activity.pendingId == 0) {
                        activity.alarmDeviceStore.openDatabase();
                        activity.alarmDeviceStore.updateName(activity.newName, activity.bid, sn);
                        activity.alarmDeviceStore.closeDatabase();
                        Logger.toast(activity, activity.getString(R.string.modify_success));
                    } else if (activity.pendingId == 1) {
                        activity.alarmDeviceStore.openDatabase();
                        activity.alarmDeviceStore.updateType(activity.pendingIndex, activity.bid, sn);
                        activity.alarmDeviceStore.closeDatabase();
                        // pendingIndex 0 reports the alarm as disabled; every other value reports
                        // it as enabled.
                        if (activity.pendingIndex == 0) {
                        	Logger.toast(activity, activity.getString(R.string.sensor_alarm_disabled));
                        } else {
                        	Logger.toast(activity, activity.getString(R.string.sensor_alarm_enabled));
                        }
                    }
                    activity.refreshList();
                }
            } else {
                if (activity.pendingId == 0) {
                	Logger.toast(activity, activity.getString(R.string.rename_failed));
                } else if (activity.pendingId == 1) {
                	Logger.toast(activity, activity.getString(R.string.sensor_alarm_set_failed));
                }
            }
        } else if (action.equals("refresh433Device")) { // refresh 433 device list
            activity.refreshList();
        } else if (action.equals("add_433_device_result")) { //add 433 device
            // Add results are not gated by waitingResult. Panels are hidden
            // before the code is read.
            activity.resetAddState();
            activity.inputPanel.setVisibility(View.GONE);
            activity.loadingPanel.setVisibility(View.GONE);
            int k = intent.getIntExtra("code", -1);
            if (k == 0) { //ok
            	Logger.toast(activity, activity.getString(R.string.sensor_add_success));
                activity.refreshList();
            } else {
                String failText = activity.getString(R.string.sensor_add_failed);
                // mode is set to 2 for every failed add, whatever the code.
                activity.mode = 2;
                // Code 1 shows the detail text with its literal ("%") token swapped for the reason
                // text, and code 2 has its own message. Any other nonzero code, e.g. -1 when the
                // extra is missing, keeps the generic failure text.
                if (k == 1) {
                    failText = activity.getString(R.string.add_device_failed_detail).replace("(\"%\")", activity.getString(R.string.add_device_failed_reason));
                } else if (k == 2) {
                    failText = activity.getString(R.string.sensor_add_failed_code_2);
                }
                activity.getDialogTool().showTextDialog(failText);
            }
        }
    }
}
