/*
 * Handler for the load-more outcomes posted by LockMessageDownloadTask. Message 3 ends loading
 * with a network timeout toast, whether it came from the 10 s request wait or from no network.
 * Message 4 turns load-more off when no download record exists.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class LockMessageTimeoutHandler extends Handler {
    final LockMessageActivity activity;

    LockMessageTimeoutHandler(LockMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.listView.finishLoadMore();
                Logger.showToast(activity,  activity.getString(R.string.net_out));
                break;
            case 4: //bell record is null;
                activity.listView.setLoadMoreEnabled(false);
                Logger.showToast(activity, R.string.no_more);
                break;
        }
    }
}
