/*
 * Engine task that ends all calls. Each session is removed from callSessions, a "close" is sent to
 * its remote buddy when it is not closed yet, and it is closed locally in every case. A failed
 * send is only printed, so one bad channel does not stop the rest.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class HangAllTask extends EngineTask {
    final CallManager manager;
    HangAllTask(final CallManager manager) {
        this.manager = manager;
    }
    @Override
    public String getName() {
        return "hangAll";
    }
    @Override
    public void run () {
        Set<Map.Entry<String, CallSession>> entries = manager.callSessions.entrySet();
        for (Map.Entry<String, CallSession> entry : entries) {
            CallSession callSession = entry.getValue();
            // ConcurrentHashMap permits this removal during iteration; a session added by another
            // thread meanwhile may or may not be visited.
            manager.callSessions.remove(callSession.getCallId());
            if (!callSession.isClosed()) {
                try {
                    PeerInfo sender = manager.peerRegistry.buildSender(callSession.getRemoteBuddy());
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
            Logger.info("Call", "CallLogs, Call hangAll callSession.close start-------------> ");
            callSession.close();
        }
    }
}
