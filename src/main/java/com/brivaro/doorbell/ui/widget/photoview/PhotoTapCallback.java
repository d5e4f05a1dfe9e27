/*
 * Declares an interface with no methods or constants.
 */
package com.brivaro.doorbell.ui.widget.photoview;

public abstract interface PhotoTapCallback {
}
