/*
 * Timer-thread bridge: when the delay ends, it only enqueues the wrapped EngineTask, so the task
 * itself runs on the engine thread.
 */
package com.brivaro.icvss.core.impl;

import java.util.TimerTask;

class DelayedTask extends TimerTask {
    final ICVSSEngineImpl engine;
    EngineTask task;
    public DelayedTask(ICVSSEngineImpl engine,  EngineTask task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        engine.postTask(task);
    }
}
