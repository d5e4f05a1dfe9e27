/*
 * Handles the "login" broadcast for the login screen. A reply that arrives while a login is in
 * progress clears the flag and cancels the timeout. Code 4000 then continues with doLogin; any
 * other code turns off automatic logon and shows a toast chosen by code. A reply with no login in
 * progress only turns off automatic logon.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class LoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginReceiver(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("login")) {
            // The flag is cleared first, so a repeated reply falls to the else branch instead of
            // running doLogin twice.
            if (activity.loginInProgress) {
                activity.loginInProgress = false;
                activity.cancelTimeout();
                int result = intent.getIntExtra("code", 0);
                if (result == 4000) {
                    activity.doLogin();
                } else {
                    // Every code other than 4000 turns automatic logon off, whichever toast
                    // follows.
                    activity.presenter.put("automaticLogon", false);
                    if (result == 4100) {
                        Logger.showToast(activity, activity.getString(R.string.login_result_mobile));
                    } else if (result == 4101) {
                        Logger.showToast(activity, activity.getString(R.string.login_result_error_sms_code));
                    } else if (result == 4102) {
                        Logger.showToast(activity, activity.getString(R.string.login_result_stop_sending_sms));
                    } else if (result == 4111) {
                        Logger.showToast(activity, activity.getString(R.string.login_result_expired_sms_code));
                    } else if (result == 4003) {
                        Logger.showToast(activity, activity.getString(R.string.login_result_error));
                    } else {
                        Logger.showToast(activity, activity.getString(R.string.login_result_error));
                    }
                }
            } else {
                activity.presenter.put("automaticLogon", false);
            }
        }
    }
}
