/*
 * Holds the views of one DeviceFragment card so they are looked up once and kept in the view's
 * tag. computeBounds reads its three layouts, and AddDeviceTools updates the card through it.
 */
package com.brivaro.doorbell.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.tools.CircularProgressBar;

public class DeviceViewHolder {
	final DeviceFragment fragment;  
	public CircularProgressBar progressBar;
	public ImageView addButton;
	public ImageView statusIcon;
	public ImageView unlockButton;
	public ImageView callButton;
	public ImageView lockIcon;
	public TextView nameText;
	public TextView statusText;
	public TextView infoText;
	public LinearLayout infoLayout;
	public RelativeLayout controlLayout;
	public RelativeLayout bottomLayout;
	public LinearLayout actionLayout;
	public TextView timeText;
	
	public DeviceViewHolder(DeviceFragment deviceFragment) {
		this.fragment = deviceFragment;
	}
}
