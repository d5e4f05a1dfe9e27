/*
 * Receives the native callbacks for an outgoing LAN peer connection and does no session work
 * itself. Each callback is wrapped in an engine task: success becomes LanPeerSuccessTask, which
 * marks the session OK, and an error becomes LanPeerErrorTask carrying the native error code.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.jni.NativeLanListener;

class LanPeerListener implements NativeLanListener {
	final TransportManager manager;
	LanSession lanSession;

	public LanPeerListener(TransportManager transportmanager,
			LanSession lanSession) {
		this.manager = transportmanager;
		this.lanSession = lanSession;
	}

	@Override
	public void onError(final int errorCode) {
		Logger.info("lan peer connect success");
		this.manager.engine
				.postTask(new LanPeerErrorTask(this,errorCode));
	}

	@Override
	public void onSuccess() {
		Logger.info("lan peer connect success");
		this.manager.engine.postTask(new LanPeerSuccessTask(this));
	}

}
