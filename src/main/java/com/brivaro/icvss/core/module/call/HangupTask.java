/*
 * Engine task that ends one call, found by sid, at the user's request.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class HangupTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    HangupTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "hangup";
    }
    @Override
    public void run() {
        CallSession session = manager.callSessions.get(this.sessionId);
        Logger.info("Call", "CallLogs, Call hangup start-------------> ");

        if (session != null) {
            // The entry is removed first, and an already closed session sends nothing. Otherwise
            // the session is closed locally before the "close" is sent, so a failed send cannot
            // keep the call running. An unknown sid is only logged.
            manager.callSessions.remove(this.sessionId);

            if (!session.isClosed()) {
                session.close();
                JSONObject json = new JSONObject();
                try {
                    PeerInfo sender = manager.peerRegistry.buildSender(session.getRemoteBuddy());
                    json.put("method", "call");
                    json.put("sid", session.getCallId());
                    json.put("from", sender.from);
                    json.put("to", sender.to);
                    json.put("state", "close");
                    sender.channel.send(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.error("Call", "session is null, hang up is failed, sid: ", this.sessionId);
        }
    }
}
