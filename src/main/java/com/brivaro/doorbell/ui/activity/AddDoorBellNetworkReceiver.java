/*
 * Watches connectivity changes and reports the device hotspot as found by sending message 0 to the
 * activity's handler. It fires only when all of these hold: the activity sees the hotspot as
 * connected, Wi-Fi is connected, the broadcast's own network info is CONNECTED, no connection is
 * under way, and the activity is still waiting.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivaro.icvss.util.Logger;

class AddDoorBellNetworkReceiver extends BroadcastReceiver {

	final AddDoorBellAcitivty activity;

	AddDoorBellNetworkReceiver(AddDoorBellAcitivty activity) {
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			NetworkInfo wifiInfo = activity.connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo changedInfo = (NetworkInfo) intent
					.getParcelableExtra("networkInfo");
			// Broadcasts without network info are ignored.
			if (changedInfo != null) {
				boolean connected = false;
				if (changedInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
					connected = true;
				}
				if (activity.isHotspotConnected() && wifiInfo.isConnected()
						&& connected && !activity.connecting && activity.waiting) {
					// Clearing waiting and setting connecting makes later broadcasts fail the
					// check, so message 0 goes out once. The cleared waiting flag also makes
					// AddDoorBellWifiTask do nothing when it runs.
					activity.waiting = false;
					activity.handler.sendEmptyMessage(0);
					activity.connecting = true;
					Logger.info("AddDoorBellAcitivty", " Search success ");
				}
			}
		}
	}
}
