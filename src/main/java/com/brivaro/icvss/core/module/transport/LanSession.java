/*
 * A transport session backed by either a LAN server or a LAN peer. Its timeout task starts as soon
 * as the session is built. close is guarded by the CLOSED state, so repeated calls do nothing.
 * Before releasing the native objects, close tells the owning manager and marks the session
 * CLOSED.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.util.Logger;

//LAN内部传输链接
public class LanSession extends TransportSession {
	private TransportLanServer lanServer;
	private TransportLanPeer lanPeer;
	private String lanAddress;

	public LanSession(ICVSSEngineImpl engine, TransportManager owner,
			String callId) {
		this.engine = engine;
		this.owner = owner;
		this.callId = callId;
		startTimeoutTask();
	}

	public void setLanPeer(TransportLanPeer peer) {
		this.lanPeer = peer;
	}

	public void setLanServer(TransportLanServer lanServer) {
		this.lanServer = lanServer;
	}

	public String getLanAddress() {
		return lanAddress;
	}

	@Override
	public void close() {
		Logger.d("LanSe", " lan session close");
		if (state != SessionState.CLOSED) {
			cancelTimeoutTask();
			if (owner != null) {
				owner.notifyLanClosed(this);
			}
			state = SessionState.CLOSED;

			if (lanServer != null) {
				lanServer.close();
				lanServer = null;
			}

			if (lanPeer != null) {
				lanPeer.close();
				lanPeer = null;
			}
		}
	}

	/**
	 * Prefers the peer's channel. With only a server, the channel is looked up by callId. With
	 * neither, it logs an error and returns 0.
	 */
	@Override
	public long getChannel() {
		long channel = 0;
		if (lanPeer != null) {
			channel = lanPeer.getChannel();
		} else if (lanServer != null) {
			channel = lanServer.getChannel(callId);
		} else {
			Logger.e("LanSe", "get channel failed");
		}
		return channel;
	}

	@Override
	public String getType() {
		return "lan";
	}
}
