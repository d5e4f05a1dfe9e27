/*
 * Checks the new-password field when it loses focus: its text is copied into activity.password,
 * and either the empty prompt or the length prompt is toasted. Only the field with id
 * edit_account_fg_password_newPwd is checked; focus gain, or focus loss on any other view, does
 * nothing.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

class ForgotPassWdTwoFocusListener implements View.OnFocusChangeListener {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoFocusListener(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edit_account_fg_password_newPwd:
                    activity.password = activity.passwordInput.getText().toString();
                    if (activity.password.isEmpty()) {
                        Logger.showToast(activity.context, activity.getString(R.string.prompt_no_new_password));
                    } else if ((activity.password.length() < 6 && !activity.password.isEmpty())
                            || AppTool.hasMultiByteChars(activity.password)) {
                        // Text under 6 characters, or any text hasMultiByteChars flags, gets the
                        // length prompt. For example, 'abc12' fails, while six or more characters
                        // that are not flagged pass with no toast.
                        Logger.showToast(activity.context, activity.getString(R.string.prompt_new_password_length));
                    }
                    break;
            }
        }
    }
}
