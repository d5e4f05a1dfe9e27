/*
 * Route choice given as three constants, with no fields or methods of their own.
 */
package com.brivaro.icvss.core.session;

public enum RouteType {
    INTENT,
    WLAN,
    ALL
}
