/*
 * Handles a delete click on one adapter row. It sets the host activity's mode to 0, records the
 * serial number of the device at this row's position as deviceId, and opens the device-delete
 * dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;

class ItemDeleteClickListener implements View.OnClickListener
{

	final Add433DeviceAdapter host;
	final int position;

	ItemDeleteClickListener(Add433DeviceAdapter adapter, int position)
	{
		host=adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v)
	{
		 host.activity.mode=0;
	    	host.activity.deviceId=host.activity.devices.get(position).getSn();
	        host.activity.getDialogTool().showDialog(R.string.alarm_dialog_device_del_title);
		
	}

}
