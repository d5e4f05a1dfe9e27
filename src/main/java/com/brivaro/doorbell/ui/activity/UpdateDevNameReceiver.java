/*
 * Handles the rename result broadcast only while timeoutPending is set, and clears the flag first
 * so a late or repeated broadcast is ignored. On success the new nickname is written through
 * buddyService, returned to the caller as newDevName with RESULT_OK, and the activity finishes. On
 * failure a toast is shown.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class UpdateDevNameReceiver extends BroadcastReceiver {
    UpdateDevNameReceiver(UpdateDevNameActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (this.activity.timeoutPending) {
            this.activity.timeoutPending = false;
            this.activity.hideLoading();

            // A broadcast without a reNameResult extra reads as false and counts as a failure.
            boolean success = intent.getBooleanExtra("reNameResult", false);

            if (!success) {
                Logger.showToast(context, this.activity.getString(R.string.rename_failed));
            } else {
                // open and close bracket the single updateNick write, keyed by nodeId and
                // deviceId.
                this.activity.buddyService.open();
                this.activity.buddyService.updateNick(this.activity.newName, this.activity.nodeId, this.activity.deviceId);
                this.activity.buddyService.close();

                Intent result = new Intent();
                result.putExtra("newDevName", this.activity.newName);
                this.activity.setResult(-1, result);

                this.activity.finish();
                Logger.showToast(context, this.activity.getString(R.string.modify_success));
            }
        }
    }

    final UpdateDevNameActivity activity;
}
