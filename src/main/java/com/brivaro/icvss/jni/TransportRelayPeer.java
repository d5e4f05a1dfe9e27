/*
 * Holds the handle of a native relay peer created for a relay address and a session id, and passes
 * the caller's listener straight to native code. The constructor throws IOException when native
 * creation returns zero. close() destroys a live handle and zeroes it, so later close() calls do
 * nothing.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;

public class TransportRelayPeer {
	private static final String TAG = "TransportTurnPeer";
	private long relay;
	private String channelID = null;
	
	public TransportRelayPeer(String relayIP, int relayPort, String sid, NativeRelayPeerListener listener) throws IOException
	{
		Logger.debug(TAG, "TransportRelayPeer relayIP: ", relayIP);
		Logger.debug(TAG, "TransportRelayPeer relayPort: ", relayPort);
		relay = nativeCreate(relayIP, relayPort, sid, listener);
		Logger.debug(TAG, "TransportRelayPeer relay: ", relay);
		if (0 == relay) {
			throw new IOException();
		}
	}
	
	private native long nativeCreate(String relayIP, int relayPort, String sid, NativeRelayPeerListener listener);
	private native void nativeDestroy(long relay);

	public void close()
	{
		if (0 != relay) {
			nativeDestroy(relay);
			relay = 0;
		}
	}
	
	public long getChannel()
	{
		return relay;
	}
}
