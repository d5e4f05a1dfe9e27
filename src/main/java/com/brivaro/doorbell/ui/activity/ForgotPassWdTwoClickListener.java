/*
 * Handles clicks on the second password-recovery screen, where a code is resent or a new password
 * is submitted. The resend button arms a countdown shared with ForgotPassWdTwoCountdownTask
 * through activity.countdownSeconds and activity.handler, then starts sendRunnable on a new
 * thread. The submit button checks the code, the countdown state and both password fields before
 * starting verifyRunnable, which reads activity.tempCode and activity.password.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.icvss.util.Logger;

class ForgotPassWdTwoClickListener implements View.OnClickListener {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoClickListener(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootLayout:
                AppTool.hideKeyboard(activity);
                break;
            case R.id.rpwd_button_cancel:
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                // The countdown is reset, the button disabled and countdownRunnable posted at
                // once, so the first tick updates the label right away. The runnable then re-posts
                // itself each second until it re-enables the button.
                activity.resetCountdown();
                activity.countdownText.setVisibility(View.VISIBLE);
                activity.cancelButton.setEnabled(false);
                activity.handler.post(activity.countdownRunnable);
                new Thread(activity.sendRunnable).start();
                break;
            case R.id.rpwd_button_submit:
                if (!NetworkUtils.isAnyNetworkConnected(activity)) {
                    Logger.showToast(activity.context, activity.getString(R.string.network_error));
                    break;
                }
                String confirmPassword;

                activity.tempCode = activity.verifyCodeInput.getText().toString();

                if (StringUtils.isEmpty(activity.tempCode)) {
                    Logger.showToast(activity.context, activity.getString(R.string.prompt_no_phone_account));
                } else if (activity.countdownSeconds == 120 || activity.countdownSeconds == 0) {
                    Logger.showToast(activity.context, activity.getString(R.string.reset_password_failed));
                } else {
                    activity.password = activity.passwordInput.getText().toString();
                    confirmPassword = activity.confirmInput.getText().toString();
                    // Both fields empty gets its own prompt. If only one field is empty, the
                    // equality check below catches it.
                    if (activity.password.isEmpty() && confirmPassword.isEmpty()) {
                        Logger.showToast(activity.context, activity.getString(R.string.prompt_no_new_password));
                    } else if (((activity.password.length() < 6 && !activity.password.isEmpty())
                            || AppTool.hasMultiByteChars(activity.password))
                            && ((confirmPassword.length() < 6 && !confirmPassword.isEmpty())
                            || AppTool.hasMultiByteChars(confirmPassword))) {
                        // The length prompt appears only when both fields fail, each being
                        // non-empty and under 6 characters or flagged by hasMultiByteChars. For
                        // example, 'abc' with 'abcd' shows it, while 'abc' with 'abcdefg' falls
                        // through to the mismatch prompt.
                        Logger.showToast(activity.context, activity.getString(R.string.prompt_new_password_length));
                    } else if (!activity.password.equals(confirmPassword)) {
                        Logger.showToast(activity.context, activity.getString(R.string.prompt_editpassword_confirmkey_error));
                    } else {
                        // The loading dialog is shown on the UI thread before verifyRunnable
                        // starts on its own thread.
                        activity.showLoadingDialog(activity.context);
                        new Thread(activity.verifyRunnable).start();
                    }
                }
                break;
        }
    }
}
