package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.TransportRelayPeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native relay peer (Robolectric shadow): joining the relayed address succeeds.
@Implements(TransportRelayPeer.class)
public class ShadowTransportRelayPeer {
    @Implementation
    protected long nativeCreate(String relayIP, int relayPort, String sid, NativeRelayPeerListener listener) {
        listener.onSuccess();
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long relay) {
    }
}
