/*
 * Engine task that ends every call except the one whose sid it holds, as done after a call is
 * answered. For each other session it removes the entry, sends "close" to its remote buddy if the
 * session is still open, and closes it locally either way.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class HangAllExceptTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    HangAllExceptTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "hangAll";
    }
    @Override
    public void run() {
        Set<Map.Entry<String, CallSession>> entries = manager.callSessions.entrySet();
        for (Map.Entry<String, CallSession> entry : entries) {
            CallSession callSession = entry.getValue();
            if (this.sessionId.equals(callSession.getCallId())) {
                continue;
            }

            // Removing during iteration is allowed by ConcurrentHashMap's weakly consistent
            // iterator. A failed send is printed, and the local close still runs.
            manager.callSessions.remove(callSession.getCallId());

            if (!callSession.isClosed()) {

                try {
                    PeerInfo sender = manager.peerRegistry
                            .buildSender(callSession.getRemoteBuddy());
                    JSONObject json = new JSONObject();

                    json.put("method", "call");
                    json.put("sid", callSession.getCallId());
                    json.put("from", sender.from);
                    json.put("to", sender.to);
                    json.put("state", "close");
                    sender.channel.send(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.info("Call", "CallLogs, Call hangMissedCall callSession.close start-------------> ");
            callSession.close();
        }
    }
}
