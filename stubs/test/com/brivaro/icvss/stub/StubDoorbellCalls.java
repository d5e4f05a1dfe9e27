package com.brivaro.icvss.stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in doorbell's call signalling (device role): answers call/punch/relay/turn from the app and records what arrives.
public class StubDoorbellCalls {
    public interface Out {
        void send(String toUid, JSONObject message);
    }

    private final Out out;
    public final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
    public volatile boolean p2pFails, relayFails;

    public StubDoorbellCalls(Out out) {
        this.out = out;
    }

    // Takes a message addressed to a doorbell; false when it is no call signalling.
    public boolean handle(JSONObject msg) throws JSONException {
        String method = msg.optString("method");
        if (!"call".equals(method) && !"punch".equals(method) && !"relay".equals(method)
                && !"turn".equals(method) && !"lan".equals(method)) {
            return false;
        }
        received.add(msg);
        String state = msg.optString("state");
        if (!"open".equals(state)) {
            return true;
        }
        if ("call".equals(method)) {
            send(reply(msg, "try"));
            send(reply(msg, "ok").put("vdirect", true));
        } else if ("punch".equals(method) && p2pFails || "relay".equals(method) && relayFails || "lan".equals(method)) {
            send(reply(msg, "close"));
        } else if ("punch".equals(method)) {
            send(reply(msg, "try").put("host", "127.0.0.1:41000").put("srvflx", "127.0.0.1:41001"));
            send(reply(msg, "ok"));
        } else {
            send(reply(msg, "try"));
            send(reply(msg, "ok").put("relay", "127.0.0.1:42000"));
        }
        return true;
    }

    // The doorbell hangs up its side of a call.
    public void close(JSONObject callOpen) throws JSONException {
        send(reply(callOpen, "close"));
    }

    private JSONObject reply(JSONObject msg, String state) throws JSONException {
        return new JSONObject().put("method", msg.getString("method")).put("sid", msg.getString("sid"))
                .put("from", msg.getString("to")).put("to", msg.getString("from")).put("state", state);
    }

    private void send(JSONObject msg) throws JSONException {
        out.send(msg.getString("to"), msg);
    }
}
