/*
 * Engine task that saves a picture from a running call to the given path at the given width and
 * height, handing the work to CallSession.capture.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;

import java.util.Map;

class CapturePictureTask extends EngineTask{
    final CallManager manager;
    private final String path;
    private final int width;
    private final int height;
    CapturePictureTask(final CallManager manager, final String path,
                       final int width, final int height) {
        this.manager = manager;
        this.path = path;
        this.width = width;
        this.height = height;
    }
    @Override
    public String getName() {
        return "capture";
    }
    @Override 
    public void run () {
        if (manager.callSessions.isEmpty()) {
            Logger.warn("Call", "call session map is empty. could't capture picture.");
            return;
        }

        // capture from the first playing session
        CallSession session = null;
        // Takes the first running session the iteration meets. ConcurrentHashMap has no fixed
        // order, so when two calls are running, which one is captured is not defined. An empty map
        // or no running session only logs.
        for (Map.Entry<String, CallSession> e : manager.callSessions.entrySet()) {
            if (e.getValue().isRunning()) {
                session = e.getValue();
                break;
            }
        }

        if (null == session) {
            Logger.error("Call", "no call session is playing. capture picture failed.");
            return;
        }

        Logger.info("Call", "do capture. picture save path: ", path, "\t width: ",
                width, "\t height: ", height);
        session.capture(path, width, height);
    }
}
