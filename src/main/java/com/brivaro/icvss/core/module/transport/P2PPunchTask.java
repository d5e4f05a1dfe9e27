/*
 * Runs on the engine after a gather succeeds and sends the remote buddy a punch request that
 * carries the local and server-reflexive addresses. The state field follows the session's state:
 * prepare sends open, trying sends try, and any other state fails the session with 4500 without
 * sending anything. After a successful send, a session that is still trying starts punching
 * itself.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class P2PPunchTask extends EngineTask {
        /**
         * The listener that received the gather result.
         */
        final P2PListener listener;

        P2PPunchTask(P2PListener listener, String host, int port, String srvflx, int srvflxPort) {
            this.listener = listener;
            this.host = host;
            this.port = port;
            this.srvflxHost = srvflx;
            this.srvflxPort = srvflxPort;
        }

        @Override
        public String getName() {
            return "NativeP2PListenerImpl_onGatherSuccess";
        }

        /**
         * 请求对端开始穿透
         */
        @Override
        public void run() {
            if (this.listener.session.isStopped()) {
                Logger.error("transport", "p2p session is died");
                return;
            }

            try {
                PeerInfo peer = this.listener.owner.messenger.buildSender(this.listener.session.getRemoteBuddy());
                JSONObject json = new JSONObject();
                json.put("method", "punch");
                json.put("from", peer.from);
                json.put("to", peer.to);

                // For example, a session in prepare sends state open and does not punch locally,
                // while a session in trying sends state try and then calls punch() below.
                if (this.listener.session.isPrepare())
                    json.put("state", "open");
                else if (this.listener.session.isTrying()) {
                    json.put("state", "try");
                } else {
                    Logger.error("transport", "p2p session invalid state: " + this.listener.session.getState());
                    this.listener.session.fail(4500);
                    return;
                }

                json.put("sid", this.listener.session.getCallId());
                json.put("host", new StringBuilder(String.valueOf(this.host)).append(":").append(this.port).toString());
                json.put("srvflx", new StringBuilder(String.valueOf(this.srvflxHost)).append(":").append(this.srvflxPort).toString());
                peer.channel.send(json.toString());
            } catch (Exception e) {
                // A send or JSON failure fails the session with 4500 and returns, so punch() is
                // skipped.
                this.listener.session.fail(4500);
                return;
            }

            // The state is checked again after sending. Only the side that sent try calls punch()
            // here; the side that sent open does not.
            if (this.listener.session.isTrying())
                this.listener.session.punch();
        }

        /**
         * The host.
         */
        private final String host;

        /**
         * The port.
         */
        private final int port;

        /**
         * The srvflx host.
         */
        private final String srvflxHost;

        /**
         * The srvflx port.
         */
        private final int srvflxPort;
    }
