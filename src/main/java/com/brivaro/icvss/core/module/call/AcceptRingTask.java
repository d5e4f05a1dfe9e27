package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineTask;

/**
 * Answers a ring that is not yet accepted on its own session, on the engine task thread.
 */
class AcceptRingTask extends EngineTask {
    final CallManager manager;
    private final CallSession ring;
    private final Object surface;
    private final boolean useOnlyVoice;
    AcceptRingTask(final CallManager manager, final CallSession ring, final Object surface,
                   final boolean useOnlyVoice) {
        this.manager = manager;
        this.ring = ring;
        this.surface = surface;
        this.useOnlyVoice = useOnlyVoice;
    }
    @Override
    public String getName() {
        return "acceptRing";
    }
    @Override
    public void run() {
        ring.setSurface(surface);
        ring.setAccepted();
        manager.checkAndAcceptCall(ring, !useOnlyVoice);
    }
}
