/*
 * Native callback for a turn session's gather step; it moves results onto the engine task queue.
 * An error posts a TurnGatherErrorTask. A first success stores the srvflx address on the session
 * and posts TurnGatherSuccessTask, and later successes are logged and dropped. Punch success is
 * ignored.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.util.Logger;

class TurnGatherListener implements NativeP2PListener {
	final TransportManager owner;
	TurnSession turnSession = null;

	public TurnGatherListener(TransportManager owner, TurnSession session) {
		this.owner = owner;
		turnSession = session;
	}

	@Override
	public void onError(int errCode) {
		Logger.e("transport",
				"gather srvflx ip for turn session failed");
		owner.engine.postTask(new TurnGatherErrorTask(this, errCode));
	}

	@Override
	public void onGatherSuccess(String localIp, int localPort,
			String srvflxIp, int srvfolxPort) {
		Logger.i("transport",
				"TURN onGatherSuccess: ", srvflxIp);

		// The address is stored here, before the task runs, so a second callback sees it and
		// stops.
		if (turnSession.getSrvflxAddress() != null) {
			Logger.w("transport",
					"warning, this turn session is already gathered");
			return;
		}

		turnSession.setSrvflxAddress(srvflxIp);
		owner.engine.postTask(new TurnGatherSuccessTask(this));

	}

	@Override
	public void onPunchSuccess() {
	}
}
