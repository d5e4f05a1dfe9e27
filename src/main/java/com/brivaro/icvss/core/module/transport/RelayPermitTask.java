/*
 * Runs on the engine after the native relay client is granted a permit. It marks the relay session
 * ok and then tells the remote buddy, with a relay message in state ok, the call id and the relay
 * address taken from the session.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class RelayPermitTask extends EngineTask {
        final RelayClientListener listener;

        RelayPermitTask(RelayClientListener listener)
        {
            this.listener = listener;
        }

        @Override
        public String getName() {
            return "RelayClientListenerImpl_onPermitSuccess";
        }

        @Override
        public void run()
        {
            if (this.listener.session.isStopped()) {
                Logger.error("transport", "call session died");
                return;
            }

            // The session is set ok before the message is built, so a later send failure calls
            // fail on a session that is already marked ok.
            this.listener.session.setOk();

            JSONObject json = new JSONObject();
            try
            {
                PeerInfo peer = this.listener.owner.messenger.buildSender(this.listener.session.getRemoteBuddy());
                json.put("method", "relay");
                json.put("from", peer.from);
                json.put("to", peer.to);
                json.put("state", "ok");
                json.put("sid", this.listener.session.getCallId());
                json.put("relay", new StringBuilder(String.valueOf(this.listener.session.getRelayIp())).append(":").append(this.listener.session.getRelayPort()).toString());
                peer.channel.send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Any JSON or send failure fails the session with 4003.
                this.listener.session.fail(4003);
            }
        }
    }
