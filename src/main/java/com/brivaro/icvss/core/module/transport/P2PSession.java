/*
 * A P2P transport session that stores local and remote address pairs and uses them to punch
 * through the native P2P transport. setLocalInfo marks the local side as known, and setRemoteInfo
 * supplies the punch targets. punch reads both the transport and the remote fields, so it must
 * follow setP2pTransport and setRemoteInfo. The timeout task starts in the constructor; close
 * cancels it, notifies the owner and releases the transport once.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.util.Logger;

//P2P内部传输链接
public class P2PSession extends TransportSession {
	private String localMappedIp = null;
	private int localMappedPort = 0;
	private String localIp = null;
	private int localPort = 0;
	private String remoteIp = null;
	private String remoteMappedIp = null;
	private int remotePort = 0;
	private int remoteMappedPort = 0;
	private TransportP2P p2pTransport = null;
	private boolean localInfoSet = false;
	private int errorCode = 2001;

	public P2PSession(ICVSSEngineImpl engine, TransportManager owner,
			String callId) {
		this.engine = engine;
		this.owner = owner;
		this.callId = callId;
		startTimeoutTask();
	}

	public void setP2pTransport(TransportP2P transport) {
		p2pTransport = transport;
	}

	/**
	 * The remoteAddress and remotePort arguments become the local mapped address. For example,
	 * setLocalInfo(a, 1, b, 2) sets localIp a, localPort 1, localMappedIp b and localMappedPort 2.
	 */
	public void setLocalInfo(String localAddress, int localPort,
			String remoteAddress, int remotePort) {
		localInfoSet = true;
		this.localIp = localAddress;
		this.localPort = localPort;
		this.localMappedIp = remoteAddress;
		this.localMappedPort = remotePort;
	}

	public void setRemoteInfo(String remoteAddress, int remotePort,
			String mappedAddress, int mappedPort) {
		this.remoteIp = remoteAddress;
		this.remotePort = remotePort;
		this.remoteMappedIp = mappedAddress;
		this.remoteMappedPort = mappedPort;
	}

	public boolean isLocalInfoSet() {
		return localInfoSet;
	}

	/**
	 * Guarded by state, so a second call skips both the owner notification and the transport
	 * close.
	 */
	@Override
	public void close() {
		Logger.d("P2PSe", "p2p session close");
		if (state != SessionState.CLOSED) {
			cancelTimeoutTask();
			if (owner != null) {
				owner.notifyPunchClosed(this);
			}
			if (p2pTransport != null) {
				Logger.d("P2PSe", "close p2p transport");
				p2pTransport.close();
				p2pTransport = null;
			}
			state = SessionState.CLOSED;
		}
	}

	@Override
	public long getChannel() {
		return p2pTransport.getChannel();
	}

	@Override
	public String getType() {
		return "p2p";
	}

	/**
	 * Passes the remote plain and mapped addresses to the transport. Before setRemoteInfo these
	 * are still null and 0.
	 */
	public void punch() {
		p2pTransport.punch(remoteIp, remotePort, remoteMappedIp,
				remoteMappedPort);
	}
}
