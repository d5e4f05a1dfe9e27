package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;

class DoorBellDetailsFocusListener implements View.OnFocusChangeListener {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsFocusListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The clear button is visible only while device_name_edit has focus and holds text. Losing focus on
     * any view hides it. Other views gaining focus leave it unchanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.device_name_edit:
                    if (this.activity.nameEdit.length() > 0) {
                        this.activity.clearNameButton.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        this.activity.clearNameButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                default:
                    return;
            }
        }
        this.activity.clearNameButton.setVisibility(View.INVISIBLE);
    }
}
