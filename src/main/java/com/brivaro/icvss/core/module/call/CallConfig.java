package com.brivaro.icvss.core.module.call;

// Call policy: which transports a call tries and which media it runs.
public class CallConfig {
    public int maxCallCount = 1;
    public boolean clientVideo, deviceVideo, deviceRole;
    public boolean p2pEnabled = true, relayEnabled = true, turnEnabled;
    public boolean enableAudioPlay = true, enableAudioRecord = true, enableVideoPlay = true, enableVideoRecord;
    public boolean defaultPauseAudioPlay, defaultPauseAudioRecord, useVoiceCall;
    public boolean clientSide, deviceSide, fallback, lanFirst;
    public int clientMode;
}
