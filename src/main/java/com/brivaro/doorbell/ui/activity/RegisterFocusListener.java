/*
 * Reacts to focus changes on the register form. When the user-name field loses focus, its text
 * goes to submitAccount. When a field gains focus: the captcha field runs the confirm-password,
 * password and email checks, the password fields run their own checks, and the user-name field has
 * its drawables cleared.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import com.brivaro.doorbell.R;

class RegisterFocusListener implements View.OnFocusChangeListener {
    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.et_userName:
                    // The text is kept on the activity as pendingServer before it is submitted, so
                    // the activity can read the value that was sent.
                    this.activity.pendingServer = this.activity.accountInput.getText().toString();
                    if (this.activity.pendingServer != null) {
                        this.activity.submitAccount(this.activity.pendingServer);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                // Focusing the captcha field checks every field except the account, which is
                // already checked when its own field loses focus.
                case R.id.et_captcha:
                    this.activity.checkConfirmPassword();
                    this.activity.checkPassword();
                    this.activity.checkEmail();
                    break;
                case R.id.et_userName:
                    // Drawables are cleared only while the field is focusable. A non-focusable
                    // field keeps whatever indicator it shows.
                    if (this.activity.accountInput.isFocusable()) {
                        this.activity.accountInput.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                case R.id.et_passWord:
                    this.activity.checkPassword();
                    break;
                // The confirm-password field checks both fields, confirm first, since the match
                // depends on the password field's content.
                case R.id.et_rePassword:
                    this.activity.checkConfirmPassword();
                    this.activity.checkPassword();
                    break;
                default:
                    break;
            }
        }
    }

    final RegisterActivity activity;
}
