/*
 * Click listener that hides the soft keyboard for whichever view in the fragment currently holds
 * focus, using the input method service obtained through the fragment.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FragmentHideInputListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentHideInputListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager im = (InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = fragment.getCurrentFocus();
        // With no focused view there is no window token to pass, so the click does nothing.
        if (view != null) {
            // 隐藏键盘
            im.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
