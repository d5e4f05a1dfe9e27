package com.brivaro.icvss.core.impl;

// A unit of work run on the engine thread.
public abstract class EngineTask {
    public abstract void run();

    public String getName() {
        return getTaskName();
    }

    public String getTaskName() {
        return getClass().getSimpleName();
    }
}
