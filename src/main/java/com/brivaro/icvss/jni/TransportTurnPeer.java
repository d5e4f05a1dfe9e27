/*
 * Holds the handle of a native TURN peer created for a relay address, and hands the caller's
 * listener straight to native code. A zero handle from creation makes the constructor throw
 * IOException. close() destroys a live handle and zeroes it, so repeated close() calls do nothing
 * and getChannel() then returns 0.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;

public class TransportTurnPeer {
	private static final String TAG = "TransportTurnPeer";
	private long turn;
	private String channelID = null;
	
	public TransportTurnPeer(String relayIP, int relayPort, NativeTurnPeerListener listener) throws IOException
	{
		Logger.debug(TAG, "TransportTurnPeer relayIP: ", relayIP);
		Logger.debug(TAG, "TransportTurnPeer relayPort: ", relayPort);
		turn = nativeCreate(relayIP, relayPort, listener);
		Logger.debug(TAG, "TransportTurnPeer turn: ", turn);
		if (0 == turn) {
			throw new IOException();
		}
	}
	
	private native long nativeCreate(String relayIP, int relayPort, NativeTurnPeerListener listener);
	private native void nativeDestroy(long turn);

	public void close()
	{
		if (0 != turn) {
			nativeDestroy(turn);
			turn = 0;
		}
	}
	
	public long getChannel()
	{
		return turn;
	}
}
