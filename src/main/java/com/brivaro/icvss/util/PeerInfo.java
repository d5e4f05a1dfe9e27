package com.brivaro.icvss.util;

import com.brivaro.icvss.nio.base.Session;

// Who sends to whom, and over which channel.
public class PeerInfo {
    public String from;
    public String to;
    public Session channel;
}
