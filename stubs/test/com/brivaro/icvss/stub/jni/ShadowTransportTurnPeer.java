package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeTurnPeerListener;
import com.brivaro.icvss.jni.TransportTurnPeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native TURN peer (Robolectric shadow): joining the relayed address succeeds.
@Implements(TransportTurnPeer.class)
public class ShadowTransportTurnPeer {
    @Implementation
    protected long nativeCreate(String relayIP, int relayPort, NativeTurnPeerListener listener) {
        listener.onSuccess();
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long turn) {
    }
}
