// Stand-in (test only): a doorbell's call signalling, in the device role. It answers the opens of
// call/punch/relay/turn/lan that the app sends to the doorbell; p2pFails/relayFails make that
// transport fail on the doorbell's side (it sends close). A press of its button (ring) opens a call to
// its owners with the preview's fid. What arrives is in Doorbell.received.
package com.brivaro.icvss.stub;

import static com.brivaro.icvss.stub.IcvssServer.json;

import org.json.JSONObject;

public class StubDoorbellCalls {
    private final Doorbell bell;
    public volatile boolean p2pFails, relayFails;

    StubDoorbellCalls(Doorbell bell) {
        this.bell = bell;
        for (String method : new String[]{"call", "punch", "relay", "turn", "lan"}) {
            bell.answers.put(method, (b, m) -> {
                answer(m);
                return null;
            });
        }
    }

    private void answer(JSONObject msg) throws Exception {
        String method = msg.getString("method");
        if (!"open".equals(msg.optString("state"))) {
            return;
        }
        if ("call".equals(method)) {
            reply(msg, "try");
            reply(msg, "ok", "vdirect", true);
        } else if ("punch".equals(method) && p2pFails || "relay".equals(method) && relayFails || "lan".equals(method)) {
            reply(msg, "close");
        } else if ("punch".equals(method)) {
            reply(msg, "try", "host", "127.0.0.1:41000", "srvflx", "127.0.0.1:41001");
            reply(msg, "ok");
        } else {
            reply(msg, "try");
            reply(msg, "ok", "relay", "127.0.0.1:42000");
        }
    }

    // The button is pressed: the doorbell opens a call to its owners; returns the call's sid.
    public String ring(String fid) {
        String sid = Long.toString(System.nanoTime(), 36);
        bell.server.pushToOwners(bell, json("method", "call", "state", "open", "sid", sid, "fid", fid, "from", bell.uid));
        return sid;
    }

    // Nobody answered: the doorbell ends its ring.
    public void endRing(String sid) {
        bell.server.pushToOwners(bell, json("method", "call", "state", "close", "sid", sid, "from", bell.uid));
    }

    // The doorbell hangs up the call the app opened under this sid.
    public void close(String sid) throws Exception {
        for (JSONObject msg : bell.received) {
            if ("call".equals(msg.optString("method")) && "open".equals(msg.optString("state")) && sid.equals(msg.optString("sid"))) {
                reply(msg, "close");
            }
        }
    }

    private JSONObject reply(JSONObject msg, String state, Object... extra) throws Exception {
        JSONObject out = json(extra).put("method", msg.getString("method")).put("sid", msg.getString("sid"))
                .put("state", state).put("from", bell.uid).put("to", msg.getString("from"));
        for (WsPeer peer : bell.server.peers) {
            if (peer.account != null && peer.account.uid.equals(msg.getString("from"))) {
                peer.send(out);
            }
        }
        return out;
    }
}
