/*
 * Engine task posted by RelayClientListener when the native relay client reports an error. When it
 * runs, it passes the native error code unchanged to the relay session's fail method.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

class RelayClientErrorTask
extends EngineTask
{
    final RelayClientListener listener;

    RelayClientErrorTask(RelayClientListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run()
    {
        this.listener.session.fail(this.code);
    }

    @Override
    public String getName() {
        return "RelayClientListenerImpl_onError";
    }

    private final int code;
}
