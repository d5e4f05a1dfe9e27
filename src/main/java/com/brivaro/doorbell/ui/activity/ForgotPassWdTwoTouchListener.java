/*
 * Hides the soft keyboard when a touch starts on the view it is set on. It returns false, so the
 * touch is not consumed and the view still handles the rest of the gesture.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brivaro.doorbell.tools.file.AppTool;

class ForgotPassWdTwoTouchListener implements View.OnTouchListener {
    final ForgotPassWdTwoActivity activity;

    ForgotPassWdTwoTouchListener(ForgotPassWdTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppTool.hideKeyboard(activity);
                break;
        }

        return false;
    }
}
