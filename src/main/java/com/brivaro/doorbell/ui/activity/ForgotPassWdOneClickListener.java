/*
 * Dispatches clicks on the first password-recovery screen by view id. A tap on the root hides the
 * keyboard, and each of the two button ids checks for a network connection before starting one of
 * the activity's runnables on a new thread. The back_button path first copies the account, email
 * and code fields into the activity's fields and validates them in a fixed order, then starts
 * emailRunnable.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

class ForgotPassWdOneClickListener implements View.OnClickListener {
    final ForgotPassWdOneActivity activity;

    ForgotPassWdOneClickListener(ForgotPassWdOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootLayout:
                AppTool.hideKeyboard(activity);
                break;
            case R.id.back_submit_layout:
                // With no connection a toast is shown and break leaves the switch, so no thread
                // starts.
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                // progressBar may be null, so it is shown only when present; checkRunnable starts
                // either way.
                if (activity.progressBar != null)
                    activity.progressBar.setVisibility(View.VISIBLE);
                new Thread(activity.checkRunnable).start();
                break;
            case R.id.back_button:
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                // The inputs are copied into activity fields before validation, so the background
                // runnable reads the same values that were checked.
                activity.username = activity.accountInput.getText().toString();
                activity.emailAddress = activity.emailInput.getText().toString();
                activity.authCode = activity.authCodeInput.getText().toString();

                // The checks run in this order: email empty, email format, code empty, username
                // empty. Only the first failure is toasted; for example, an empty email and an
                // empty username show only the no-email prompt.
                if (StringUtils.isEmpty(activity.emailAddress)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_email_account));
                } else if (!AppTool.isValidEmail(activity.emailAddress)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_email_error));
                } else if (StringUtils.isEmpty(activity.authCode)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_code));
                } else if (StringUtils.isEmpty(activity.username)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_username));
                } else {
                    // The loading dialog is shown on the UI thread before the request thread
                    // starts.
                    activity.showLoadingDialog(activity.context);
                    new Thread(activity.emailRunnable).start();
                }
                break;
        }
    }
}
