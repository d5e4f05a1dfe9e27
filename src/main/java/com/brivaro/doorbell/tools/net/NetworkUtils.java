package com.brivaro.doorbell.tools.net;

/** The network checks of tools.network, under the package the menu imports. */
public class NetworkUtils extends com.brivaro.doorbell.tools.network.NetworkUtils {
}
