/*
 * Only onTextChanged acts: it shows LoginActivity's togglePwdIcon when the new text is non-empty
 * and hides it otherwise; the other two callbacks are empty.
 */
package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password field's clear icon while it holds text.
 */
class LoginPasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space in the layout, so the field does not shift when the
        // icon appears.
        activity.togglePwdIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
