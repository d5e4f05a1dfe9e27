/*
 * Engine task that resumes audio recording of one call. The session is looked up by sid when the
 * task runs, a missing or closed session only logs, and the sid is passed on to
 * CallSession.resumeAudioRecord.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

class ResumeAudioRecordTask extends EngineTask {
    final CallManager manager;
    private final String sessionId;
    ResumeAudioRecordTask(final CallManager manager, final String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
    @Override
    public String getName() {
        return "resumeAudioRecord";
    }
    @Override
    public void run () {
        CallSession session = manager.callSessions.get(this.sessionId);
        if (session == null) {
            Logger.error("Call", "session is null, resume audio record failed");
            return;
        }

        if (session.isClosed()) {
            Logger.error("Call", "session is closed, resume audio record failed");
            return;
        }

        session.resumeAudioRecord(this.sessionId);
    }
}
