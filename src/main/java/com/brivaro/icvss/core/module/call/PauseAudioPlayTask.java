/*
 * Engine task that pauses audio playback of one call. The session is looked up by sid when the
 * task runs, a missing or closed session only logs, and the sid is passed on to
 * CallSession.pauseAudioPlay.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class PauseAudioPlayTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    PauseAudioPlayTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "pauseAudioPlay";
    }
    @Override
    public void run() {
        CallSession session = manager.callSessions.get(this.sessionId);
        if (session == null) {
            Logger.error("Call", "session is null, pause audio play failed");
            return;
        }

        if (session.isClosed()) {
            Logger.error("Call", "session is closed, pause audio play failed");
            return;
        }

        session.pauseAudioPlay(this.sessionId);
    }
}
