/*
 * Uses the native P2P listener interface only to learn the server-reflexive address for a relay
 * session. The first result is stored in the session and a RelayGatherSuccessTask is posted; an
 * error posts a RelayGatherErrorTask.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.util.Logger;

class RelayGatherListener
implements NativeP2PListener
{
    final TransportManager owner;
    RelaySession session = null;

    public RelayGatherListener(TransportManager matic, RelaySession session)
    {
        this.owner = matic;
        this.session = session;
    }

    public void onGatherSuccess(String localHost, int localPort, String srvflxHost, int srvflxPort)
    {
        Logger.debug("transport", "Relay onGatherSuccess: ", srvflxHost);
        // A non-null reflex address means a result is already stored, so a repeated callback
        // neither overwrites it nor posts another task.
        if (this.session.getReflexAddress() != null) {
            Logger.warn("transport", "warning, this Relay session is already gathered");
            return;
        }
        this.session.setReflexAddress(srvflxHost);
        this.owner.engine.postTask(new RelayGatherSuccessTask(this));
    }

    /**
     * Punch events are ignored for a relay session.
     */
    public void onPunchSuccess()
    {
    }

    public void onError(int code)
    {
        Logger.error("transport", "gather srvflx ip for Relay session failed");
        this.owner.engine.postTask(new RelayGatherErrorTask(this, code));
    }
}
