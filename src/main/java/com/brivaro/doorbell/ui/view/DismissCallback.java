/*
 * Declares one callback, onDismiss, which takes no arguments and returns nothing.
 */
package com.brivaro.doorbell.ui.view;

public interface DismissCallback {
   void onDismiss();
}
