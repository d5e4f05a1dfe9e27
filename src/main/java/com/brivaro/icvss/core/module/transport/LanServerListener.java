/*
 * Receives native callbacks for the LAN server started when a peer sends a lan "open". Errors are
 * queued as LanServerErrorTask on the engine so the session fails inside an engine task; a success
 * callback is only logged and changes no state.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.jni.NativeLanListener;

class LanServerListener implements NativeLanListener {
	final TransportManager manager;
	LanSession lanSession;

	public LanServerListener(TransportManager transportmanager,
			LanSession lanSession) {
		this.manager = transportmanager;
		this.lanSession = lanSession;
	}

	@Override
	public void onError(final int errorCode) {
		Logger.info("lan peer connect success");
		this.manager.engine
				.postTask(new LanServerErrorTask(this,errorCode));
	}

	@Override
	public void onSuccess() {
		Logger.info("not support");
	}

}
