/*
 * Reads the platform ConnectivityManager to answer connectivity questions. It reports whether the
 * Wi-Fi network is in the CONNECTED state, and whether Wi-Fi or mobile data is. isNetworkAvailable
 * forwards to isAnyNetworkConnected.
 */
package com.brivaro.doorbell.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isWifiConnected(Context context) {

        // A null context gives false without any lookup.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifiNetworkState = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == wifiNetworkState) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyNetworkConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifiNetworkState = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        boolean wifiIsConnected = NetworkInfo.State.CONNECTED == wifiNetworkState;
        // The result starts from the Wi-Fi state and the mobile state is OR-ed in, so either
        // connected link gives true.
        boolean networkIsConnected = wifiIsConnected;

        NetworkInfo Radionetinfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // When there is no mobile network info, the answer rests on Wi-Fi alone.
        if (Radionetinfo != null) {
            boolean RadioIsConnected = Radionetinfo.getState() == NetworkInfo.State.CONNECTED;
            networkIsConnected |= RadioIsConnected;

        }

        return networkIsConnected;

    }

    public static boolean isNetworkAvailable(Context ctx) { return isAnyNetworkConnected(ctx); }
}
