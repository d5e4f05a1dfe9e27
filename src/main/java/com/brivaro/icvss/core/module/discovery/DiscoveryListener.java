/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.brivaro.icvss.core.module.discovery;

public interface DiscoveryListener {
}
