/*
 * Runs on the tab strip's first global layout and then unregisters itself. It copies the pager's
 * current page into the strip and scrolls the tabs there with offset 0.
 */
package com.brivaro.doorbell.ui.widget;

import android.view.ViewTreeObserver;

class PagerTabInitializer implements ViewTreeObserver.OnGlobalLayoutListener {
    PagerSlidingTabStrip tabStrip;

    @Override
    public void onGlobalLayout() {
        tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        tabStrip.currentPosition = tabStrip.pager.getCurrentItem();

        tabStrip.scrollToTab(tabStrip.currentPosition, 0);
    }
}
