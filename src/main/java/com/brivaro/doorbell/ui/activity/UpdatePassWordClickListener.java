/*
 * Validates the new password pair and starts the password change. The order is network check, both
 * fields non-empty after trimming, no illegal characters in either field, and the two fields
 * equal. Then a loading dialog and a short timeout start, and changePassword is called on
 * DoorBellService.brivaroUser. The old password comes from the oldPassWord intent extra.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

import org.apache.commons.lang3.StringUtils;

class UpdatePassWordClickListener implements View.OnClickListener {
    UpdatePassWordClickListener(UpdatePassWordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            Logger.showToast(this.activity, this.activity.getString(R.string.network_unavailable));
            return;
        }

        // Both fields are trimmed before any check, so "  ab " is checked and sent as "ab". A
        // field holding only spaces counts as empty.
        this.activity.pendingPassword = this.activity.passwordInput.getText().toString().trim();
        String againPass = this.activity.confirmInput.getText().toString().trim();

        if ((StringUtils.isEmpty(this.activity.pendingPassword)) || (StringUtils.isEmpty(againPass))) {
            Logger.showToast(this.activity, this.activity.getString(R.string.new_password_empty));
        } else {
            if (AppTool.hasIllegalChars(this.activity.pendingPassword)
                    || AppTool.hasIllegalChars(againPass)) {
                Logger.showToast(this.activity, this.activity.getString(R.string.password_illegal_chars));
                return;
            }

            // Equality is tested after the illegal-character check, so a pair that differs and
            // also has illegal characters reports the characters first.
            if (!this.activity.pendingPassword.equals(againPass)) {
                Logger.showToast(this.activity, this.activity.getString(R.string.passwords_not_same));
                return;
            }

            // A missing oldPassWord extra gives null, which is passed on as the old password.
            String oldPass = this.activity.getIntent().getStringExtra("oldPassWord");

            this.activity.createDialog(-1);
            this.activity.startShortTimeout();

            DoorBellService.brivaroUser.changePassword(oldPass, this.activity.pendingPassword);
        }
    }

    final UpdatePassWordActivity activity;
}
