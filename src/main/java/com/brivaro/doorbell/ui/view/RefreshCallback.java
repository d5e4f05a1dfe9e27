/*
 * Declares one callback, onRefresh, which takes no arguments and returns nothing.
 */
package com.brivaro.doorbell.ui.view;

public interface RefreshCallback {
    public void onRefresh();
}
