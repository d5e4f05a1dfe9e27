package com.brivaro.doorbell.tools;

import android.widget.PopupWindow;

/**
 *
 * define the popupWindow holder in application level
 * using the PopupWindowHolder.popupWindow to obtain the popupWindow instance
 *
 */
public class PopupWindowHolder {

	/**
	 * only a refer, can update in any code
	 */
	public static PopupWindow popupWindow;

}
