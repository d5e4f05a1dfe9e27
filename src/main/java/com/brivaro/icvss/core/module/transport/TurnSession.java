/*
 * A turn transport session that can hold a turn client, a turn peer and a P2P transport used for
 * gathering. Setters attach the native objects as they are created. getChannel reads the client
 * first and then the peer; getRelayIp and getRelayPort read only the client and return null or 0
 * without it. close is guarded by state: it releases the P2P transport, notifies the owner, then
 * closes the peer and the client.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.util.Logger;

//穿越传输数据链接
public class TurnSession extends TransportSession {
	private TransportTurnClient turnClient = null;
	private TransportTurnPeer turnPeer = null;
	private TransportP2P p2pTransport;
	private String srvflxAddress = null;
	private String peerAddress = null;

	public TurnSession(ICVSSEngineImpl engine, TransportManager owner,
			String callId) {
		this.engine = engine;
		this.owner = owner;
		this.callId = callId;
		startTimeoutTask();
	}

	public void setP2pTransport(TransportP2P transport) {
		p2pTransport = transport;
	}

	public void setTurnClient(TransportTurnClient client) {
		this.turnClient = client;
	}

	public void setTurnPeer(TransportTurnPeer peer) {
		this.turnPeer = peer;
	}

	/**
	 * TurnGatherListener treats a non-null value as already gathered, so once this is set, later
	 * gather results are dropped.
	 */
	public void setSrvflxAddress(String address) {
		this.srvflxAddress = address;
	}

	public void setPeerAddress(String peerAddr) {
		this.peerAddress = peerAddr;
	}

	public String getSrvflxAddress() {
		return srvflxAddress;
	}

	@Override
	public void close() {
		Logger.d("TurnSe", " turn session close");
		if (state != SessionState.CLOSED) {
			cancelTimeoutTask();

			if (p2pTransport != null) {
				p2pTransport.close();
				p2pTransport = null;
			}

			if (owner != null) {
				owner.notifyTurnClosed(this);
			}

			if (turnPeer != null) {
				turnPeer.close();
				turnPeer = null;
			}

			if (turnClient != null) {
				turnClient.close();
				turnClient = null;
			}

			state = SessionState.CLOSED;
		}
	}

	/**
	 * The client channel wins when both client and peer exist; 0 means neither is set.
	 */
	@Override
	public long getChannel() {
		if (turnClient != null) {
			return turnClient.getChannel();
		} else if (turnPeer != null) {
			return turnPeer.getChannel();
		} else {
			return 0;
		}
	}

	@Override
	public String getType() {
		return "turn";
	}

	public String getRelayIp() {
		if (turnClient != null) {
			return turnClient.getRelayIP();
		}
		return null;
	}

	public int getRelayPort() {
		if (turnClient != null) {
			return turnClient.getRelayPort();
		}
		return 0;
	}

	/**
	 * Clears the field, so a second call or a later close skips the transport.
	 */
	public void closeP2pTransport() {
		if (p2pTransport != null) {
			p2pTransport.close();
			p2pTransport = null;
		}
	}
}
