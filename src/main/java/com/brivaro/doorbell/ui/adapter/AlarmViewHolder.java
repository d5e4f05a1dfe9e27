/*
 * Caches the views of one alarm row, so AlarmInfoAdapter.getView finds them through the row's tag
 * instead of looking them up again.
 */
package com.brivaro.doorbell.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlarmViewHolder {
	
	
	View container;
	RelativeLayout dateHeader;
	TextView dateText;
	ImageView icon;	
	TextView timeText;	
	TextView descText;
	TextView titleText ;
	ImageView thumbnail;
	ImageView pirVideoIcon ;
	ImageView pirZipIcon;
	public CheckBox checkBox;
}
