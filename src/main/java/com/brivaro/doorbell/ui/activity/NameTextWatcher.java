package com.brivaro.doorbell.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button of a rename field (dialog or screen) only while the field holds text. */
class NameTextWatcher implements TextWatcher {
    final View clearButton;

    NameTextWatcher(DoorBellDetailsActivity activity) {
        clearButton = activity.clearNameButton;
    }

    NameTextWatcher(UpdateDevNameActivity activity) {
        clearButton = activity.clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
