/*
 * Handles the reUserPass broadcast only while timeoutPending is set, clearing that flag and the
 * loading view first. Code 4000 rewrites the stored login record for the current uid and finishes
 * with a positive result. Codes 4114, 4101, 4203 and 4204 each show their own toast. Any other
 * code, including a missing extra read as -1, shows the network_unavailable toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.icvss.util.Logger;

class UpdatePassWordReceiver extends BroadcastReceiver {
    UpdatePassWordReceiver(UpdatePassWordActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((action.equals("reUserPass")) && (this.activity.timeoutPending)) {
            this.activity.timeoutPending = false;
            this.activity.hideLoading();

            int resultCode = intent.getIntExtra("reUserPassCode", -1);

            if (resultCode == 4000) {
                String lastLoginTime = String.valueOf(System.currentTimeMillis());
                this.activity.passwordService.open();
                // A stored record for this uid must exist, because its email is read without a
                // null check. Only the email is carried over into the new record.
                LoginUserInfo oldInfo = this.activity.passwordService.findByUserName(this.activity.getDoorBellUid());
                // Both password fields are saved as empty strings, so the record no longer holds
                // any password after a successful change.
                LoginUserInfo userInfo = new LoginUserInfo(this.activity.getDoorBellUid(), "", "", lastLoginTime, oldInfo.getEmail(), 1);

                this.activity.passwordService.update(userInfo);
                this.activity.passwordService.close();

                this.activity.finishWithResult(true);

                Logger.showToast(context, this.activity.getString(R.string.modify_success));
            } else if (resultCode == 4114) {
                Logger.showToast(context, this.activity.getString(R.string.password_change_err_4114));
            } else if (resultCode == 4101) {
                Logger.showToast(context, this.activity.getString(R.string.password_change_err_4101));
            } else if (resultCode == 4203) {
                Logger.showToast(context, this.activity.getString(R.string.password_change_err_4203));
            } else if (resultCode == 4204) {
                Logger.showToast(context, this.activity.getString(R.string.password_change_err_4204));
            } else {
                Logger.showToast(context, this.activity.getString(R.string.network_unavailable));
            }
        }
    }

    final UpdatePassWordActivity activity;
}
