package com.brivaro.icvss.jni;

// Called by the native library when the TURN server grants the permission, with the relayed address.
public interface NativeTurnClientListener {
    void onPermitSuccess(String relayIP, int relayPort);

    void onError(int code);
}
