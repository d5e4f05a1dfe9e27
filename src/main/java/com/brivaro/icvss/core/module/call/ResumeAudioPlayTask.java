/*
 * Engine task that resumes audio playback of one call. The session is looked up by sid when the
 * task runs, a missing or closed session only logs, and the sid is passed on to
 * CallSession.resumeAudioPlay.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class ResumeAudioPlayTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    ResumeAudioPlayTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "resumeAudioPlay";
    }
    @Override
    public void run() {
        CallSession session = manager.callSessions.get(this.sessionId);
        if (session == null) {
            Logger.error("Call", "session is null, resume audio play failed");
            return;
        }

        if (session.isClosed()) {
            Logger.error("Call", "session is closed, resume audio play failed");
            return;
        }

        session.resumeAudioPlay(this.sessionId);
    }
}
