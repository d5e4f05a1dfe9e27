/*
 * Receives callbacks from the native P2P layer and turns each one into an EngineTask posted to the
 * owner's engine, so the session's state changes run inside engine tasks rather than in the
 * callback itself. A gather result is stored in the session once, and then a P2PPunchTask asks the
 * peer to punch. Errors reach session.fail through a P2PErrorTask, and punch success is reported
 * to the peer through a P2PPunchSuccessTask.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.util.Logger;

/**
 * P2P监听器，用于处理收集成功,穿透成功等事件
 */
class P2PListener
implements NativeP2PListener
{
    /**
     * The owner.
     */
    final TransportManager owner;

    /**
     * Instantiates a new native p2 p listener impl.
     *
     * @param matic the transport manager
     * @param session the session
     */
    public P2PListener(TransportManager matic, P2PSession session)
    {
        this.owner = matic;
        this.session = session;
    }

    /* (non-Javadoc)
     * @see com.brivaro.icvss.jni.NativeP2PListener#onGatherSuccess(java.lang.String, int, java.lang.String, int)
     */
    @Override
    public void onGatherSuccess(String localHost, int localPort, String srvflxHost, int srvflxPort) {
        Logger.debug("transport", "p2p onGatherSuccess");

        // A second gather result is ignored. The local info stored by the first result stays as it
        // is, and no second punch request is posted.
        if (this.session.isLocalInfoSet()) {
            Logger.error("transport", "warning, is already gathered");
            return;
        }

        Logger.info("transport", "gather success, host ", localHost, ":", Integer.valueOf(localPort), ", srv: ", srvflxHost, ":", Integer.valueOf(srvflxPort));
        // The local info is stored here in the callback, before the task is posted, so the
        // duplicate check above already sees it on any later callback.
        this.session.setLocalInfo(localHost, localPort, srvflxHost, srvflxPort);

        this.owner.engine.postTask(new P2PPunchTask(this, localHost, localPort, srvflxHost, srvflxPort));
    }

    /* (non-Javadoc)
     * @see com.brivaro.icvss.jni.NativeP2PListener#onError(int)
     */
    @Override
    public void onError(int code) {
        Logger.error("transport", "NativeP2PListenerImpl, error, code: ", Integer.valueOf(code));
        this.owner.engine.postTask(new P2PErrorTask(this, code));
    }

    /* (non-Javadoc)
     * @see com.brivaro.icvss.jni.NativeP2PListener#onPunchSuccess()
     */
    @Override
    public void onPunchSuccess() {
        Logger.info("transport", "P2P onPunchSuccess");
        this.owner.engine.postTask(new P2PPunchSuccessTask(this));
    }

    /**
     * This is the session shared with the posted tasks, which read it through this listener when
     * they run.
     */
    P2PSession session;
}
