/*
 * Wraps a native peer-to-peer UDP transport held as a long handle. The constructor only stores the
 * STUN address and the controlled flag. gather() creates the native object lazily and starts
 * gathering, punch() then works on that same handle, and close() destroys it and resets it to
 * zero.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;

public class TransportP2P {
	
	private static final String TAG = "TransportP2P";
	private long p2p = 0;
	private String stunip = null;
	private int stunport = 0;
	private NativeP2PListener listener = null;
	private boolean beControlled = false;
	
	public TransportP2P(String p2pip, int p2pport, boolean controlled)
	{
		stunip = p2pip;
		stunport = p2pport;
		
		beControlled = controlled;
	}
	
	private native long nativeCreate(int controlled, NativeP2PListener listener);
	private native void nativeDestroy(long p2p);
	private native int nativeGather(long p2p, String stunip, int stunport);
	private native int nativePunch(long p2p, String dstip, int dstport, String localip, int localport);
	
	public void close()
	{
		Logger.info(TAG, "close");
		if (0 != p2p) {
			nativeDestroy(p2p);
			p2p = 0;
		}
	}
	public int gather()
	{
		// Creation needs a listener; without one p2p stays zero and nativeGather receives the zero
		// handle.
		if (0 == p2p && null != listener) {
			p2p = nativeCreate((beControlled ? 1 : 0), listener);
		}
		Logger.info(TAG, "[UDPP2P] gather");
		nativeGather(p2p, stunip, stunport);
		// Always 0, whatever nativeGather returned.
		return 0;
	}
	
	public long getChannel()
	{
		return p2p;
	}
	
	public void punch(String dstip, int dstport, String localip, int localport)
	{
		Logger.info(TAG, "remote host ip: " + dstip);
		Logger.info(TAG, "remote host port: " + dstport);
		Logger.info(TAG, "remote srv ip: " + localip);
		Logger.info(TAG, "remote srv port: " + localport);
		nativePunch(p2p, dstip, dstport, localip, localport);
	}
	
	public void setListener(NativeP2PListener listener) {
		this.listener = listener;
	}
}
