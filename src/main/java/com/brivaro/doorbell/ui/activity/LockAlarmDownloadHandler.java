/*
 * Main-thread handler that ends a lock-alarm load-more attempt using codes posted by
 * LockAlarmDownloadTask. Code 4 turns load-more off when no download record exists. Code 5 ends
 * loading when no reply came within the request wait. Code 6 ends loading when no network is
 * connected.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class LockAlarmDownloadHandler extends Handler {
    final LockAlarmActivity activity;

    LockAlarmDownloadHandler(LockAlarmActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 4: //bell record is null;
                // Unlike codes 5 and 6, code 4 disables load-more without calling finishLoadMore.
                activity.listView.setLoadMoreEnabled(false);
                Logger.showToast(activity,R.string.no_more);
                break;
            case 5:  //get lock record time out
                activity.listView.finishLoadMore();
                Logger.showToast(activity, activity.getString(R.string.net_out_alarm));
                break;
            case 6:
                activity.listView.finishLoadMore();
                Logger.showToast(activity,R.string.network_abnormity);
                break;
        }
    }
}
