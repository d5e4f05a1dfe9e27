/*
 * Engine task that fails the listener's session with the stored error code when the engine runs
 * it. This moves the failure off the native callback and onto the engine's queue.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class TurnClientErrorTask extends EngineTask {
	final TurnClientListener owner;
	private final int errorCode;

	TurnClientErrorTask(TurnClientListener owner, int errCode) {
		super();
		this.owner = owner;
		errorCode = errCode;
	}

	@Override
	public String getName() {
		return "TurnClientListenerImpl_onError";
	}

	@Override
	public void run() {
		owner.session.fail(errorCode);
	}
}
