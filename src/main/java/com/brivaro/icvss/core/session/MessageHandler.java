/*
 * Callback the engine invokes on its own thread for each message dispatched to it.
 */
package com.brivaro.icvss.core.session;

import com.brivaro.icvss.core.impl.EngineMessage;

public interface MessageHandler {
    void handle(EngineMessage msg);
}
