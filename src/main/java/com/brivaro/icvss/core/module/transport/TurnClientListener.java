/*
 * Turns native TURN client callbacks into engine tasks. A permit success posts a TurnPermitTask
 * and an error posts a TurnClientErrorTask with its code, so the TURN session changes only inside
 * those tasks.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeTurnClientListener;
import com.brivaro.icvss.util.Logger;

class TurnClientListener
implements NativeTurnClientListener
{
    final TransportManager owner;
    TurnSession session = null;

    public TurnClientListener(TransportManager matic, TurnSession session)
    {
        this.owner = matic;
        this.session = session;
    }

    /**
     * The ip and port from the callback are ignored; TurnPermitTask reads the relay address from
     * the session.
     */
    public void onPermitSuccess(String ip, int port)
    {
        Logger.info("transport", "onPermitSuccess");
        this.owner.engine.postTask(new TurnPermitTask(this));
    }

    public void onError(int code)
    {
        Logger.error("transport", "TurnClientListenerImpl, error code: ", Integer.valueOf(code));
        this.owner.engine.postTask(new TurnClientErrorTask(this, code));
    }
}
