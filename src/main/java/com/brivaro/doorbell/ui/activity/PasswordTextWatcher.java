/*
 * Mirrors the PIN length in the non-R26 unlock dialog. At six or more characters the button turns
 * green with the OK label and unlockDialogOpen is set; below six it turns red with the input hint
 * and the flag is cleared.
 */
package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivaro.doorbell.R;

class PasswordTextWatcher implements TextWatcher {
    final VideoCallCaptureActivity activity;

    PasswordTextWatcher(VideoCallCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The click listener sends a request only when this flag is set, and on submit it also
        // rejects PINs over 12 characters.
        if (activity.unlockPassword.length() >= 6) {
            activity.unlockButton.setBackgroundResource(R.drawable.hint_green);
            activity.unlockButton.setText(activity.getString(R.string.ok_key));
            activity.unlockDialogOpen = true;
        } else {
            activity.unlockButton.setBackgroundResource(R.drawable.hint_red);
            activity.unlockButton.setText(activity.getString(R.string.video_input_passaword_tip));
            activity.unlockDialogOpen = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
