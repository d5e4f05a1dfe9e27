/*
 * setViewPager builds one text tab for each adapter page, titled from getPageTitle, and a click on
 * a tab makes its page current. It then adds a PagerTabInitializer, given this strip, as a layout
 * listener. scrollToTab scrolls horizontally to a tab's left edge. The pager must already have its
 * adapter.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one a page of its ViewPager; the current tab is scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    int currentPosition = 0;
    ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Calling this again rebuilds the tabs from scratch, so they never pile up.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            // Each click listener needs its own final copy of the index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        PagerTabInitializer initializer = new PagerTabInitializer();
        initializer.tabStrip = this;
        getViewTreeObserver().addOnGlobalLayoutListener(initializer);
    }

    void scrollToTab(int position, int offset) {
        // A position without a tab is ignored. Otherwise a tab with left 300 and offset -50
        // scrolls to x 250.
        if (tabsContainer.getChildCount() > position) {
            scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
        }
    }
}
