/*
 * Wraps a native relay client opened with a relay address, a peer IP and a session id. The
 * constructor creates the native object with an inner listener and throws IOException if the
 * returned handle is zero. Native code calls that inner listener, which records the relay address
 * granted on permit success and forwards both callbacks to the caller's listener. start() begins
 * the session, and close() destroys the handle and marks the client closed.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;

public class TransportRelayClient {
	private static final String TAG = "TransportTurnClient";
	private long relay;
	private boolean isClosed;
	
	/**
	 * Filled only by onPermitSuccess; until then getRelayIP() returns null and getRelayPort()
	 * returns 0.
	 */
	String relayIP = null;
	int relayPort = 0;
	NativeRelayClientListener listener = null;
	private String peerIP = null;
	
	public TransportRelayClient(String relayIP, int relayPort, String peerIP, String sid, NativeRelayClientListener listener) throws IOException
	{
		this.listener = listener;
		Logger.info(TAG, " RelaySession ----> TransportRelayClient start ");
		Logger.info(TAG, " RelaySession ----> RelayIP: ", relayIP);
		Logger.info(TAG, " RelaySession ----> RelayPort: ", relayPort);
		Logger.info(TAG, " RelaySession ----> peerIP: ", peerIP);
		Logger.info(TAG, " RelaySession ----> sid: ", sid);
		relay = nativeCreate(relayIP, relayPort, peerIP, sid, new JNIRelayListener());
		if (0 == relay) {
			Logger.info(TAG, " RelaySession ----> new IOException ");
			throw new IOException();
		}
		Logger.info(TAG, " RelaySession ----> relay: ", relay);
		this.peerIP = peerIP;
		isClosed = false;
	}
	
	private native long nativeCreate(String relayIP, int relayPort, String peerIP, String sid, NativeRelayClientListener listener);
	private native void nativeDestroy(long relay);
	private native int nativeStart(long relay);
	
	public void close()
	{
		if (0 != relay) {
			nativeDestroy(relay);
			relay = 0;
		}
		// Set even when the handle was already zero, so isClosed() is true after any close() call.
		isClosed = true;
	}
	
	public long getChannel()
	{
		return relay;
	}
	
	public String getPeerIP()
	{
		return peerIP;
	}
	
	public String getRelayIP()
	{
		return this.relayIP;
	}
	
	public int getRelayPort()
	{
		return this.relayPort;
	}
	
	public boolean isClosed()
	{
		return isClosed;
	}
	
	public boolean start()
	{
		boolean start = false;
		// nativeStart reports success as 0, so any other value yields false.
		start = (0 == nativeStart(relay));
		return start;
	}
	
	private class JNIRelayListener implements NativeRelayClientListener {

	
		/*
		 * CALLED BY JNI
		 */	
		@Override
		public void onPermitSuccess(String relayIP, int relayPort) {
			TransportRelayClient.this.relayIP = relayIP;
			TransportRelayClient.this.relayPort = relayPort;
			if (null != listener) {
				listener.onPermitSuccess(relayIP, relayPort);
			}
		}

		@Override
		public void onError(int errorCode) {
			Logger.error(TAG, "turn client error: ", errorCode);
			if (null != listener) {
				listener.onError(errorCode);
			}
		}
	}
}
