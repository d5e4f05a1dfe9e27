/*
 * Queue entry for the engine thread. The type selects the handling, and the payload carries an
 * EngineTask, an EngineMessage or nothing for QUIT.
 */
package com.brivaro.icvss.core.impl;

class EngineEvent {
    final ICVSSEngineImpl engine;
    public EventType type;
    public Object payload;

    EngineEvent(ICVSSEngineImpl engine) {
        this.engine = engine;
        this.type = EventType.UNKNOWN;
        this.payload = null;
    }

}
