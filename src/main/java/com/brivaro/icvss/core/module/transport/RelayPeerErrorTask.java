/*
 * Engine task posted by RelayPeerListener on a native error. When run, it forwards the error code
 * unchanged to the relay session's fail method.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class RelayPeerErrorTask
extends EngineTask
{
    final RelayPeerListener listener;

    RelayPeerErrorTask(RelayPeerListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public String getName() {
        return "RelayPeerListenerImpl onError";
    }

    @Override
    public void run() {
        this.listener.session.fail(this.code);
    }

    private final int code;
}
