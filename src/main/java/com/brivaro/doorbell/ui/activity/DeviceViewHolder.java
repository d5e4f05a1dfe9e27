/*
 * Holds the views of one Add433DeviceAdapter row; the public fields are filled from outside, and
 * owner points back to the adapter.
 */
package com.brivaro.doorbell.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DeviceViewHolder {
	public LinearLayout firstRowLayout;
	public LinearLayout secondRowLayout;
	public ImageView icon;
	public TextView titleText;

	final Add433DeviceAdapter owner;

	DeviceViewHolder(Add433DeviceAdapter owner) {
		super();
		this.owner = owner;
	}
}
