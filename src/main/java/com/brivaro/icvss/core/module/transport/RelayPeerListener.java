/*
 * Turns native relay peer callbacks into engine tasks. Success posts a RelayPeerSuccessTask, which
 * marks the session ok, and an error posts a RelayPeerErrorTask with the native code.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.util.Logger;

class RelayPeerListener
implements NativeRelayPeerListener
{
    final TransportManager owner;
    RelaySession session = null;

    public RelayPeerListener(TransportManager matic, RelaySession session)
    {
        this.owner = matic;
        this.session = session;
    }

    /**
     * Only a log line is written here in the callback; the session is marked ok later, when the
     * posted task runs.
     */
    public void onSuccess()
    {
        Logger.debug("transport", "RelayPeerListenerImpl, onSuccess");
        this.owner.engine.postTask(new RelayPeerSuccessTask(this));
    }

    public void onError(int code)
    {
        Logger.error("transport", "RelayPeerListenerImpl, error, code: ", Integer.valueOf(code));
        this.owner.engine.postTask(new RelayPeerErrorTask(this, code));
    }
}
