/*
 * Click listener that hides the soft keyboard for the view focused in the given activity, found
 * through the activity's input method service.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ActivityHideInputListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    ActivityHideInputListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (view != null) {
            // 隐藏键盘
            im.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
