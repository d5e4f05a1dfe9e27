package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button of the rename screen only while the name field holds text. */
class UpdateDevNameTextWatcher implements TextWatcher {
    final UpdateDevNameActivity activity;

    UpdateDevNameTextWatcher(UpdateDevNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
