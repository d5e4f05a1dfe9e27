// Stand-in (test only): a doorbell device behind the stand-in ICVSS server. It answers the device
// commands sent to its uid from its settings; others may put more answers (e.g. call signalling).
package com.brivaro.icvss.stub;

import static com.brivaro.icvss.stub.IcvssServer.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Doorbell {
    // Builds the reply to one command, or null for none; from/to are filled in by the doorbell.
    public interface Answer {
        JSONObject answer(Doorbell bell, JSONObject msg) throws Exception;
    }

    static final String[] ALARM = {"sense_time", "sense_sensitivity", "ringtone", "volume", "capture_num", "format", "enable"};
    public final String uid, bid, name;
    public volatile String nick;
    public volatile int status = 1, role = 1;
    final IcvssServer server;
    // Device info as deviceinfo answers it (doorbell_ring goes out as "ringtone"); version packed, 1040 = 1.0.40.
    static final String[] INFO = {"wifi_level", "version", "hw_version", "battery", "battery_status", "ssid", "enable", "light"};
    public final JSONObject settings = json("sense_time", 1, "sense_sensitivity", 2, "ringtone", 1, "volume", 5,
            "capture_num", 3, "format", 0, "enable", 1, "light", 0, "ssid", "home", "version", 1040,
            "wifi_level", 3, "hw_version", "R20", "battery", 80, "battery_status", 4, "doorbell_ring", 1);
    public final JSONArray devices433 = new JSONArray();
    public final Map<String, Answer> answers = new ConcurrentHashMap<>();
    public final StubDoorbellCalls calls = new StubDoorbellCalls(this);
    public final java.util.List<JSONObject> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<String, String> lockPins = new ConcurrentHashMap<>(); // lid -> PIN of the locks behind it

    Doorbell(IcvssServer server, String uid, String bid, String name) {
        this.server = server;
        this.uid = uid;
        this.bid = bid;
        this.name = name;
        this.nick = name;
        answers.put("alarm_get", (b, m) -> copy(settings, result(m), ALARM));
        answers.put("alarm_set", (b, m) -> copy(copy(m, settings, ALARM), result(m), ALARM));
        answers.put("alarm_enable", (b, m) -> result(m).put("enable", settings.put("enable", m.getInt("enable")).getInt("enable")));
        answers.put("db_light_enable", (b, m) -> result(m).put("enable", settings.put("light", m.getInt("enable")).getInt("light")));
        answers.put("set_doorbell_ring", (b, m) -> result(m).put("ringtone", settings.put("doorbell_ring", m.getInt("ringtone")).getInt("doorbell_ring")));
        answers.put("restart_device", (b, m) -> result(m));
        answers.put("change_wifi", (b, m) -> result(m).put("ssid", settings.put("ssid", m.getString("ssid")).getString("ssid")));
        answers.put("deviceinfo", (b, m) -> copy(settings, result(m), INFO).put("uid", uid).put("ringtone", settings.getInt("doorbell_ring")));
        answers.put("devupg", (b, m) -> json("method", "upgrade_result", "result", remoteupg()));
        // Uploads the last `count` messages it received (its log), at most as many as it has; result 1 when any.
        answers.put("upload_log", (b, m) -> {
            int count = Math.min(m.optInt("count"), received.size());
            return json("method", "upload_log_done", "result", count > 0 ? 1 : 0, "count", count);
        });
        answers.put("get_433_devices", (b, m) -> result(m).put("list", devices433));
        answers.put("add_433_device", (b, m) -> {
            String sn = "433-" + (devices433.length() + 1);
            JSONObject dev = json("sn", sn, "enable", 1, "nick", sn);
            devices433.put(dev);
            return copy(dev, result(m).put("code", 0));
        });
        answers.put("update_433_device", (b, m) -> {
            JSONObject dev = find433(m.getString("sn"));
            if (dev != null) {
                dev.put(m.getInt("type") == 0 ? "nick" : "enable", m.get("value"));
            }
            return result(m).put("code", dev == null ? 1 : 0).put("sn", m.getString("sn"));
        });
        answers.put("del_433_device", (b, m) -> {
            JSONObject dev = find433(m.getString("sn"));
            for (int i = 0; i < devices433.length(); i++) {
                if (devices433.getJSONObject(i) == dev) {
                    devices433.remove(i);
                }
            }
            return result(m).put("code", dev == null ? 1 : 0).put("sn", m.getString("sn"));
        });
        answers.put("zigbee_open_lock", (b, m) -> result(m).put("lid", m.optString("lid"))
                .put("ret", m.optString("pwd1").equals(lockPins.get(m.optString("lid"))) ? 1 : -16));
    }

    void receive(WsPeer peer, JSONObject msg) throws Exception {
        received.add(msg);
        Answer answer = answers.get(msg.getString("method"));
        JSONObject reply = answer == null || status == 0 ? null : answer.answer(this, msg);
        if (reply != null) {
            peer.send(reply.put("from", uid).put("to", msg.optString("from")));
        }
    }

    // Changes presence and tells the owners with devst.
    public void setStatus(int status) {
        this.status = status;
        server.pushToOwners(this, json("method", "devst", "uid", uid, "bid", bid, "name", name, "nick", nick,
                "status", status, "remoteupg", remoteupg(), "dupg", 0, "role", role));
    }

    JSONObject entry() {
        return json("name", name, "nick", nick, "bid", bid, "role", role);
    }

    JSONObject online() {
        return json("uid", uid, "bid", bid, "status", status, "remoteupg", remoteupg());
    }

    // 1: the server has a newer firmware than its own to install, 0: it has the latest.
    int remoteupg() {
        return settings.optInt("version") < server.firmware ? 1 : 0;
    }

    private JSONObject find433(String sn) throws Exception {
        for (int i = 0; i < devices433.length(); i++) {
            if (devices433.getJSONObject(i).getString("sn").equals(sn)) {
                return devices433.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject result(JSONObject msg) throws Exception {
        return json("method", msg.getString("method") + "_result", "result", 1);
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws Exception {
        Iterator<String> it = keys.length == 0 ? from.keys() : java.util.Arrays.asList(keys).iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }
}
