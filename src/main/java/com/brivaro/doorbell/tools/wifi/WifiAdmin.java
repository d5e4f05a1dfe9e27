/*
 * Unregisters a broadcast receiver at most once, through a subclass-supplied unregisterReceiver.
 * It also offers a static helper that re-enables a saved Wi-Fi network by SSID. The state field
 * moves to a destroying and then a destroyed value under the object lock, so repeated calls,
 * including the one made from finalize, do nothing after the first. enableSavedNetwork starts a
 * scan and walks the configured networks. It disables those before the match, then re-adds and
 * enables the matched configuration.
 */
package com.brivaro.doorbell.tools.wifi;

import android.content.BroadcastReceiver;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.brivaro.icvss.util.Logger;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public abstract class WifiAdmin {
    private BroadcastReceiver receiver;
    private static final int DESTORYING = 3;
    private static final int DESTORYED = 4;
    private int state;
    
    /**
     * Synchronized so two callers cannot both pass the check. If unregisterReceiver throws, state
     * stays DESTORYING and later calls skip it.
     */
    private synchronized void unregisterOnce() {
        if (state != DESTORYED && state != DESTORYING) {
            state = DESTORYING;
            unregisterReceiver(receiver);
            state = DESTORYED;
        }
    }
    
    public abstract void unregisterReceiver(BroadcastReceiver receiver);
    
    @Override
    protected void finalize() {
        try {
            super.finalize();
            // Any throwable, including one from unregistering, is printed and swallowed.
            unregisterOnce();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public static boolean enableSavedNetwork(WifiManager wifiMan,String ssid){
    	boolean isOk = false;
    	wifiMan.startScan();
        final List<WifiConfiguration> list = wifiMan.getConfiguredNetworks();
        WifiConfiguration wc = null;
        if(list == null) {
            Logger.debug("WifiAdmin", "wc list is null");
            return isOk;
        }
    	// Stops at the first saved SSID equal to ssid. Each non-matching entry before it is passed
    	// by network id to disableNetwork.
    	for (int i = 0; i < list.size(); i++) {
    		wc = list.get(i);
    		String configurationSSID = wc.SSID;
    		char first = configurationSSID.charAt(0);
    		char last = configurationSSID.charAt(configurationSSID.length()-1);
    		// saved SSIDs are wrapped in double quotes
    		if(first=='\"'&&last=='\"')
    			configurationSSID = configurationSSID.substring(1,
    					configurationSSID.length() - 1);
    		// A null or empty ssid returns false on the first entry, before anything is disabled;
    		// an empty list also yields false because the loop never runs.
    		if (StringUtils.isEmpty(ssid)) {
    			return isOk;
    		}
    		if (ssid.equals(configurationSSID)) {
    			break;
    		} else {
    			wifiMan.disableNetwork(wc.networkId);
    		}
    		// Clearing wc after each miss means a loop that ends without a break leaves wc null,
    		// so nothing is enabled.
    		wc = null;
    	}
    	if (wc != null) {
    		// Example: a saved "\"Home\"" strips to Home; with ssid Home the loop breaks and that
    		// configuration is added again and enabled with true, which disables the other
    		// networks.
    		int nID = wifiMan.addNetwork(wc);
    		isOk = wifiMan.enableNetwork(nID, true);
    		Logger.error("WifiAdmin", " wifiAdming enableNetwork isOk?: ", isOk);
    	}
    	return isOk;
    }
}
