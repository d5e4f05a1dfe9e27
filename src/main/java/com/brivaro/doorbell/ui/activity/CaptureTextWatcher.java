/*
 * Keeps the unlock dialog's confirm button in step with the PIN input on each text change. Six or
 * more characters turn it green with the OK text and set passwordEntered; fewer turn it red with
 * the input hint and clear the flag.
 */
package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivaro.doorbell.R;

class CaptureTextWatcher implements TextWatcher {
    final VideoCallCapture_R26Activity activity;

    CaptureTextWatcher(VideoCallCapture_R26Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the six-character minimum is checked here; the click listener enforces the
        // 12-character maximum on submit.
        if (activity.messageInput.length() >= 6) {
            activity.dialogConfirmButton.setBackgroundResource(R.drawable.hint_green);
            activity.dialogConfirmButton.setText(activity.getString(R.string.ok_key));
            activity.passwordEntered = true;
        } else {
            activity.dialogConfirmButton.setBackgroundResource(R.drawable.hint_red);
            activity.dialogConfirmButton.setText(activity.getString(R.string.video_input_passaword_tip));
            activity.passwordEntered = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
