/*
 * Runs after a turn session's gather succeeds. It closes the session's P2P transport and sends a
 * turn open message to the remote buddy carrying the call id and srvflx address. A session that is
 * already stopped is skipped. Any exception while building or sending the message fails the
 * session with code 4003.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class TurnGatherSuccessTask extends EngineTask {
	final TurnGatherListener listener;

	TurnGatherSuccessTask(TurnGatherListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "TurnGatherListener_onGatherSuccess";
	}

	@Override
	public void run() {
		if (listener.turnSession.isStopped()) {
			Logger.w("transport", "turn session already died");
			return;
		}

		// Closed before the message is built, so the gather transport is released even when
		// sending fails.
		listener.turnSession.closeP2pTransport();

		JSONObject json = new JSONObject();
		try {
			PeerInfo info = listener.owner.messenger
					.buildSender(listener.turnSession.
							getRemoteBuddy());
			json.put("method", "turn");
			json.put("from", info.from);
			json.put("to", info.to);
			json.put("state", "open");
			json.put("sid", listener.turnSession.getCallId());
			json.put("srvflx", listener.turnSession.getSrvflxAddress());

			info.channel.send(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			listener.turnSession.fail(4003);
		}
	}
}
