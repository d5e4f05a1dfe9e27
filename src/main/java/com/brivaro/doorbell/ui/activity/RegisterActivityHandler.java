/*
 * Handles the result of the account-name check on the UI thread. Code 4000 sets hasNameError,
 * clears the account field's compound drawables and shows the user_name_taken toast. Any other
 * code clears hasNameError and runs checkAccount again.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class RegisterActivityHandler extends Handler {
    RegisterActivityHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4000:
                this.activity.hasNameError = true;
                this.activity.accountInput.setCompoundDrawables(null, null, null, null);
                Logger.showToast(this.activity, this.activity.getString(R.string.user_name_taken));
                break;
            default:
                this.activity.hasNameError = false;
                this.activity.checkAccount();
                break;
        }
    }

    final RegisterActivity activity;
}
