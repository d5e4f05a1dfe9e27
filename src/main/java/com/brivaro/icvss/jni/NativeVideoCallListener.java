package com.brivaro.icvss.jni;

// Called by the native media engine, from any thread, once video data is playing.
public interface NativeVideoCallListener {
    void onVideoDataPlaying();
}
