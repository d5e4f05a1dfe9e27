package com.brivaro.icvss.jni;

// Reports whether the relay peer transport reached the other side.
public interface NativeRelayPeerListener {
    void onSuccess();

    void onError(int code);
}
