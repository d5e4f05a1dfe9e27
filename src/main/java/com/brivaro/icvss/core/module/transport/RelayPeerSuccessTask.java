/*
 * Marks the relay session ok on the engine after the native relay peer reports success. No message
 * is sent to the remote buddy.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class RelayPeerSuccessTask
extends EngineTask
{
    final RelayPeerListener listener;

    RelayPeerSuccessTask(RelayPeerListener listener)
    {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "RelayPeerListenerImpl_onSuccess";
    }

    @Override
    public void run() {
        // If the session stopped before this task ran, setOk is skipped, so a closed session is
        // not marked ok again.
        if (this.listener.session.isStopped()) {
            Logger.error("transport", "this Relay session is already closed");
            return;
        }

        this.listener.session.setOk();
    }
}
