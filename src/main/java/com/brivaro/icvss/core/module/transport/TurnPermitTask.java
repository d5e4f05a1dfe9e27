/*
 * Runs on the engine after the native TURN client is granted a permit. It marks the TURN session
 * ok and then sends the remote buddy a turn message with state ok, the call id and the session's
 * relay address. A stopped session is skipped entirely.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class TurnPermitTask extends EngineTask {
        final TurnClientListener listener;

        TurnPermitTask(TurnClientListener listener)
        {
            this.listener = listener;
        }

        @Override
        public String getName() {
            return "TurnClientListenerImpl_onPermitSuccess";
        }

        @Override
        public void run()
        {
            if (this.listener.session.isStopped()) {
                Logger.error("transport", "call session died");
                return;
            }

            // The session is marked ok before the send, so a send failure below still calls fail
            // on a session already set ok.
            this.listener.session.setOk();

            JSONObject json = new JSONObject();
            try
            {
                PeerInfo peer = this.listener.owner.messenger.buildSender(this.listener.session.getRemoteBuddy());
                // The method here is turn rather than relay, which is the only field that differs
                // from the message RelayPermitTask builds.
                json.put("method", "turn");
                json.put("from", peer.from);
                json.put("to", peer.to);
                json.put("state", "ok");
                json.put("sid", this.listener.session.getCallId());
                json.put("relay", new StringBuilder(String.valueOf(this.listener.session.getRelayIp())).append(":").append(this.listener.session.getRelayPort()).toString());
                peer.channel.send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in building or sending the message fails the session with 4003.
                this.listener.session.fail(4003);
            }
        }
    }
