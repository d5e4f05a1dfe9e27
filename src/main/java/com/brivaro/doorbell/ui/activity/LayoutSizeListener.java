/*
 * One-shot layout callback: once the root layout has been laid out, it sizes alarmIcon to the
 * screen width by the root layout's height.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DevAlarmSettingManager manager;

    LayoutSizeListener(DevAlarmSettingManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this run once per registration. Otherwise every later
        // layout pass would set the icon size again.
        manager.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        manager.rootLayout.getHeight();
        manager.rootLayout.getWidth();
        manager.alarmIcon.setFocusable(true);
        manager.alarmIcon.setLayoutParams(new RelativeLayout.LayoutParams(manager.screenWidth, manager.rootLayout
                .getHeight()));
    }
}
