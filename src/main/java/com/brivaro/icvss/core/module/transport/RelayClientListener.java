/*
 * Turns native relay client callbacks into engine tasks. A permit success posts a RelayPermitTask
 * and an error posts a RelayClientErrorTask with its code, so the relay session changes only
 * inside those tasks.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeRelayClientListener;
import com.brivaro.icvss.util.Logger;

class RelayClientListener
implements NativeRelayClientListener
{
    final TransportManager owner;
    RelaySession session = null;

    public RelayClientListener(TransportManager matic, RelaySession session)
    {
        this.owner = matic;
        this.session = session;
    }

    /**
     * The granted ip and port are not used here; RelayPermitTask reads the relay address from the
     * session instead.
     */
    public void onPermitSuccess(String ip, int port)
    {
        Logger.info("transport", " Relay onPermitSuccess");
        this.owner.engine.postTask(new RelayPermitTask(this));
    }

    public void onError(int code)
    {
        Logger.error("transport", "RelayClientListenerImpl, error code: ", Integer.valueOf(code));
        this.owner.engine.postTask(new RelayClientErrorTask(this, code));
    }
}
