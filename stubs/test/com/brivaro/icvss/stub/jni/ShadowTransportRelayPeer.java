package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.TransportRelayPeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native relay peer (Robolectric shadow): joining the relayed address succeeds,
// or with refuse set, creation fails (handle 0).
@Implements(TransportRelayPeer.class)
public class ShadowTransportRelayPeer {
    public static volatile boolean refuse;

    @Implementation
    protected long nativeCreate(String relayIP, int relayPort, String sid, NativeRelayPeerListener listener) {
        if (refuse) {
            return 0;
        }
        listener.onSuccess();
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long relay) {
    }
}
