/*
 * Engine task that runs CallManager.startCall for a session built by openCall, so the open message
 * and transport setup happen on the engine thread rather than on the caller's thread.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;

class OpenCallTask extends EngineTask {
    final CallManager manager;
    private final CallSession session;
    private final boolean useOnlyVoice;
    OpenCallTask(final CallManager manager, final CallSession session,
                 final boolean useOnlyVoice) {
        this.manager = manager;
        this.session = session;
        this.useOnlyVoice = useOnlyVoice;
    }
    @Override
    public String getName() {
        return "call";
    }
    @Override
    public void run() {
        manager.startCall(session, useOnlyVoice);
    }
}
