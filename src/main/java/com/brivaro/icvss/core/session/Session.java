/*
 * Base for sessions that move through SessionState values and can time out. startTimeoutTask
 * schedules a SessionTimeoutTask on the engine thirty seconds ahead, and when it fires the
 * subclass's onTimeout runs on the engine thread. A new session starts in PREPARE, and the setters
 * change state without checking the current one.
 */
package com.brivaro.icvss.core.session;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

import java.util.TimerTask;

public abstract class Session {
    protected SessionState state = SessionState.PREPARE;
    protected ICVSSEngineImpl engine;
    protected TimerTask timeoutTask;
    protected String callId = null;

    public SessionState getState() {
        return state;
    }

    public void setOk() {
        state = SessionState.OK;
    }

    public void onRunning() {
        Logger.info("Session", "onRunning");
        state = SessionState.RUNNING;
    }

    public void setTrying() {
        state = SessionState.TRYING;
    }

    public void setTryOk() {
        state = SessionState.TRYOK;
    }

    public boolean isPrepare() {
        return state == SessionState.PREPARE;
    }

    public boolean isTrying() {
        return state == SessionState.TRYING;
    }

    /**
     * Both STOPPED and CLOSED count as stopped, while only CLOSED counts as closed.
     */
    public boolean isStopped() {
        return state == SessionState.STOPPED || state == SessionState.CLOSED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public abstract void onTimeout();

    public String getCallId() {
        return callId;
    }

    /**
     * Returns null and schedules nothing when engine was never assigned.
     */
    public TimerTask startTimeoutTask() {
        if (engine==null) {
            Logger.error("Session", "startTimeoutTask, engine is null");
            return null;
        }

        timeoutTask = engine.scheduleTask(new SessionTimeoutTask(this), 30000);
        return timeoutTask;
    }

    public void cancelTimeoutTask() {
        Logger.info("Session", "CallLogs, Session cancelTimeoutTask start-------------> ");
        // Cancelling only stops a timer that has not fired yet. Once it fires, the task is already
        // on the engine queue and onTimeout still runs.
        if (timeoutTask != null) {
            Logger.info("Session", "CallLogs, Session timeoutTask.cancel()-------------> ");
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
}
