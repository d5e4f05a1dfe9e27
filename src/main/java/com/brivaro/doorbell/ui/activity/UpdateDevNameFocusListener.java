/*
 * Shows the clear button only while the device-name field has focus and contains text. Losing
 * focus on any view using this listener hides it.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import com.brivaro.doorbell.R;

class UpdateDevNameFocusListener implements View.OnFocusChangeListener {
    UpdateDevNameFocusListener(UpdateDevNameActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_update_devName:
                    // Visibility is set only at the moment focus arrives, so text typed afterwards
                    // does not change it from here.
                    if (this.activity.nameInput.length() > 0)
                        this.activity.clearButton.setVisibility(View.VISIBLE);
                    else {
                        this.activity.clearButton.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        } else
            this.activity.clearButton.setVisibility(View.INVISIBLE);
    }

    final UpdateDevNameActivity activity;
}
