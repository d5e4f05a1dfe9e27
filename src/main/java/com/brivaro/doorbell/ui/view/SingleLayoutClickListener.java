/*
 * Starts a load-more on click when loading more is enabled and footerState is not already 1.
 * footerState is set to 1 before loadMore runs, so repeat clicks do nothing until it changes. When
 * refresh is enabled, a headerState of 2 also blocks the load.
 */
package com.brivaro.doorbell.ui.view;

import android.view.View;

class SingleLayoutClickListener implements View.OnClickListener {
    final SingleLayoutListView listView;

    SingleLayoutClickListener(SingleLayoutListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {

        if (listView.loadMoreEnabled) {
            if (listView.refreshEnabled) {
                if ((listView.footerState != 1) && (listView.headerState != 2)) {
                    listView.footerState = 1;
                    listView.loadMore();
                }
            } else if (listView.footerState != 1) {
                listView.footerState = 1;
                listView.loadMore();
            }
        }
    }
}
