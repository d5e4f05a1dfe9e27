/*
 * Engine task that marks the listener's turn session OK, which in turn notifies its negotiation
 * listener. A session that is already stopped is logged and left unchanged.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class TurnPeerSuccessTask extends EngineTask {
	final TurnPeerListener listener;

	TurnPeerSuccessTask(TurnPeerListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "TurnPeerListenerImpl_onSuccess";
	}

	@Override
	public void run() {
		if (listener.turnSession.isStopped()) {
			Logger.e("transport",
					"this turn session is already closed");
			return;
		}

		listener.turnSession.setOk();
	}
}
