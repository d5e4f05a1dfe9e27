/*
 * Wraps a native TURN client for a relay address and peer IP, built like the relay client but with
 * no session id and with credentials set through setCredential(). The constructor throws
 * IOException on a zero handle. Native code calls an inner listener, which stores the relay
 * address from permit success and forwards both callbacks to the caller's listener. start() begins
 * the client, and close() destroys the handle.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;

public class TransportTurnClient {
	private static final String TAG = "TransportTurnClient";
	private long turn;
	private boolean isClosed;
	
	/**
	 * Stay null and 0 until native code reports permit success.
	 */
	String relayIP = null;
	int relayPort = 0;
	NativeTurnClientListener listener = null;
	private String peerIP = null;
	
	public TransportTurnClient(String relayIP, int relayPort, String peerIP, NativeTurnClientListener listener) throws IOException
	{
		this.listener = listener;
		turn = nativeCreate(relayIP, relayPort, peerIP, new JNITurnListener());
		if (0 == turn) {
			throw new IOException();
		}
		this.peerIP = peerIP;
		isClosed = false;
	}
	
	private native long nativeCreate(String relayIP, int relayPort, String peerIP, NativeTurnClientListener listener);
	private native void nativeDestroy(long turn);
	private native int nativeStart(long turn);
	private native void nativeSetCredential(long turn, String username, String password);
	
	public void close()
	{
		if (0 != turn) {
			nativeDestroy(turn);
			turn = 0;
			// isClosed becomes true only here, when a live handle is destroyed.
			isClosed = true;
		}
	}
	
	public long getChannel()
	{
		return turn;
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
	
	public void setCredential(String username, String password)
	{
		nativeSetCredential(turn, username, password);
	}
	
	public boolean start()
	{
		boolean start = false;
		// Success is a native result of 0.
		start = (0 == nativeStart(turn));
		return start;
	}
	
	private class JNITurnListener implements NativeTurnClientListener {

	
		/*
		 * CALLED BY JNI
		 * @see com.brivaro.icvss.jni.NativeTurnClientListener#onPermitSuccess(java.lang.String, int)
		 */	
		@Override
		public void onPermitSuccess(String relayIP, int relayPort) {
			TransportTurnClient.this.relayIP = relayIP;
			TransportTurnClient.this.relayPort = relayPort;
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
