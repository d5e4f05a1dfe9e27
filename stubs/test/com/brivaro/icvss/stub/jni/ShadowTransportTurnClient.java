/*
 * Credentials are ignored; start calls the listener before returning, and handle 9100 is granted
 * 60000 + 9100 % 5000 = 64100.
 */
package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeTurnClientListener;
import com.brivaro.icvss.jni.TransportTurnClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native TURN client (Robolectric shadow): start is granted a relayed port on the TURN host.
@Implements(TransportTurnClient.class)
public class ShadowTransportTurnClient {
    private NativeTurnClientListener listener;
    private String turnIP;

    @Implementation
    protected long nativeCreate(String relayIP, int relayPort, String peerIP, NativeTurnClientListener listener) {
        this.listener = listener;
        this.turnIP = relayIP;
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long turn) {
    }

    @Implementation
    protected void nativeSetCredential(long turn, String username, String password) {
    }

    @Implementation
    protected int nativeStart(long turn) {
        listener.onPermitSuccess(turnIP, 60000 + (int) (turn % 5000));
        return 0;
    }
}
