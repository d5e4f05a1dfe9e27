package com.brivaro.icvss.jni;

// Reports whether the LAN transport reached the other side.
public interface NativeLanListener {
    void onSuccess();

    void onError(int code);
}
