/*
 * Runs on a worker thread to join the Wi-Fi network whose SSID the owning WifiHelper holds. run
 * polls the helper's scan results until some arrive or running is cleared. It then picks a
 * security type from the capabilities of a scan entry with that SSID and builds a matching
 * WifiConfiguration. Finally it adds it, enables it and reconnects. The running flag is volatile,
 * so setRunning from another thread ends the polling loop. connectNetwork instead enables an
 * already known network id directly.
 */
package com.brivaro.doorbell.tools.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.brivaro.icvss.util.Logger;

import java.util.List;

public class WifiConnector implements Runnable {

	final WifiHelper helper;

	/**
	 * Set true at the start of run and cleared by the helper to stop a connector still waiting for
	 * scans.
	 */
	volatile boolean running;

	WifiConnector(WifiHelper helper) {
		this.helper = helper;

		running = false;
	}

	public WifiConnector(Context context) {
		this(new WifiHelper((WifiManager) context.getSystemService(Context.WIFI_SERVICE)));
	}

	public boolean connectNetwork(int networkId) {
		// The true argument disables the other configured networks. reconnect then asks to join,
		// and only the enable result is returned.
		boolean ok = helper.wifiManager.enableNetwork(networkId, true);
		helper.wifiManager.reconnect();
		return ok;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		// If running is cleared before scans arrive, size stays 0, type stays 1, and the code
		// below still adds a WPA entry for the SSID.
		running = true;
		int size = 0;
		List wifiList = null;
		// poll until scan results are available or the connector is stopped
		while (size == 0 && running) {
			wifiList = helper.getScanResults();
			if (null == wifiList) {
				size = 0;
			} else {
				size = wifiList.size();
			}

			// Each poll is followed by a 100 ms pause. An interrupt ends the task.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		Log.d("WifiHelper", "size: " + size);
		// defaults to WPA when the network is not found in the scan
		int type = 1;
		ScanResult result = null;
		// Every entry is checked and the last one with the SSID decides the type. WPA-PSK is
		// tested before WPA2-PSK, so a capabilities string with both, such as
		// [WPA-PSK-CCMP][WPA2-PSK-CCMP], gives 1.
		for (int i = 0; i < size; i++) {
			result = (ScanResult) wifiList.get(i);
			if (helper.ssid.equals(result.SSID)) {
				String cap = result.capabilities;
				Log.d("WifiHelper", "cap : " + cap);
				if (cap.indexOf("WPA-PSK") != -1) {
					type = 1;
				} else if (cap.indexOf("WPA2-PSK") != -1) {
					type = 4;
				} else if (cap.indexOf("[WEP]") != -1) {
					type = 2;
				} else if (cap.indexOf("[WPS]") != -1) {
					type = 0;
				} else {
					type = -1;
				}
			}
		}
		Log.d("WifiHelper", "type: " + type);

		// An SSID seen with none of the four markers stops here without adding a network.
		if (-1 == type) {
			Log.w("WifiHelper", "wifi configuration type is UNKNOWN.");
			return;
		}

		WifiConfiguration configuration = new WifiConfiguration();
		configuration.allowedAuthAlgorithms.clear();
		configuration.allowedGroupCiphers.clear();
		configuration.allowedKeyManagement.clear();
		configuration.allowedPairwiseCiphers.clear();
		configuration.allowedProtocols.clear();

		String ssidStr = helper.ssid;
		// The platform expects the SSID wrapped in double quotes.
		configuration.SSID = "\"" + ssidStr + "\"";
		switch (type) {
		case 2:
			Logger.info("config--->", "WPA_EAP");
			configuration.hiddenSSID = true;
			configuration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			configuration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			configuration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			configuration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			configuration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			configuration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			configuration.wepTxKeyIndex = 0;
			break;
		// Types 4 and 1 share the WPA_PSK setup. A failure to set DHCP by reflection is printed,
		// and the network is still added.
		case 4:
		case 1:
			Logger.info("config--->", "WPA_PSK--WPA2_PSK");
			configuration.hiddenSSID = true;
			configuration.status = WifiConfiguration.Status.ENABLED;
			configuration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			try {
				helper.setIpAssignment("DHCP", configuration);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Type 0 comes from a [WPS] marker and gets no key management.
		case 0:
			Logger.info("config--->", "NO_PWD");
			configuration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		default:
			Log.w("WifiHelper", "error wifi type.");
			return;
		}

		// addNetwork returns the new id, or -1 on failure, and that value goes straight to
		// enableNetwork.
		int res = helper.wifiManager.addNetwork(configuration);
		Log.d("WifiHelper", "add net work. res: " + res);
		boolean b = helper.wifiManager.enableNetwork(res, true);
		helper.wifiManager.reconnect();
		Log.v("WifiHelper", "enableNetwork: " + b);
	}
}
