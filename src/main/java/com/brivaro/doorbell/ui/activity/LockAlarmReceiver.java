/*
 * Handles three broadcasts for the lock-alarm screen. "lockGetUnreadAlarm" cancels the pending
 * timeout and no-network messages. It then starts another load if the server list was empty;
 * otherwise it reloads the list from local storage and sets load-more by whether a download record
 * remains. "lockNewAlarm" for this device reads the alarm by id and puts it at the top of the
 * list. "lockDeleteAlarm" acts only while a delete is pending: on success it deletes the selected
 * alarms locally, on failure it shows a toast, and in every case it cancels the timeout.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LockAlarmItem;
import com.brivaro.icvss.util.Logger;

class LockAlarmReceiver extends BroadcastReceiver {
    final LockAlarmActivity activity;

    LockAlarmReceiver(LockAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("lockGetUnreadAlarm")) {
            // Removing 5 and 6 stops the delayed timeout and no-network toasts from
            // LockAlarmDownloadTask once a reply has arrived.
            activity.updateHandler.removeMessages(5);
            activity.updateHandler.removeMessages(6);
            boolean bo = intent.getBooleanExtra("alarmListIsNull", false);
            Logger.debug("LockMessageActivity", " getUnreadAlarm bo: ", bo);
            if (bo) {
                activity.startLoad();
                Logger.debug("LockMessageActivity", " getAlarmList onLoadMore ");
            } else {
                if (activity.alarmList != null) {
                    if (!activity.alarmList.isEmpty()) {
                        activity.alarmList.clear();
                    }
                }
                activity.loadLocalAlarms();
                activity.listView.finishLoadMore();
                // Load-more stays on only while loadLockMessage still finds a record to continue
                // from.
                activity.listView.setLoadMoreEnabled(activity.loadLockMessage() != null);
            }
        } else if (action.equals("lockNewAlarm")) {
            String bidStr = intent.getStringExtra("bid");
            String aidStr = intent.getStringExtra("aid");
            if (!bidStr.equals(activity.deviceId)) {
                Logger.warn("LockMessageActivity", " newLockMessage bidStr != devId ");
                return;
            }
            activity.alarmDao.open();
            LockAlarmItem alarmItem = activity.alarmDao.query(aidStr);
            activity.alarmDao.close();
            alarmItem.setChecked(false);
            activity.alarmList.add(0, alarmItem);
            activity.refreshAlarmList();

        }else if(action.equals("lockDeleteAlarm")){
            // timeoutPending is cleared before the result is read. A second delete reply for the
            // same request therefore skips straight to cancelTimeout.
            if(activity.timeoutPending) {
                activity.timeoutPending = false;
                boolean bo = intent.getBooleanExtra("lockDeleteAlarmResult",false);

                if(bo){
                    // Only deleteType 0 removes rows from the local table here; other delete types
                    // succeed without a local delete.
                    if(activity.deleteType == 0) {
                        if (activity.selectedList == null) {
                            return;
                        }
                        activity.alarmDao.open();
                        activity.alarmDao.delete(activity.selectedList);
                        activity.alarmDao.close();
                        activity.selectedCount = 0;
                        activity.titleText.setText(activity.getString(R.string.edit_title));

                        if (activity.alarmList.isEmpty()) {
                            activity.exitEditMode();
                        }

                        activity.alarmAdapter.notifyDataSetChanged();
                    }

                }else {
                    Logger.showToast(activity,activity.getString(R.string.delete_failure));
                }
            }
            activity.cancelTimeout();
        }
    }
}
