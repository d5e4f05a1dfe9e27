/*
 * Coordinates the transport sessions of one call. openCall creates the P2P, relay and turn
 * sessions that the call enables, and openSession adopts an existing session by peer and sid. Each
 * session reports through its own listener. The listeners share the completed and waitingP2P flags
 * here, so at most one success reaches callback, and failure is reported only when all sessions
 * are finished. selectSession picks the session to use, and closeAll releases the sessions.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.module.call.CallConfig;
import com.brivaro.icvss.core.module.call.PackedIntList;
import com.brivaro.icvss.util.Logger;
import org.apache.commons.lang3.StringUtils;

//来电和去电的时候建立p2p、turn、lan传输链接使用
public class TransportNegotiation {
	/**
	 * Must be set before openCall or openSession, which create and look up sessions through it.
	 */
	public TransportManager sessionFactory;
	public NegotiationCallback callback;
	/**
	 * Set by the first success path. Every listener and WaitingP2PTask checks it, so
	 * callback.onSuccess fires at most once.
	 */
	boolean completed = false;
	public TransportSession defaultSession;
	public TurnSession turnSession;
	public P2PSession p2pSession;
	public LanSession lanSession;
	public RelaySession relaySession;
	public CallConfig call;
	/**
	 * True from openCall with P2P enabled until P2P succeeds or fails, or the wait task runs.
	 * While it is true, turn and relay successes are not reported.
	 */
	public boolean waitingP2P = false;
	public long startTime = 0;
	public ICVSSEngineImpl engine;

	/**
	 * LAN is switched off for every call made through this method. With P2P enabled, a
	 * WaitingP2PTask is scheduled 3000 ms later to end the P2P head start. With only relayEnabled,
	 * no wait task is scheduled and a relay success is reported at once.
	 */
	public void openCall(CallConfig call, Buddy buddy) {
		this.call = call;
		sessionFactory.setLanEnabled(false);
		Logger.i("TransportNe","brivaroOpenCall lcall remoteBuddy.toString----------->",buddy.toString());
		if (call.p2pEnabled) {
			waitingP2P = true;
			p2pSession = sessionFactory.createPunchSession(buddy, new P2PNegotiationListener(this));
			engine.scheduleTask(new WaitingP2PTask(this), 3000);
		}
 
		if (call.relayEnabled) {
			relaySession = sessionFactory.createRelaySession(buddy, new RelayNegotiationListener(this));
		}
		if (call.turnEnabled) {
			turnSession = sessionFactory.createTurnSession(buddy, new TurnNegotiationListener(this));
		}
 
	}

	/**
	 * Returns without change when peer or sid is empty. A null lookup or a session of another type
	 * is ignored. Otherwise the matching field is replaced and given a fresh listener bound to
	 * this negotiation.
	 */
	public void openSession(String peer, String sid) {
		if (StringUtils.isEmpty(peer) || StringUtils.isEmpty(sid)) {
			return;
		}
		TransportSession session = sessionFactory.getSession(peer, sid);
		if (session instanceof TurnSession) {
			turnSession = (TurnSession) session;
			turnSession.setListener(new TurnNegotiationListener(this));
		} else if (session instanceof P2PSession) {
			p2pSession = (P2PSession) session;
			p2pSession.setListener(new P2PNegotiationListener(this));
		} else if (session instanceof RelaySession) {
			relaySession = (RelaySession) session;
			relaySession.setListener(new RelayNegotiationListener(this));
		}
		
	}

	/**
	 * A missing session counts as done, so with no sessions at all this returns true.
	 */
	public boolean allSessionsDone() {
		return (defaultSession == null || defaultSession.isFinished())
				&& (p2pSession == null || p2pSession.isFinished())
				&& (turnSession == null || turnSession.isFinished())
				&& (lanSession == null || lanSession.isFinished())
				&& (relaySession == null || relaySession.isFinished());
	}

	/**
	 * Adds reason codes in the order default, turn, p2p, lan. For example, if turn failed by
	 * timeout and the other sessions are absent, the list holds just 4002.
	 */
	public PackedIntList buildTransportInfo() {
		PackedIntList info = new PackedIntList();
		if (defaultSession != null) {
			info.add(defaultSession.getReasonCode());
		}
		if (turnSession != null) {
			info.add(turnSession.getReasonCode());
		}
		if (p2pSession != null) {
			info.add(p2pSession.getReasonCode());
		}
		if (lanSession != null) {
			info.add(lanSession.getReasonCode());
		}

		return info;
	}

	/**
	 * Each close runs the session's own close, which for turn and p2p also notifies the owning
	 * manager. Each field is then cleared.
	 */
	public void closeAll() {
		Logger.i("TransportNe","transport negotiation close");
		if (defaultSession != null) {
			Logger.i("TransportNe","close default session");
			defaultSession.close();
			defaultSession = null;
		}
		if (turnSession != null) {
			Logger.i("TransportNe","close turn session");
			turnSession.close();
			turnSession = null;
		}
		if (relaySession != null) {
			Logger.i("TransportNe","close relay session");
			relaySession.close();
			relaySession = null;
		}
		if (p2pSession != null) {
			Logger.i("TransportNe","close p2p session");
			p2pSession.close();
			p2pSession = null;
		}
	}

	/**
	 * Priority is default, then active p2p, turn, lan and relay; a default session is returned
	 * even if it is not active. Choosing p2p closes turn and relay but keeps their fields, so they
	 * later count as finished. Returns null when nothing qualifies.
	 */
	public TransportSession selectSession() {
		Logger.i("TransportNe","default: ", defaultSession, " p2p: ",
				p2pSession, " turn: ", turnSession,"lan: ",lanSession,"relay: ",relaySession );
		if (lanSession != null) {
			Logger.i("TransportNe","lan session state: ", lanSession.getState());
		}
		
		TransportSession session = null;
		if (defaultSession != null) {
			session = defaultSession;
		} else if (p2pSession != null && p2pSession.isActive()) {
			if (turnSession != null)
				turnSession.close();
			if (relaySession != null)
				relaySession.close();
			session = p2pSession;
		} else if (turnSession != null && turnSession.isActive()) {
			session = turnSession;
		} else if (lanSession != null && lanSession.isActive()) {
			Logger.i("TransportNe","use lan session");
			session = lanSession;
		} else if (relaySession != null && relaySession.isActive()) {
			session = relaySession;
		}

		return session;
	}
}
