package com.brivaro.icvss.api;

import org.json.JSONObject;

// What the core reports to the app.
public interface EventListener {
    void onEvent(JSONObject json);

    void onResponse(JSONObject json);

    void onMessage(JSONObject json);

    void onResult(JSONObject json);

    void onCode(int code);

    void onDisconnect(int cause);
}
