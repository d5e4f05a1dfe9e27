/*
 * Consumes the Enter key on the view it is set on and hides the soft keyboard. Returning true
 * keeps the view from acting on Enter, while every other key passes through.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import com.brivaro.doorbell.tools.file.AppTool;

class InputWifiKeyListener implements View.OnKeyListener {
    final InputWifiInfoActivity activity;

    InputWifiKeyListener(InputWifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppTool.hideKeyboard(activity);
            return true;
        }
        return false;
    }
}
