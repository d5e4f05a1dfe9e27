/*
 * Runs on the engine once the relay session's reflexive address is known. It closes the session's
 * P2P side and then sends the remote buddy a relay message with state open, the call id and that
 * address, which the gather listener stored before posting this task.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;

import org.json.JSONObject;

class RelayGatherSuccessTask
extends EngineTask
{
    final RelayGatherListener listener;

    RelayGatherSuccessTask(RelayGatherListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // A stopped session is left alone, so both closeP2p and the send are skipped.
        if (this.listener.session.isStopped()) {
            Logger.warn("transport", "Relay session already died");
            return;
        }

        this.listener.session.closeP2p();

        JSONObject json = new JSONObject();
        try
        {
            PeerInfo peer = this.listener.owner.messenger.buildSender(this.listener.session.getRemoteBuddy());
            json.put("method", "relay");
            json.put("from", peer.from);
            json.put("to", peer.to);
            json.put("state", "open");
            json.put("sid", this.listener.session.getCallId());
            json.put("srvflx", this.listener.session.getReflexAddress());
            peer.channel.send(json.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            // A failure in building or sending the message fails the session with 4003, the same
            // code the other message-sending tasks in this package use.
            this.listener.session.fail(4003);
        }
    }

    @Override
    public String getName() {
        return "RelayGatherListener_onGatherSuccess";
    }
}
