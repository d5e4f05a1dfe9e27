/*
 * Handles the lock-message screen's broadcasts. "lockGetUnreadMessage" cancels the pending
 * timeout. It then restarts the refresh thread if the server list was empty; otherwise it rebuilds
 * the list from local storage and enables load-more only while a download record remains.
 * "lockNewMessage" for this bell reads the message by id and inserts it first. "lockDeleteMessage"
 * is acted on only while a delete is pending: success with action 0 and a non-empty selection
 * deletes locally, failure shows a toast, and the timeout is cancelled in every case.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LockMessageItem;
import com.brivaro.icvss.util.Logger;

class LockMessageReceiver extends BroadcastReceiver {
    final LockMessageActivity activity;

    LockMessageReceiver(LockMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("lockGetUnreadMessage")) {
            // Message 3 serves as both the 10 s request timeout and the no-network notice from
            // LockMessageDownloadTask. Removing it here drops whichever one is still queued once a
            // reply comes.
            activity.refreshHandler.removeMessages(3);
            boolean bo = intent.getBooleanExtra("alarmListIsNull", false);
            Logger.debug("LockMessageActivity", " getUnreadAlarm bo: ", bo);
            if (bo) {
                activity.startRefreshThread();
                Logger.debug("LockMessageActivity", " getAlarmList onLoadMore ");
            } else {
                if (activity.messages != null) {
                    if (!activity.messages.isEmpty()) {
                        activity.messages.clear();
                    }
                }
                activity.loadMessages();
                activity.listView.finishLoadMore();
                activity.listView.setLoadMoreEnabled(activity.queryMessageRecord() != null);
            }
        } else if (action.equals("lockNewMessage")) {
            String bidStr = intent.getStringExtra("bid");
            String oidStr = intent.getStringExtra("oid");
            // A new message for a different bell leaves the list unchanged.
            if (!bidStr.equals(activity.bellId)) {
                Logger.warn("LockMessageActivity", " newLockMessage bidStr != devId ");
                return;
            }
            activity.messageDao.open();
            LockMessageItem messageItem = activity.messageDao.query(oidStr);
            activity.messageDao.close();
            // New items enter unselected at index 0, so the newest message shows first and
            // selectedCount is unaffected.
            messageItem.setSelected(false);
            activity.messages.add(0, messageItem);
            activity.updateAdapter();

        }else if(action.equals("lockDeleteMessage")){
            if(activity.timeoutPending) {
                activity.timeoutPending = false;
                boolean bo = intent.getBooleanExtra("lockDeleteMessageResult",false);

                if(bo){
                    if(activity.pendingAction == 0 && activity.selectedMessages != null && !activity.selectedMessages.isEmpty()) {
                        activity.messageDao.open();
                        activity.messageDao.delete(activity.selectedMessages);
                        activity.messageDao.close();
                        activity.selectedCount = 0;
                        activity.tvEditButton.setText(activity.getString(R.string.edit_title));

                        if (activity.messages.isEmpty()) {
                            activity.exitEditMode();
                        }

                        activity.messageAdapter.notifyDataSetChanged();
                    }

                }else{
                    Logger.showToast(activity,activity.getString(R.string.delete_failure));
                }
            }
            activity.cancelTimeout();
        }
    }
}
