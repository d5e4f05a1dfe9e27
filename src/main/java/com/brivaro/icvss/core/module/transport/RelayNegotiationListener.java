/*
 * Reports the relay session's outcome to its negotiation. A relay success is held back while P2P
 * is still awaited, and WaitingP2PTask checks the relay again later.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;

class RelayNegotiationListener implements NegotiationListener {
	final TransportNegotiation negotiation;

	RelayNegotiationListener(TransportNegotiation negotiation) {
		this.negotiation = negotiation;
	}

	@Override
	public void onSuccess() {
		Logger.i("TransportNe","relay negotiate success");
		// Returning here leaves completed false, so WaitingP2PTask or a P2P success decides the
		// result.
		if (negotiation.waitingP2P) {
			Logger.i("TransportNe","relay completed, but still waiting p2p");
			return;
		}

		if (!negotiation.completed) {
			negotiation.completed = true;
			negotiation.callback.onSuccess();
		}
	}

	@Override
	public void onError(int errCode, String message) {
		Logger.e("TransportNe"," relay listener onError: ", errCode, ", failed: ",
						negotiation.allSessionsDone());

		// Only the error that leaves every session finished turns into onFailed. If turn is still
		// running, this error is just logged.
		if (negotiation.allSessionsDone()) {
			Logger.e("TransportNe",
					"relay listener, all transport failed, notify the call");
			negotiation.callback.onFailed(negotiation.buildTransportInfo());
		}

	}
}
