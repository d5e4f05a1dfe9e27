/*
 * Runs one load-more step for the lock-message list from the stored download record. With no
 * record it posts message 4 after 2 s, and with no network it posts message 3 after 1 s. A record
 * with max zero or less is removed by end time, bell, lock and user, and the refresh thread starts
 * again. Otherwise the request window goes into preferences and messages are requested from the
 * service. Message 3 is then posted after 10 s as the timeout that LockMessageReceiver removes
 * when the reply arrives.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.model.LockMessageDownLoad;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class LockMessageDownloadTask implements Runnable {
    final LockMessageActivity activity;

    LockMessageDownloadTask(LockMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockMessageDownLoad record = activity.queryMessageRecord();
        if (record == null) {
            activity.refreshHandler.sendEmptyMessageDelayed(4, 2000);
        }else {
            if(!NetworkUtils.isAnyNetworkConnected(activity)){
                activity.refreshHandler.sendEmptyMessageDelayed(3, 1000);
            }else {
                if(record.getMax()<=0){
                    Logger.warn("LockMessageActivity"," LoadMore Alarm DownLoad Max < = 0 !! ");
                    String endTimeStr = record.getEndTime();
                    Logger.debug("LockMessageActivity", " LoadMore Alarm DownLoad Max < = 0 !! endTimeStr: ",DateUtil.formatTimestamp(endTimeStr));
                    activity.messageRecordDao.open();
                    Logger.debug("LockMessageActivity", " onLodaMore max < = 0 is ok: ", activity.messageRecordDao.deleteByEndTimeDevLidUser(endTimeStr,activity.bellId, activity.lockId, activity.userId));
                    activity.messageRecordDao.close();
                    activity.startRefreshThread();
                }else{
                    long startTime = Long.parseLong(record.getStartTime());
                    long endTime = Long.parseLong(record.getEndTime());
                    int limit = record.getLimit();
                    // Each request continues one page on: a stored offset of 0 with limit 20 asks
                    // for offset 20.
                    int offset = record.getOffset() + limit;
                    // These preference keys are the same ones LockAlarmDownloadTask writes, so
                    // whichever task ran last decides the saved window.
                    activity.prefs.putInt3("getLockMsgFlag", 15);
                    activity.prefs.putString3("lockMsgStartTime",String.valueOf(startTime));
                    activity.prefs.putString3("lockMsgEndTime",String.valueOf(endTime));
                    activity.prefs.putString3("getLockMsgDevId", activity.bellId);
                    activity.prefs.putString3("getLockMsgLid", activity.lockId);
                    activity.prefs.putInt3("_id",record.getId());
                    DoorBellService.brivaroUser.requestLockMessages(activity.bellId, activity.lockId, startTime, endTime, offset, limit);
                    activity.refreshHandler.sendEmptyMessageDelayed(3, 10000);
                }
            }
        }

    }

}
