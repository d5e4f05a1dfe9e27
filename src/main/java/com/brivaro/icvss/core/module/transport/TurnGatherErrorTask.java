/*
 * Engine task that fails the listener's turn session with the gather error code once the engine
 * runs it. A session that is already stopped ignores this, inside fail.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class TurnGatherErrorTask extends EngineTask {
	final TurnGatherListener listener;
	private final int errorCode;

	TurnGatherErrorTask(TurnGatherListener listener, int errCode) {
		super();
		this.listener = listener;
		errorCode = errCode;
	}

	@Override
	public String getName() {
		return "TurnGatherListener_onError";
	}

	@Override
	public void run() {
		listener.turnSession.fail(errorCode);
	}
}
