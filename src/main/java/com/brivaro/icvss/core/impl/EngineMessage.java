/*
 * Parsed inbound message: the method from the JSON body, plus the channel and address it came
 * from, filled in by onMessage.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.nio.base.Session;

import org.json.JSONObject;

import java.net.SocketAddress;

public class EngineMessage {
    public String method;
    public JSONObject body;
    public SocketAddress remoteAddress;
    public Session channel;
}
