/*
 * Role of this endpoint. ICVSSCore gives CLIENT the client call policy and DEVICE the device
 * policy.
 */
package com.brivaro.icvss.core.session;

public enum PeerType {
    DEVICE,
    CLIENT,
}
