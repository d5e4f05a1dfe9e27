/*
 * Engine task, posted by TransportManager.closeAll, that closes every session held in the
 * manager's shared sessions map once the engine runs it.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;

import java.util.Iterator;
import java.util.Map;

class CloseAllTask
        extends EngineTask {
    final TransportManager manager;

    CloseAllTask(TransportManager manager) {
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "TransportManager_close";
    }

    @Override
    public void run() {
        // ConcurrentHashMap iterators are weakly consistent, so sessions that remove themselves
        // from the map while closing (RelaySession does so through notifyRelayClosed) do not break
        // this loop.
        Iterator iterator = manager.sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((TransportSession) entry.getValue()).close();
        }
    }
}
