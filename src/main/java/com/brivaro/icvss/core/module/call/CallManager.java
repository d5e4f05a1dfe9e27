/*
 * Runs the signalling side of calls: JSON messages with method "call" and a state of open, try,
 * ok, update or close are exchanged with the remote buddy. Each call is tracked as a CallSession
 * in callSessions under its sid. Outgoing calls go through openCall, which posts a task that sends
 * "open", registers the session and starts a transport negotiation; incoming messages arrive
 * through handle and are dispatched by state in handleCallMessage. A call only starts once
 * checkAndAcceptCall finds it locally accepted, remote accepted and holding a transport channel.
 * That check is rerun on "ok", on "update" and when negotiation succeeds, so whichever of them
 * comes last starts the call. The role set through setRole decides which side opens the transport:
 * a DEVICE waits, while any other role, including an unset one, opens it.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.module.buddy.UserManager;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.transport.TransportNegotiation;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;
import com.brivaro.icvss.websocket.WebSocketConnection;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CallManager implements MessageHandler {
    private ICVSSEngineImpl engine;
    private UserManager contactManager;
    private PeerType role;
    EventListener listener = null;
    /**
     * Live calls keyed by sid. The engine tasks in this package read and remove entries through
     * this field directly, and ConcurrentHashMap lets them remove entries while iterating it.
     */
    ConcurrentHashMap<String, CallSession> callSessions = new ConcurrentHashMap<String, CallSession>(); // <sessionId> map

    private TransportManager transportManager = null;
    ICVSSCore peerRegistry = null;
    /**
     * One CallConfig shared by every call: checkAndAcceptCall writes the video flags and
     * deviceRole into it before each start, and setPolicy replaces it for calls started
     * afterwards.
     */
    private CallConfig policy = new CallConfig();

    public CallManager(final ICVSSCore peerRegistry,
                       final ICVSSEngineImpl engineImpl,
                       final UserManager contactManager,
                       final TransportManager transportManager) {
        this.peerRegistry = peerRegistry;
        this.transportManager = transportManager;
        this.engine = engineImpl;
        this.contactManager = contactManager;
    }

    /**
     * Ends a call from this side: the session is dropped from callSessions, a "close" with its sid
     * is sent to the remote buddy, then the session is closed. A failed send is only printed, so
     * the local close still happens. An already closed session returns at once.
     * CallNegotiationCallback.onFailed calls this.
     */
    void closeCall(final CallSession session, final PackedIntList transportId) {
        Logger.info("Call", "CallLogs, Call closeCall start-------------> ");
        if (session.isClosed()) {
            Logger.error("Call", "closeCall, call session is died");
            return;
        }

        this.callSessions.remove(session.getCallId());

        PeerInfo sender = this.peerRegistry.buildSender(session.getRemoteBuddy());
        JSONObject json = new JSONObject();
        try {
            json.put("method", "call");
            json.put("sid", session.getCallId());
            json.put("from", sender.from);
            json.put("to", sender.to);
            json.put("state", "close");
            sender.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info("Call", "CallLogs, Call callSession.close() start----------->");
        session.close();
    }

    /**
     * Starts media for a session once every precondition holds. Each failed check just logs and
     * returns, and a later ok, update or negotiation success calls here again. Example: if the
     * transport finishes before the remote "ok", the first call returns at the remote-accepted
     * check, and the call made by the "ok" handler then gets through.
     */
    void checkAndAcceptCall(final CallSession session, boolean hasVideo) {
        Logger.debug("Call", "checkAndAcceptCall");
        if (session.isClosed()) {
            Logger.error("Call", "the call already closed, do nothing");
            return;
        }

        if (session.isRunning()) {
            Logger.error("Call", "the call is playing, do nothing");
            return;
        }

        if (!session.isAccepted()) {
            Logger.error("Call", "local user not accept the call, wait for accepting");
            return;
        }

        if (!session.isRemoteAccepted()) {
            Logger.error("Call", "remote client not accept the call, wait for accepting");
            return;
        }

        TransportSession channel = session.getChannel();
        if (channel == null) {
            Logger.error("Call", "the transport is not ready, waiting for transport");
            return;
        }

        if (PeerType.CLIENT == role) {
            // tell the peer which transport channel to use
            JSONObject json = new JSONObject();
            try {
                PeerInfo sender = this.peerRegistry.buildSender(session.getRemoteBuddy());
                json.put("method", "call");
                json.put("from", sender.from);
                json.put("to", sender.to);
                json.put("channid", channel.getSessionId());
                json.put("state", "update");
                json.put("type", channel.getType());
                json.put("sid", session.getCallId());
                sender.channel.send(json.toString());

            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves the session unstarted; nothing set earlier is rolled back.
                return;
            }

            // A client writes the video flag into clientVideo and clears deviceRole; a device
            // writes deviceVideo and sets deviceRole instead. With no role set, neither branch
            // runs and the policy keeps its previous values.
            if (hasVideo)
                this.policy.clientVideo = true;
            else
                this.policy.clientVideo = false;
            
            this.policy.deviceRole = false;

        } else if (PeerType.DEVICE == role) {
            if (hasVideo)
                this.policy.deviceVideo = true;
            else
                this.policy.deviceVideo = false;
            
            this.policy.deviceRole = true;
        }
        
        // Every started call gets a listener that forwards a video-playing event to this manager's
        // EventListener.
        session.setVideoCallListener(new VideoPlayingListener(this));
        session.startCall(this.policy);
    }

    /**
     * Dispatches one incoming call message by its state. sid, state and from are required, so a
     * message lacking any of them throws JSONException before anything else happens. Messages from
     * a uid that UserManager does not know are dropped, and unknown states are ignored.
     */
    private void handleCallMessage(final EngineMessage engineMsg)
            throws JSONException {
        JSONObject body = engineMsg.body;
        JSONObject json = new JSONObject();

        // 1. build from
        String sessionId = body.getString("sid");
        String state = body.getString("state");
        String from = body.getString("from");

        Buddy remoteUser = null;
        // Both branches look the sender up the same way; the channel type only changes the log
        // line.
        if (engineMsg.channel instanceof WebSocketConnection) {
            remoteUser = this.contactManager.findBuddyByUid(from);
            Logger.info("Call", "received call message from web socket");

        } else {
            Logger.info("Call", "received call message from lan socket");
            remoteUser = this.contactManager.findBuddyByUid(from);
        }

        if (null == remoteUser) {
            Logger.warn("Call", "received a call from stranger");
            return;
        }

        Logger.info("Call", "received a call from ", from);
        Logger.info("Call", "handleCall message, state: ", state, "\t sid: ", sessionId);

        // For open, the capacity check comes before the duplicate check, so a repeated sid that
        // arrives while the limit is reached is answered with code 5002, not 5001. Both refusals
        // reply on the channel the message arrived on, without from and to.
        if (state.equals("open")) {
            // open a new call, create session
            Logger.warn("Call", "callSessionMap.size(): ", callSessions.size(), 
                    ", policy.maxCallCount: ", policy.maxCallCount);

            // Example: with maxCallCount 1 and one call already in the map, every new open is
            // refused.
            if (this.callSessions.size() >= this.policy.maxCallCount) {
                json.put("method", "call");
                json.put("sid", sessionId);
                json.put("state", "close");
                json.put("code", 5002);
                json.put("reason", "invalid session id");

                try {
                    engineMsg.channel.send(json.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Logger.debug("Call", "handler call message, exceed max call count");
                return;
            }

            CallSession session = this.callSessions.get(sessionId);

            if (null != session) {
                json.put("method", "call");
                json.put("sid", sessionId);
                json.put("state", "close");
                json.put("code", 5001);
                json.put("reason", "invalid session id");

                try {
                    engineMsg.channel.send(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                Logger.debug("Call", "handler call message, received new call session");
                return;

            } else {
                // The caller already asked for this call, so the new session is marked
                // remote-accepted straight away. It is put in the map before the "try" reply so
                // that later messages with this sid find it.
                CallSession callSession = new CallSession(this.engine, sessionId);

                Logger.info("Call", "received new call session");
                callSession.setRemoteAccepted();
                this.callSessions.put(sessionId, callSession);

                try {
                    PeerInfo sender = this.peerRegistry.buildSender(remoteUser);
                    json.put("method", "call");
                    json.put("sid", sessionId);
                    json.put("to", sender.to);
                    json.put("from", sender.from);
                    json.put("state", "try");
                    sender.channel.send(json.toString());
                    
                    callSession.setRemoteBuddy(remoteUser);

                    // create transport
                    TransportNegotiation trans = this.transportManager.createHandle();

                    // bind the creator
                    callSession.bindNegotiation(trans, new CallNegotiationCallback(this, callSession));

                    // A device only binds the negotiation and waits; other roles open the
                    // transport now and mark the session try-ok.
                    if (this.role != PeerType.DEVICE) {
                        trans.openCall(this.policy, remoteUser);
                        callSession.setTryOk();
                    }
                } catch (Exception e) {
                    // Any failure after registration undoes it: the entry is removed, a "close" is
                    // sent, and the session is closed. A fresh JSONObject is used so the "try"
                    // fields already put are not sent again.
                    e.printStackTrace();
                    this.callSessions.remove(sessionId);

                    try {
                        PeerInfo sender = this.peerRegistry.buildSender(remoteUser);
                        json = new JSONObject();
                        json.put("method", "call");
                        json.put("sid", callSession.getCallId());
                        json.put("from", sender.from);
                        json.put("to", sender.to);
                        json.put("state", "close");
                        sender.channel.send(json.toString());
                        
                        Logger.debug("Call", "handler call message, Exception call-->close");
                        
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    Logger.info("Call", "CallLogs, Call handleCallMessage state.equals(open) Exception callSession.close start----------->");
                    callSession.close();
                }
            }
        } else if (state.equals("close")) {
            Logger.verbose("Call", "call message state: close");
            
            Logger.info("Call", "CallLogs, Call handleCallMessage state.equals(close) start----------->");
            // For close from the peer, the entry is removed before the closed check, so a session
            // already closed locally still leaves the map. An unknown sid is ignored.
            CallSession callSession = this.callSessions.get(sessionId);

            // check closed?
            if (null != callSession) {
                this.callSessions.remove(sessionId);

                if (callSession.isClosed()) {
                    Logger.warn("Call", "call session is already closed");
                    return;
                }

                Logger.info("Call", "CallLogs, Call handleCallMessage state.equals(close) callSession.close start----------->");
                callSession.close();
            }

        } else if (state.equals("try")) {
            Logger.debug("Call", "call message state: try. change state to tryok");
            // For try, the callee has acknowledged the open; unknown sids are ignored.
            CallSession session = this.callSessions.get(sessionId);
            if (null != session) {
                session.setTryOk();
            }

        } else if (state.equals("ok")) {
            // call session OK
            CallSession session = this.callSessions.get(sessionId);
            // Video is assumed when the "ok" carries no vdirect flag; the JSONException from
            // getBoolean is swallowed so this default stands.
            boolean hasVideo = true;

            if (null == session) {
                Logger.warn("Call", "the call session not exist");
                return;
            }

            if (session.isClosed()) {
                Logger.warn("Call", "call session is already closed");
                return;
            }

            // The peer accepted, so the session records remote acceptance and its video flag
            // before checkAndAcceptCall looks at them.
            session.setRemoteAccepted();
            session.setOk();

            // remote video?
            try {
                hasVideo = body.getBoolean("vdirect");

            } catch (JSONException e) {
            }

            session.setHasVideo(hasVideo);

            // check session, and do accept
            checkAndAcceptCall(session, hasVideo);

            // Once a call is answered, every other session is hung up. This only queues a task, so
            // it runs after this message has been handled.
            hangAllExcept(sessionId);

        } else if (state.equals("update")) {
            // update call, find the session and accept it
            CallSession session = this.callSessions.get(sessionId);

            if (null == session) {
                Logger.warn("Call", "not found the call session: ", sessionId);
                return;
            }

            if (session.isClosed()) {
                Logger.warn("Call", "call session is already closed");
                return;
            }

            // For update, the channel id and type chosen by the peer go to the session's
            // negotiation, then the accept check runs again with the video flag stored at ok.
            String channelId = body.optString("channid",
                    null);
            session.sendNegotiation(
                    body.optString("type", null), channelId);

            Logger.verbose("Call", "begin to checkAndAcceptCall for update");
            checkAndAcceptCall(session, session.hasVideo());
        }
    }

    /**
     * Runs on the engine thread for OpenCallTask. The session is put in callSessions only after
     * "open" was sent, so if the send throws, the call is dropped with no map entry and no
     * transport.
     */
    final void startCall(final CallSession session, final boolean useOnlyVoice) {
        // send OPEN to peer, then bind a transport
        Logger.verbose("Call", "lcall ....");
        
        session.setTrying();

        PeerInfo sender = this.peerRegistry.buildSender(session.getRemoteBuddy());
        JSONObject json = new JSONObject();
        try {
            json.put("method", "call");
            json.put("from", sender.from);
            json.put("to", sender.to);
            json.put("state", "open");
            json.put("sid", session.getCallId());
            json.put("useOnlyVoice", useOnlyVoice);
            sender.channel.send(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        this.callSessions.put(session.getCallId(), session);

        // create transport
        TransportNegotiation trans = this.transportManager.createHandle();

        // bind the creator
        session.bindNegotiation(trans, new CallNegotiationCallback(this, session));

        // A device binds the negotiation but leaves opening the transport to the client, matching
        // how handleCallMessage treats an incoming open.
        if (this.role == PeerType.DEVICE) {
            Logger.info("Call", "role is device, wait the client create transport");
        } else {
            trans.openCall(this.policy, session.getRemoteBuddy());
        }
    }

    /***********************************************************
     *  API of Call manager
     ***********************************************************/

    public String openCall(final Buddy remoteUser, final Object surface,
            final boolean useOnlyVoice) {
        // A ring from this buddy that is not answered yet is the call: answer it on its own session.
        for (CallSession ring : this.callSessions.values()) {
            // Buddies are compared by identity, so only the same Buddy instance matches. The scan
            // runs on the caller's thread, not the engine's.
            if (ring.getRemoteBuddy() == remoteUser && !ring.isAccepted() && !ring.isClosed()) {
                this.engine.postTask(new AcceptRingTask(this, ring, surface, useOnlyVoice));
                return ring.getCallId();
            }
        }
        // Otherwise a new call gets a random 16-character sid made of letters and digits. The sid
        // is returned at once, while OpenCallTask does the sending later on the engine thread.
        String sessionId = RandomStringUtils.random(16, true, true);
        Logger.info("Call", "brivaroOpenCall call sid----------->", sessionId);

        CallSession session = new CallSession(this.engine, sessionId);
        session.setSurface(surface);
        session.setRemoteBuddy(remoteUser);

        // The local user is the one placing the call, so it counts as accepted; only the remote
        // "ok" is still needed.
        session.setAccepted();
        this.engine.postTask(new OpenCallTask(this, session, useOnlyVoice));

        return sessionId;
    }

    /**
     * Has the same effect as hangAllSessions: a task closes every call and sends "close" for each
     * one still open.
     */
    public void hangAll() {
        Logger.info("Call", "hang all calls");
        this.hangAllSessions();
    }

    public void setEventListener(final EventListener listener) {
        this.listener = listener;
    }

    public void setRole(final PeerType role) {
        this.role = role;
    }

    /**
     * Only the "call" and "filetrans" methods are handled. Both are first forwarded raw to the
     * EventListener, which must already have been set, and call messages are then processed. A
     * JSONException from processing is printed and the message is dropped.
     */
    @Override
    public void handle(final EngineMessage message) {
        String method = message.method;

        if ("call".equals(method)) {
            Logger.verbose("Call", "callhandlermsg, Method.METHOD_CALL.equals(method)... ");
            this.listener.onEvent(message.body);

            try {
                handleCallMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("filetrans".equals(method)) {
        	JSONObject body = message.body;
        	this.listener.onEvent(body);
        }
    }

    public void setPolicy(final CallConfig policy) {
        this.policy = policy;
    }


    /**
     * Queues HangAllExceptTask; the ok handler uses it to keep only the answered call.
     */
    public void hangAllExcept(final String sessionId) {
        this.engine.postTask(new HangAllExceptTask(this, sessionId));
    }

    /**
     * Captures from the first running call found, if there is one, when the task runs.
     */
    public void capturePicture(final String picPath, final int width,
                final int height) {
        this.engine.postTask(new CapturePictureTask(this, picPath, width, height));
    }


    public void hangAllSessions() {
        this.engine.postTask(new HangAllTask(this));
    }

    public void pauseAudioRecord(final String sessionId) {
        this.engine.postTask(new PauseAudioRecordTask(this, sessionId));
    }

    public void resumeAudioRecord(final String sessionId) {
        this.engine.postTask(new ResumeAudioRecordTask(this, sessionId));
    }

    public void pauseAudioPlay(final String sessionId) {
        this.engine.postTask(new PauseAudioPlayTask(this, sessionId));
    }

    public void resumeAudioPlay(final String sessionId) {
        this.engine.postTask(new ResumeAudioPlayTask(this, sessionId));
    }

    /**
     * Queued like the other controls; an unknown sid is only logged when the task runs.
     */
    public void hangup(final String sessionId) {
        this.engine.postTask(new HangupTask(this, sessionId));
    }

}
