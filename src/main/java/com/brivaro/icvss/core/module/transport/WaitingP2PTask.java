/*
 * Ends the P2P head start scheduled by openCall. It clears waitingP2P and, if the negotiation is
 * not already completed, reports success for an active relay session, or failing that an active
 * turn session. If neither is active it reports nothing, and later turn or relay successes report
 * directly because waitingP2P is now false.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class WaitingP2PTask extends EngineTask {
	final TransportNegotiation negotiation;

	WaitingP2PTask(TransportNegotiation negotiation) {
		super();
		this.negotiation = negotiation;
	}

	@Override
	public String getName() {
		return "TransportNegotiation_waitingP2P";
	}

	@Override
	public void run() {
		negotiation.waitingP2P = false;
		Logger.d("TransportNe","waiting p2p prepare complete");

		if (negotiation.relaySession != null
				&& negotiation.relaySession.isActive()
				&& !negotiation.completed) {
			negotiation.completed = true;
			negotiation.callback.onSuccess();
		} else if (negotiation.turnSession != null
				&& negotiation.turnSession.isActive()
				&& !negotiation.completed) {
			negotiation.completed = true;
			negotiation.callback.onSuccess();
		}
	}
}
