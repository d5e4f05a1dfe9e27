/*
 * Engine task that calls its session's onTimeout. Session.startTimeoutTask schedules it thirty
 * seconds ahead, so the callback runs on the engine thread.
 */
package com.brivaro.icvss.core.session;

import com.brivaro.icvss.core.impl.EngineTask;

class SessionTimeoutTask extends EngineTask {
    final Session session;

    SessionTimeoutTask(Session session) {
        this.session = session;
    }

    @Override
    public String getName() {
        return "Sessoin_TImeoutTask";
    }

    @Override
    public void run() {
        session.onTimeout();
    }
}
