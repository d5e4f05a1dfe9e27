package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

/**
 * P2P会话错误
 */
class P2PErrorTask
extends EngineTask
{
    final P2PListener listener;

    /**
     * Instantiates a new native p2 p listener impl on error.
     *
     * @param listener the listener
     * @param code the code
     */
    P2PErrorTask(P2PListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public String getName() {
        return "NativeP2PListenerImpl_onError";
    }

    @Override
    public void run() {
        // The native code is passed on unchanged. Unlike the success tasks, there is no stopped
        // check first.
        this.listener.session.fail(this.code);
    }

    private final int code;
}
