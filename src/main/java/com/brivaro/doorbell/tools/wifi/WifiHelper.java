/*
 * Holds the Wi-Fi manager in a static field shared by all instances, along with the SSID to join
 * and the connector started for it. connect starts a scan, stops any earlier connector and
 * launches a new WifiConnector on its own thread. That connector reads ssid, wifiManager and
 * getScanResults from this helper. Static helpers set an IP assignment enum by reflection and find
 * or remove a saved hotspot configuration by exact SSID.
 */
package com.brivaro.doorbell.tools.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class WifiHelper {
	/**
	 * Static, so each constructor call replaces the manager used by all instances and the static
	 * methods. getWifiManager fills it from the service only while it is null.
	 */
	static WifiManager wifiManager;
	private WifiConnector connector;
	private List scanResults;
	String ssid;

	public WifiHelper(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public static void setEnumField(Object o, String value, String name)
			throws IllegalAccessException, NoSuchFieldException {
		Field f = o.getClass().getField(name);
		// The string becomes a constant of the field's own enum type. A name that is not a
		// constant makes Enum.valueOf throw IllegalArgumentException.
		f.set(o, Enum.valueOf((Class<Enum>) f.getType(), value));
		Logger.error("", " jdoe setEnumField end ");
	}

	public static void setIpAssignment(String assign, WifiConfiguration wifiConf)
			throws IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		// From API 21 the ipAssignment field is on the object returned by getIpConfiguration;
		// below that it is on the WifiConfiguration itself.
		if (Build.VERSION.SDK_INT >= 21) {
			Logger.error("", " jdoe  Build.VERSION.SDK_INT >= 21 ");
			Object ipConfiguration = wifiConf.getClass()
					.getMethod("getIpConfiguration").invoke(wifiConf);
			setEnumField(ipConfiguration, assign, "ipAssignment");
		} else {
			Logger.error("", " jdoe Build.VERSION.SDK_INT < 21 ");
			setEnumField(wifiConf, assign, "ipAssignment");
		}
	}

	public static void removeHotspot() {
		WifiConfiguration wifiHotspot = findHotspot();
		if (wifiHotspot != null) {
			// Reads wifiManager directly, relying on findHotspot's getWifiManager call having
			// filled the field.
			wifiManager.removeNetwork(wifiHotspot.networkId);
			Logger.info("WifiHelper", " Removal of WiFi hotspots information ");
		}
	}

	public static WifiConfiguration findHotspot() {
		List<WifiConfiguration> configs = getWifiManager().getConfiguredNetworks();
		WifiConfiguration config = null;
		for (int i = 0; configs != null && i < configs.size(); i++) {
			if (configs.get(i).SSID
					.equals("\"" + "Brivaro_Hotspot_R20_Test" + "\"")) {
				Logger.info("WifiHelper", " Find a WiFi hotspot ");
				config = configs.get(i);
				break;
			}
		}
		return config;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public boolean connect() {
		Log.i("WifiHelper", "to conn wifi");
		wifiManager.startScan();
		if (ssid != null && ssid.equals("")) {
		}
		Log.d("WifiHelper", "ssid: " + ssid);
		// Clearing the old connector's flag makes it leave its poll loop if it is still waiting
		// for scans. It is dropped before the new one starts.
		if (null != connector) {
			connector.setRunning(false);
			connector = null;
		}
		connector = new WifiConnector(this);
		new Thread(connector).start();
		// True means only that the thread was started, not that the network was joined.
		return true;
	}

	public static WifiManager getWifiManager() {
		if (wifiManager == null) {
			wifiManager = DoorBellService.getServiceInstance().getWifiManager();
		}
		return wifiManager;
	}

	public void release() {
		if (connector != null) {
			connector.setRunning(false);
			connector = null;
		}
	}

	public List getScanResults() {
		// Each call fetches fresh results and caches them in scanResults.
		scanResults = wifiManager.getScanResults();
		return scanResults;
	}

}
