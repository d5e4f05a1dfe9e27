/*
 * Runs the checks before adding a device and stops at the first one that fails: some network, then
 * Wi-Fi, then the service user's server connection, then a saved Wi-Fi account. Each failure shows
 * a message or a dialog. Only when all of them pass does it open AddR22DeviceActivity with device
 * type 5. It reaches the activity, the dialogs and state through the click listener's adapter.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.net.NetworkUtils;
import com.brivaro.doorbell.ui.activity.AddR22DeviceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class WifiCheckTask implements Runnable{
	
	final MenuItemClickListener clickListener;

	WifiCheckTask(MenuItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		if (!NetworkUtils.isAnyNetworkConnected(clickListener.adapter.activity)) {
			Logger.showMessage(clickListener.adapter.activity,clickListener.adapter.activity.getString(R.string.brivaro_aj_ifocus_connect_network_error));
			return ;
		}
		
			if (!NetworkUtils.isWifiConnected(clickListener.adapter.activity)) {
				clickListener.adapter.messageHelper.showDialog(R.string.hint_please_link_wifi_network_entity);
				// 7 is STATE_ADD_DEVICE, so the OK button on this dialog only closes it.
				clickListener.adapter.state = 7; // 添加设备
			} else {
				if (!DoorBellService.brivaroUser.isConnected()) { 
					Logger.showMessage(clickListener.adapter.activity, clickListener.adapter.activity.getString(
									R.string.hint_brivaro_ifocus_connect_server_error));
					return;
				}

				WifiManager wifiManager = (WifiManager) clickListener.adapter.activity.getSystemService(Context.WIFI_SERVICE);
				// The boolean result decides between opening the add-device screen and showing the
				// hotspot dialog.
				boolean wifiAccountIsNotEmpty = clickListener.adapter.fileManager.saveWifiAccount(wifiManager);
				if (wifiAccountIsNotEmpty) {	// 当前WifiSSID非空
					
						Intent i = new Intent(clickListener.adapter.activity, AddR22DeviceActivity.class);
						i.putExtra("adding_device_type", 5);
						i.putExtra("wifiAccountIsNotEmpty", wifiAccountIsNotEmpty);
						clickListener.adapter.activity.startActivity(i);
						// A fresh AddDeviceTools records left-menu state 1 with the "set" action
						// right after the startActivity call.
						new AddDeviceTools(clickListener.adapter.activity).accessLeftMenuState(clickListener.adapter.activity, 1, "set");
						
				} else {
					clickListener.adapter.messageHelper.showDialog(R.string.hint_please_link_wifi_network_hotspot_issue);
				}
			}
	}
}
