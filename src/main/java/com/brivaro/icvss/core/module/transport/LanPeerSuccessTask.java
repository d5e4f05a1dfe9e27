/*
 * Engine task queued by LanPeerListener.onSuccess; when run, it marks the listener's LAN session
 * as OK.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class LanPeerSuccessTask extends EngineTask {
	final LanPeerListener listener;

	LanPeerSuccessTask(LanPeerListener lanSession) {
		this.listener = lanSession;
	}

	@Override
	public String getName() {
		return "NativeLanPeerListenerImpl:onSuccess";
	}

	@Override
	public void run() {
		listener.lanSession.setOk();
	}
}
