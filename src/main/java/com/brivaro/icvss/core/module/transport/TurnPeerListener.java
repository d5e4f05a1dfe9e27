/*
 * Native callback for a turn peer that moves each result onto the engine queue: an error posts a
 * TurnPeerErrorTask and a success posts a TurnPeerSuccessTask. Neither result changes the session
 * directly on the calling thread.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeTurnPeerListener;
import com.brivaro.icvss.util.Logger;

class TurnPeerListener implements NativeTurnPeerListener {
	final TransportManager owner;
	TurnSession turnSession = null;

	public TurnPeerListener(TransportManager owner, TurnSession session) {
		this.owner = owner;
		turnSession = session;
	}

	@Override
	public void onError(int errCode) {
		Logger.e("transport",
				"TurnPeerListenerImpl, error, code: ", errCode);
		owner.engine.postTask(new TurnPeerErrorTask(this, errCode));

	}

	@Override
	public void onSuccess() {
		Logger.i("transport",
				"TurnPeerListenerImpl, onSuccess");
		owner.engine.postTask(new TurnPeerSuccessTask(this));
	}
}
