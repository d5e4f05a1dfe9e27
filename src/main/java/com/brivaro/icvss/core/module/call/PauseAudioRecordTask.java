/*
 * Engine task that pauses audio recording of one call. The session is looked up by sid when the
 * task runs, a missing or closed session only logs, and the sid is passed on to
 * CallSession.pauseAudioRecord.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class PauseAudioRecordTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    PauseAudioRecordTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "pauseAudioRecord";
    }
    @Override
    public void run () {
        CallSession session = manager.callSessions.get(this.sessionId);
        if (session == null) {
            Logger.error("Call", "session is null, pause audio record failed");
            return;
        }

        if (session.isClosed()) {
            Logger.error("Call", "session is closed, pause audio record failed");
            return;
        }

        session.pauseAudioRecord(this.sessionId);
    }
}
