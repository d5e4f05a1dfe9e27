/*
 * Settings passed to the core's open call; ClientFactory fills in only the peer type.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.session.PeerType;

public class ICVSSConfig {
    public PeerType peerType;
    public String context;
}
