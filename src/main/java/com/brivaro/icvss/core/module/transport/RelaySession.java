/*
 * Holds the native parts of one relay session: a TransportP2P used while gathering, a
 * TransportRelayClient on the side that received "open", or a TransportRelayPeer on the side that
 * received "ok", plus the reflexive addresses. TransportManager fills these in through the
 * setters, and close() tears them down once and reports the closure back to the manager.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;

public class RelaySession extends TransportSession {
	private TransportP2P p2p;
	private String reflexAddress = null;
	private String serverReflex = null;
	private TransportRelayClient relayClient = null;
	private TransportRelayPeer relayPeer = null;

	public RelaySession(ICVSSEngineImpl engine,
			TransportManager owner, String callId) {
		super.engine = engine;
		super.owner = owner;
		super.callId = callId;
		// The timeout task starts as soon as the session exists, before any transport has been
		// attached.
		startTimeoutTask();
	}

	public void setP2p(TransportP2P p2p) {
		this.p2p = p2p;
	}

	public void setRelayClient(TransportRelayClient relayClient) {
		this.relayClient = relayClient;
	}

	public void setRelayPeer(TransportRelayPeer relayPeer) {
		this.relayPeer = relayPeer;
	}

	public void setReflexAddress(String reflexAddress) {
		this.reflexAddress = reflexAddress;
	}

	public void setServerReflex(String serverReflex) {
		this.serverReflex = serverReflex;
	}

	public String getReflexAddress() {
		return this.reflexAddress;
	}

	@Override
	public void close() {
		Logger.debug("RelaySe", " relay session close");
		// The CLOSED check makes repeated calls do nothing. The manager is notified before the
		// relay peer and client are closed, and the state turns CLOSED only after every part has
		// been released.
		if (this.state != SessionState.CLOSED) {
			cancelTimeoutTask();
			if (this.p2p != null) {
				this.p2p.close();
				this.p2p = null;
			}

			if (this.owner != null) {
				this.owner.notifyRelayClosed(this);
			}
			if (this.relayPeer != null) {
				this.relayPeer.close();
				this.relayPeer = null;
			}

			if (this.relayClient != null) {
				this.relayClient.close();
				this.relayClient = null;
			}

			this.state = SessionState.CLOSED;
		}
	}

	@Override
	public long getChannel() {
		if (this.relayClient != null)
			return this.relayClient.getChannel();
		if (this.relayPeer != null) {
			return this.relayPeer.getChannel();
		}
		return 0L;
	}

	@Override
	public String getType() {
		return "relay";
	}

	/**
	 * Only the relay client knows the relay address, so without it this returns null and
	 * getRelayPort returns 0.
	 */
	public String getRelayIp() {
		if (this.relayClient != null) {
			return this.relayClient.getRelayIP();
		}
		return null;
	}

	public int getRelayPort() {
		if (this.relayClient != null) {
			return this.relayClient.getRelayPort();
		}
		return 0;
	}

	/**
	 * Releases only the gathering transport and leaves the relay parts and state as they are;
	 * close() tests p2p for null, so it still works after this.
	 */
	public void closeP2p() {
		if (this.p2p != null) {
			this.p2p.close();
			this.p2p = null;
		}
	}
}
