/*
 * Engine task posted when gathering the server-reflexive address for a relay session fails.
 * Running it forwards the native code to the relay session's fail method.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class RelayGatherErrorTask
extends EngineTask
{
    final RelayGatherListener listener;

    RelayGatherErrorTask(RelayGatherListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public String getName() {
        return "RelayGatherListener_onError";
    }

    @Override
    public void run() {
        this.listener.session.fail(this.code);
    }

    private final int code;
}
