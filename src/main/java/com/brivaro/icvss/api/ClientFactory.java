/*
 * Holds at most one client core: create builds a new core on each call, opens it with the given
 * peer type and listener, and returns it. Release closes the held core and forgets it, and does
 * nothing when none is held. Both methods lock on the class.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.session.PeerType;

// Opens the one client core and closes it again.
public class ClientFactory {
    private static ICVSSCore core;

    public static synchronized ImageUrlResolver create(PeerType peerType, EventListener listener) {
        ICVSSConfig config = new ICVSSConfig();
        config.peerType = peerType;
        core = new ICVSSCore();
        core.open(config, listener);
        return core;
    }

    public static synchronized void release() {
        if (core != null) {
            core.close();
            core = null;
        }
    }
}
