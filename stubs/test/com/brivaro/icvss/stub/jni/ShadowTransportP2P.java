/*
 * All shadows here draw handles from this one counter (first handle 4097); gather calls the
 * listener before returning, so handle 4097 reports ports 44097 and 44098.
 */
package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.TransportP2P;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native P2P transport (Robolectric shadow): gather reports a loopback address, punch succeeds.
@Implements(TransportP2P.class)
public class ShadowTransportP2P {
    private static final AtomicLong HANDLES = new AtomicLong(0x1000);
    private NativeP2PListener listener;

    static long nextHandle() {
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected long nativeCreate(int controlled, NativeP2PListener listener) {
        this.listener = listener;
        return nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long p2p) {
    }

    @Implementation
    protected int nativeGather(long p2p, String stunip, int stunport) {
        if (p2p == 0) {
            return -1;
        }
        int port = 40000 + (int) (p2p % 10000);
        listener.onGatherSuccess("127.0.0.1", port, "127.0.0.1", port + 1);
        return 0;
    }

    @Implementation
    protected int nativePunch(long p2p, String dstip, int dstport, String localip, int localport) {
        listener.onPunchSuccess();
        return 0;
    }
}
