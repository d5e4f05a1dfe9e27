/*
 * Callback for a two-state control, called with the new on/off state each time it toggles.
 */
package com.brivaro.doorbell.ui.activity.base;

public interface OnToggleListener {
    public void onToggled(boolean isOn);
}
