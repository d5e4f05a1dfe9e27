/*
 * Runs once, after the details layout has been measured. It unregisters itself, shows the header
 * image and makes it non-clickable. It then sizes the image to the activity's colorIndex as width
 * and contentLayout3's measured height.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class DoorBellDetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsLayoutListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        int contentHeight;
        // Removing the listener first stops this from running again on every later layout pass,
        // which would rebuild the layout params each time.
        this.activity.contentLayout3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        contentHeight = this.activity.contentLayout3.getHeight();
    	this.activity.contentLayout3.getWidth();
    	this.activity.headerImage.setVisibility(View.VISIBLE);
    	this.activity.headerImage.setClickable(false);
        android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.activity.colorIndex, contentHeight);
        this.activity.headerImage.setLayoutParams(layoutParams);
    }
}
