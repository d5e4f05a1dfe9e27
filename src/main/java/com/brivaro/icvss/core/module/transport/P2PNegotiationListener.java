/*
 * Reports the P2P session's outcome to its negotiation. It clears waitingP2P in both cases, so
 * turn and relay successes are no longer held back.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;

class P2PNegotiationListener implements NegotiationListener {
	final TransportNegotiation negotiation;

	P2PNegotiationListener(TransportNegotiation negotiation) {
		this.negotiation = negotiation;
	}

	@Override
	public void onSuccess() {
		// Success is reported only if no other path has already completed the negotiation. The
		// completed flag keeps the callback to a single success.
		Logger.i("TransportNe","p2p negotiate success");
		negotiation.waitingP2P = false;
		Logger.i("TransportNe","p2p completed: ",negotiation.completed);
		if (!negotiation.completed) {
			negotiation.completed = true;
			negotiation.callback.onSuccess();
		}
	}

	@Override
	public void onError(int errCode, String message) {
		negotiation.waitingP2P = false;
		Logger.e("TransportNe","p2p listener onError: ", errCode);

		if (negotiation.allSessionsDone()) {
			Logger.e("TransportNe",
					"p2p listener, all transport failed, notify the call");
			negotiation.callback.onFailed(negotiation.buildTransportInfo());
		}
	}
}
