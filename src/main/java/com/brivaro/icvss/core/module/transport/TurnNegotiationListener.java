/*
 * Reports the turn session's outcome to its negotiation. A turn success is held back while P2P is
 * still awaited, and failure is reported only once all sessions are done.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;

class TurnNegotiationListener implements NegotiationListener {
	final TransportNegotiation negotiation;

	TurnNegotiationListener(TransportNegotiation negotiation) {
		this.negotiation = negotiation;
	}

	@Override
	public void onSuccess() {
		Logger.i("TransportNe","turn negotiate success");
		// Returning leaves completed false, so WaitingP2PTask can still report an active turn
		// session later.
		if (negotiation.waitingP2P) {
			Logger.i("TransportNe","turn completed, but still waiting p2p");
			return;
		}
		if (!negotiation.completed) {
			negotiation.completed = true;
			negotiation.callback.onSuccess();
		}
	}

	@Override
	public void onError(int errCode, String message) {
		Logger.e("TransportNe"," turn listener onError: ", errCode, ", failed: ",
				negotiation.allSessionsDone());
		// Only the error that leaves every session finished calls onFailed. Earlier errors are
		// just logged, together with the current finished result.
		if (negotiation.allSessionsDone()) {
			Logger.e("TransportNe"
					, "turn listener, all transport failed, notify the call");
			negotiation.callback.onFailed(negotiation.buildTransportInfo());
		}
	}
}
