/*
 * Links one call's transport negotiation back to CallManager. On success it reruns
 * checkAndAcceptCall with the session's stored video flag; on failure it logs the code from the
 * PackedIntList and ends the call through closeCall, which also tells the peer.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.module.transport.NegotiationCallback;
import com.brivaro.icvss.util.Logger;

class CallNegotiationCallback implements NegotiationCallback {
    final CallManager manager;
    private CallSession session;
    CallNegotiationCallback(final CallManager manager, final CallSession session) {
        this.manager = manager;
        this.session = session;
    }
    @Override
    public void onSuccess() {
        Logger.info("Call", "transport complete, try to accept call");
        this.manager.checkAndAcceptCall(this.session, this.session.hasVideo());
    }
    @Override
    public void onFailed(PackedIntList transportId) {
        Logger.info("Call", "TransportListenerImpl onError ", transportId.getCode());
        this.manager.closeCall(this.session, transportId);
    }
}
