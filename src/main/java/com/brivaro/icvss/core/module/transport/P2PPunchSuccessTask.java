/*
 * Runs on the engine after native punch success and tells the remote buddy that punching worked.
 * It sends a punch message with state ok and the call id over the channel returned by the
 * messenger, unless the session has already stopped.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

/**
 * NativeP2PListenerImpl:onPunchSuccess
 * P2P破壁成功，通知对端事件
 */
class P2PPunchSuccessTask
extends EngineTask
{
    final P2PListener listener;

    /**
     * Instantiates a new native p2 p listener impl build on success.
     *
     * @param listener the listener
     */
    P2PPunchSuccessTask(P2PListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A session that stopped between the native callback and this run gets no message.
        if (this.listener.session.isStopped()) {
            Logger.info("transport", "P2P session already died");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            PeerInfo peer = this.listener.owner.messenger.buildSender(this.listener.session.getRemoteBuddy());
            json.put("method", "punch");
            json.put("from", peer.from);
            json.put("to", peer.to);
            json.put("state", "ok");
            json.put("sid", this.listener.session.getCallId());
            peer.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in building or sending the message, including a JSON error, ends the
            // session with code 4003.
            this.listener.session.fail(4003);
        }
    }

    @Override
    public String getName() {
        return "NativeP2PListenerImpl_onPunchSuccess";
    }
}
