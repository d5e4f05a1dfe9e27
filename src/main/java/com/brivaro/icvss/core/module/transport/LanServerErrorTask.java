/*
 * Engine task queued by LanServerListener.onError; when run, it fails the listener's LAN session
 * with the native error code captured at construction time.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class LanServerErrorTask extends EngineTask {
    final LanServerListener listener;
    private final int errorCode;
	LanServerErrorTask(LanServerListener lanServerListener, int errorCode) {
		this.listener = lanServerListener;
		this.errorCode = errorCode;
	}

	@Override
	public String getName() {
		return "NativeLanPeerListenerImpl:onSuccess";
	}

	@Override
	public void run() {
		listener.lanSession.fail(errorCode);
	}
}
