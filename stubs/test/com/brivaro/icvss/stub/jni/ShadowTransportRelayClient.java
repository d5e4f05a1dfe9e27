/*
 * Start calls the listener before it returns, and a handle of 4100 is granted port 54100 on the
 * relay host.
 */
package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeRelayClientListener;
import com.brivaro.icvss.jni.TransportRelayClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native relay client (Robolectric shadow): start is granted a port on the relay host.
@Implements(TransportRelayClient.class)
public class ShadowTransportRelayClient {
    private NativeRelayClientListener listener;
    private String relayIP;

    @Implementation
    protected long nativeCreate(String relayIP, int relayPort, String peerIP, String sid, NativeRelayClientListener listener) {
        this.listener = listener;
        this.relayIP = relayIP;
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long relay) {
    }

    @Implementation
    protected int nativeStart(long relay) {
        listener.onPermitSuccess(relayIP, 50000 + (int) (relay % 10000));
        return 0;
    }
}
