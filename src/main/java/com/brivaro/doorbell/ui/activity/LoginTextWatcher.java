/*
 * Watches the user name field on the login screen. While the field has text the clear icon shows;
 * once it is empty the password field is cleared and the clear icon is hidden.
 */
package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.userNameEdit.length() > 0) {
            activity.clearUserIcon.setVisibility(View.VISIBLE);
        } else {
            activity.passwordEdit.setText("");
            activity.clearUserIcon.setVisibility(View.INVISIBLE);
        }
        // The password toggle icon is hidden on every change, whatever the field's length.
        activity.togglePwdIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
