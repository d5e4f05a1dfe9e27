/*
 * Phase of the engine loop, which run writes as it waits for and handles events.
 */
package com.brivaro.icvss.core.impl;

public enum EngineState {
    IDLE,
    WAITING,
    HANDLING_MSG,
    HANDLING_TASK,
    QUITING,
    STOPPED
}
