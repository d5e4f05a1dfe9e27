package com.brivaro.icvss.jni;

// Reports whether the TURN peer transport reached the other side.
public interface NativeTurnPeerListener {
    void onSuccess();

    void onError(int code);
}
