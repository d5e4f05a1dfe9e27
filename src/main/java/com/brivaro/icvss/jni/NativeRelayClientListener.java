package com.brivaro.icvss.jni;

// Called by the native library when the relay server grants the permit, with the address the peer must use.
public interface NativeRelayClientListener {
    void onPermitSuccess(String relayIP, int relayPort);

    void onError(int code);
}
