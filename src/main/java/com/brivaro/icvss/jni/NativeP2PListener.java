package com.brivaro.icvss.jni;

// Called by the native library for a P2P transport (STUN gather, UDP punch).
public interface NativeP2PListener {
    void onGatherSuccess(String localHost, int localPort, String srvflxHost, int srvflxPort);

    void onPunchSuccess();

    void onError(int code);
}
