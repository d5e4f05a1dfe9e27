/*
 * Holds the text view of one sticky grid header.
 */
package com.brivaro.doorbell.ui.adapter;

import android.widget.TextView;

public class SnapShotHeaderHolder {
		
	public TextView headerText ;
}
