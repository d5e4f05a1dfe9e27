/*
 * Routes peer signaling messages to a handler chosen by their method ("punch", "turn", "lan",
 * "relay") and keeps every live TransportSession in one concurrent map keyed by session id (sid).
 * Incoming "open" messages create sessions and answer over the channel returned by
 * messenger.buildSender, while the create*Session methods start outgoing sessions and put them in
 * the same map. Native transports report back through listener objects that hold this manager and
 * their session. The notify*Closed methods send "close" to the peer and drop the map entry. Server
 * settings and role are read when a session is built, so the setters must run first.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PeerInfo;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.module.buddy.UserManager;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.websocket.WebSocketConnection;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportManager implements MessageHandler {

    /**
     * Compared with PeerType.DEVICE to form the boolean third argument of every TransportP2P built
     * here; while unset (null) that argument is false.
     */
    private PeerType role;

    ICVSSCore messenger;
    /**
     * Same value as the literal port sent in lan "ok" answers.
     */
    private final int port = 9020;
    /**
     * These settings start as null or 0 and are filled by the setters below. The host and port
     * setters keep the old value when given a missing name or a port of 0 or less, but the TURN
     * credentials and relayAddress are overwritten on every setTurnServer call.
     */
    private String stunServer = null;
    private int stunPort = 0;
    private String turnServer = null;
    private int turnPort = 0;
    private String relayHost = null;
    private int relayPort = 0;
    private String turnUsername = null;
    private String turnPassword = null;
    /**
     * When non-empty, outgoing TURN and relay sessions skip gathering and send this value as their
     * srvflx.
     */
    private String relayAddress = null;
    private TransportLanServer lanServer = null;
    /**
     * Shared by the handlers, the create methods, the notify methods and CloseAllTask. Keys are
     * sids and values are P2P, Turn, Lan or Relay sessions; each handler casts the looked-up value
     * to its own session type.
     */
    ConcurrentHashMap sessions = new ConcurrentHashMap();
    public boolean lanEnabled = false;
    ICVSSEngineImpl engine;
    
    private UserManager buddyManager;

    public TransportManager(ICVSSCore messenger, ICVSSEngineImpl engine, UserManager buddyManager) {
        this.messenger = messenger;
        this.engine = engine;
        this.buddyManager = buddyManager;
    }

    /**
     * LAN exchange: the receiver of "open" starts a TransportLanServer and answers "ok" with a
     * port, and the receiver of "ok" connects a TransportLanPeer to the session's LAN address on
     * that port.
     */
    private void handleLanMessage(EngineMessage msg)
            throws JSONException {
        JSONObject json = msg.body;
        // getString throws JSONException when sid, state or from is missing; handle() catches it,
        // so such a message is dropped before any lookup.
        String sid = json.getString("sid");
        String state = json.getString("state");
        String from = json.getString("from");
        
        Buddy buddy = null;
        // The sender is looked up by uid; an unknown sender ends handling before any session is
        // read or created.
        if ((msg.channel instanceof WebSocketConnection)) {
            buddy = this.buddyManager.findBuddyByUid(from);
        } else {
            buddy = this.buddyManager.findBuddyByUid(from);
        }
        if (buddy == null) {
            Logger.error("transport", "received a call from stranger");
            return;
        }
        Logger.info("transport", "received a call from ", from);
        // Fetched before the state checks, so "ok" and "close" act only on a session that is
        // already in the map.
        LanSession session = (LanSession) this.sessions.get(sid);
        if (state.equals("open"))
        {
            // A repeated "open" for a known sid is logged and ignored, leaving the existing
            // session untouched.
            if (session != null) {
                Logger.error("transport", "invalid punch open mesage: sid already exist");
            } else {
                LanSession newSession = new LanSession(
                        this.engine, this, sid);
                newSession.setRemoteBuddy(buddy);
                newSession.setTrying();

                JSONObject answer = new JSONObject();
                try
                {
                    // The server is attached before the answer is built, so if creating it throws,
                    // the peer never receives "ok".
                    newSession.setLanServer(new TransportLanServer(new LanServerListener(this, newSession)));

                    PeerInfo peerInfo = this.messenger.buildSender(buddy);

                    answer.put("method", msg.method);
                    answer.put("from", peerInfo.from);
                    answer.put("to", peerInfo.to);
                    answer.put("sid", sid);
                    answer.put("state", "ok");
                    // The advertised port is the literal 9020, matching the port field; the peer's
                    // "ok" branch reads it back with getInt("port").
                    answer.put("port", 9020);

                    peerInfo.channel.send(answer.toString());
                    // The session is marked OK as soon as the answer is sent, without waiting for
                    // the peer to connect.
                    newSession.setOk();
                } catch (Exception e) {
                    // Any failure closes the new session and returns before it is put in the map,
                    // so a later message with this sid finds no session.
                    e.printStackTrace();
                    newSession.close();
                    return;
                }
                // Registered only after setup succeeded. Because state is "open", neither the "ok"
                // nor the "close" check below can match.
                this.sessions.put(sid, newSession);
            }
        }
        else if (state.equals("try"))
        {
            // A LAN "try" carries nothing to act on and is ignored.
            return;
        }

        if (state.equals("ok")) {
            Logger.verbose("transport", "lan msg: ok");
            if (session == null) {
                Logger.error("transport", "the lan session not exist");
            } else if (session.isClosed()) {
                Logger.error("transport", "this lan session already closed");
            } else {
                // getInt throws JSONException when port is missing or not numeric, which drops the
                // message through handle().
                int port = json.getInt("port");

                try {
                    // LanPeerListener turns the native success and error callbacks into engine
                    // tasks that mark this session OK or pass on the error code.
                    TransportLanPeer peer = new TransportLanPeer();
                    peer.setListener(new LanPeerListener(this, session));
                    session.setLanPeer(peer);

                    // The target is the LAN address already stored on the session together with
                    // the port taken from the peer's answer.
                    peer.connect(sid, session.getLanAddress(),
                            port);
                } catch (IOException e) {
                    // The local session stays in the map unchanged; only the peer is told to
                    // close, with code 4003 and a reason text.
                    try {
                    JSONObject closeMessage = new JSONObject();
                    PeerInfo peerInfo = this.messenger
                            .buildSender(session.getRemoteBuddy());
                    closeMessage.put("method", "lan");
                    closeMessage.put("from", peerInfo.from);
                    closeMessage.put("to", peerInfo.to);
                    closeMessage.put("sid", sid);
                    closeMessage.put("state", "close");
                    closeMessage.put("code", 4003);
                    closeMessage.put("reason",
                            "connect to lan address failed");
                    // A missing sender or a failed send of the close notice is only logged.
                        peerInfo.channel.send(closeMessage.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
        else if (state.equals("close")) {
            Logger.verbose("transport", "lan msg: close");
            // A peer "close" fails the session with code 4000; an unknown sid is only logged.
            if (session == null) {
                Logger.error("transport", "lan turn session not exist");
            } else
                session.fail(4000);
        }
    }

    /**
     * TURN exchange: the receiver of "open" starts a TransportTurnClient toward the configured
     * TURN server with the caller's srvflx, and the receiver of "ok" opens a TransportTurnPeer to
     * the relay address carried in the message.
     */
    private void handleTurnMessage(EngineMessage msg)
            throws JSONException {
        JSONObject json = msg.body;
        String sid = json.getString("sid");
        String state = json.getString("state");
        String from = json.getString("from");
        
        Buddy buddy = null;
        if ((msg.channel instanceof WebSocketConnection)) {
            buddy = this.buddyManager.findBuddyByUid(from);
        } else {
            buddy = this.buddyManager.findBuddyByUid(from);
        }
        if (buddy == null) {
            Logger.error("transport", "received a call from stranger");
            return;

        }

        Logger.info("transport", "received a call from ", from);
        TurnSession session = (TurnSession) this.sessions.get(sid);
        if (state.equals("open"))
        {
            if (session != null) {
                Logger.error("transport", "invalid punch open mesage: sid already exist");
            } else {
                TurnSession newSession = new TurnSession(
                        this.engine, this, sid);
                newSession.setRemoteBuddy(buddy);
                newSession.setTrying();
                // srvflx is required for "open"; when it is missing, getString throws before any
                // answer is sent and nothing is registered.
                String srvflx = json.getString("srvflx");
                newSession.setPeerAddress(srvflx);

                JSONObject answer = new JSONObject();
                try
                {
                    PeerInfo peerInfo = this.messenger.buildSender(buddy);
                    answer.put("method", "turn");
                    answer.put("from", peerInfo.from);
                    answer.put("to", peerInfo.to);
                    answer.put("sid", sid);
                    // The answer here is "try", not "ok"; the "ok" branch below expects a "relay"
                    // field in "ip:port" form.
                    answer.put("state", "try");

                    peerInfo.channel.send(answer.toString());

                    TransportTurnClient turnClient = new TransportTurnClient(
                            this.turnServer, this.turnPort, srvflx,
                            new TurnClientListener(this, newSession));

                    // Credentials are applied only when both username and password are non-empty;
                    // otherwise the client starts without them.
                    if ((StringUtils.isNotEmpty(this.turnUsername))
                            && (StringUtils.isNotEmpty(this.turnPassword))) {
                        turnClient.setCredential(this.turnUsername,
                                this.turnPassword);
                    }

                    newSession.setTurnClient(turnClient);
                    turnClient.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    newSession.close();
                    return;
                }
                // Reached only when the answer was sent and the client started; with state "open"
                // the checks below cannot match.
                this.sessions.put(sid, newSession);
            }
        }
        else if (state.equals("try"))
        {
            // A TURN "try" is only an acknowledgement and is ignored.
            return;
        }

        if (state.equals("ok")) {
            Logger.verbose("transport", "turn msg: ok");
            if (session == null) {
                Logger.error("transport", "the turn session not exist");
            } else if (session.isClosed()) {
                Logger.error("transport", "this turn session already closed");
            } else {
                String relay = json.getString("relay");
                String[] ary = relay.split(":");
                int relayPort = parsePort(ary);
                if (relayPort < 0) {
                    Logger.error("transport", "invalid turn relay address");
                    return;
                }
                try {
                    // Only IOException is caught around the peer; other exceptions escape
                    // handle(), which catches JSONException alone.
                    session.setTurnPeer(new TransportTurnPeer(ary[0],
                            relayPort,
                            new TurnPeerListener(this, session)));
                    Logger.verbose("transport", "TurnSession ----> session.setTurnPeer(turnClient) ");
                } catch (IOException e) {
                    // The peer is told to close with code 4003 and a reason, as in the LAN case;
                    // the local session stays as it is.
                    try {
                    JSONObject closeMessage = new JSONObject();
                    PeerInfo peerInfo = this.messenger
                            .buildSender(session.getRemoteBuddy());
                    closeMessage.put("method", "turn");
                    closeMessage.put("from", peerInfo.from);
                    closeMessage.put("to", peerInfo.to);
                    closeMessage.put("sid", sid);
                    closeMessage.put("state", "close");
                    closeMessage.put("code", 4003);
                    closeMessage.put("reason",
                            "connect to relay address failed");
                        peerInfo.channel.send(closeMessage.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
        else if (state.equals("close")) {
            Logger.verbose("transport", "turn msg: close");
            if (session == null) {
                Logger.error("transport", "the turn session not exist");
            } else
                session.fail(4000);
        }
    }

    /**
     * Same flow as the TURN handler but for relay sessions: "open" starts a TransportRelayClient
     * toward relayHost:relayPort, and "ok" opens a TransportRelayPeer; unlike TURN, both are also
     * given the sid.
     */
    private void handleRelayMessage(EngineMessage msg)
            throws JSONException {
        JSONObject json = msg.body;
        String sid = json.getString("sid");
        String state = json.getString("state");
        String from = json.getString("from");
        Logger.verbose("transport", "----  json.toString: ----", json.toString());

        Buddy buddy = null;
        if ((msg.channel instanceof WebSocketConnection)) {
            buddy = this.buddyManager.findBuddyByUid(from);
        } else {
            buddy = this.buddyManager.findBuddyByUid(from);
        }
        if (buddy == null) {
            Logger.error("transport", "received a call from stranger");
            return;
        }

        Logger.info("transport", "received a call from ", from);
        RelaySession session = (RelaySession) this.sessions.get(sid);
        if (state.equals("open"))
        {
            Logger.info("transport", " RelaySession ----> open ");
            if (session != null) {
                Logger.error("transport", "invalid punch open mesage: sid already exist");
            } else {
                Logger.info("transport", " RelaySession ----> new RelaySession ");
                RelaySession newSession = new RelaySession(
                        this.engine, this, sid);
                newSession.setRemoteBuddy(buddy);
                newSession.setTrying();
                String srvflx = json.getString("srvflx");
                // The caller's srvflx is kept on the session as its server reflexive address and
                // is also handed to the relay client below.
                newSession.setServerReflex(srvflx);

                JSONObject answer = new JSONObject();
                try
                {
                    Logger.info("transport", " RelaySession ----> core.getSender(buddy) ");
                    PeerInfo peerInfo = this.messenger.buildSender(buddy);
                    answer.put("method", "relay");
                    answer.put("from", peerInfo.from);
                    answer.put("to", peerInfo.to);
                    answer.put("sid", sid);
                    answer.put("state", "try");

                    peerInfo.channel.send(answer.toString());
                    Logger.info("transport", " RelaySession ---->send relay try Message...");
                    Logger.info("transport", " RelaySession ---->relayIP: ", this.relayHost,"  relayPort: ",this.relayPort);
                    // Uses relayHost and relayPort as last set; while unset they are null and 0.
                    TransportRelayClient relayClient = new TransportRelayClient(
                            this.relayHost, this.relayPort,
                            srvflx, sid,
                            new RelayClientListener(this, newSession));
                    newSession.setRelayClient(relayClient);
                    relayClient.start();
                    Logger.info("transport", " RelaySession ----> start ");
                } catch (Exception e) {
                    e.printStackTrace();
                    newSession.close();
                    return;
                }
                // Registered only after the relay client started; with state "open" the checks
                // below cannot match.
                this.sessions.put(sid, newSession);
            }
        }
        else if (state.equals("try"))
        {
            return;
        }

        if (state.equals("ok")) {
            Logger.verbose("transport", "relay msg: ok");
            if (session == null) {
                Logger.error("transport", "the relay session not exist");
            } else if (session.isClosed()) {
                Logger.error("transport", "this relay session already closed");
            } else {
                String reply = json.getString("relay");
                String[] ary = reply.split(":");
                int relayPort = parsePort(ary);
                if (relayPort < 0) {
                    Logger.error("transport", "invalid relay address");
                    return;
                }
                try {
                    // The relay peer gets the sid as well as the address, so both sides name the
                    // same session to the relay.
                    session.setRelayPeer(new TransportRelayPeer(ary[0],
                            relayPort, sid,
                            new RelayPeerListener(this, session)));
                } catch (IOException e) {
                    // On IOException the peer receives a relay "close" with code 4003; the local
                    // session is left as it is.
                    try {
                    JSONObject closeMessage = new JSONObject();
                    PeerInfo peerInfo = this.messenger
                            .buildSender(session.getRemoteBuddy());
                    closeMessage.put("method", "relay");
                    closeMessage.put("from", peerInfo.from);
                    closeMessage.put("to", peerInfo.to);
                    closeMessage.put("sid", sid);
                    closeMessage.put("state", "close");
                    closeMessage.put("code", 4003);
                    closeMessage.put("reason",
                            "connect to relay address failed");
                        peerInfo.channel.send(closeMessage.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
        else if (state.equals("close")) {
            Logger.verbose("transport", "relay msg: close");
            if (session == null) {
                Logger.error("transport", "the relay session not exist");
            } else
                session.fail(4000);
        }
    }

    /**
     * Looks up by sessionId alone; peer takes no part, and an unknown id returns null.
     */
    public TransportSession getSession(String peer,
                                       String sessionId) {

        return (TransportSession) this.sessions.get(sessionId);
    }

    /**
     * Starts an outgoing punch: the session gets a random 16-character alphanumeric sid, its
     * TransportP2P starts gathering, and P2PListener receives the transport's callbacks. No
     * message is sent here, and the session is registered after gather() is called.
     */
    public P2PSession createPunchSession(Buddy buddy,
                                         NegotiationListener listener) {
        P2PSession session = new P2PSession(
                this.engine, this, RandomStringUtils.random(16, true, true));
        session.setListener(listener);

        TransportP2P p2p = new TransportP2P(this.stunServer, this.stunPort,
                this.role == PeerType.DEVICE);
        session.setP2pTransport(p2p);
        session.setRemoteBuddy(buddy);
        p2p.setListener(new P2PListener(this, session));
        p2p.gather();
        this.sessions.put(session.getCallId(), session);
        return session;
    }

    /**
     * Returns right after posting; the sessions close later, when the engine runs CloseAllTask.
     */
    public void closeAll() {
        this.engine.postTask(new CloseAllTask(this));
    }

    public void setStunServer(String server) {
        if (StringUtils.isNotEmpty(server))
            this.stunServer = server;
    }

    /**
     * Example: setTurnServer(null, 0, "u", "p", null) keeps the old server and port, sets the
     * credentials, and clears relayAddress, so later TURN and relay sessions take the gathering
     * path.
     */
    public void setTurnServer(String server, int port,
                              String username, String password, String relayAddress) {
        if (server != null)
            this.turnServer = server;
        if (port > 0)
            this.turnPort = port;
        this.turnUsername = username;
        this.turnPassword = password;
        this.relayAddress = relayAddress;
    }

    public void setRole(PeerType role) {
        this.role = role;
    }

    @Override
    public void handle(EngineMessage msg) {
        String method = msg.method;
        try {
            if ("punch".equals(method)) {
                handlePunchMessage(msg);
            }
            else if ("turn".equals(method)) {
                handleTurnMessage(msg);
            } else if ("lan".equals(method)) {
                handleLanMessage(msg);
            } else if ("relay".equals(method)) {
                handleRelayMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "close" for the session's sid to its remote buddy and then removes the map entry; if
     * building or sending the message fails, the entry is still removed.
     */
    public void notifyTurnClosed(TurnSession session) {
        JSONObject json = new JSONObject();
        try {
            PeerInfo peerInfo = this.messenger.buildSender(session.getRemoteBuddy());
            json.put("method", "turn");
            json.put("from", peerInfo.from);
            json.put("to", peerInfo.to);
            json.put("sid", session.getCallId());
            json.put("state", "close");

            peerInfo.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sessions.remove(session.getCallId());
    }

    /**
     * Same steps for LAN sessions, with method "lan".
     */
    public void notifyLanClosed(LanSession lanSession) {
        JSONObject json = new JSONObject();
        try {
            PeerInfo peerInfo = messenger
                    .buildSender(lanSession.getRemoteBuddy());
            json.put("method", "lan");
            json.put("from", peerInfo.from);
            json.put("to", peerInfo.to);
            json.put("sid", lanSession.getCallId());
            json.put("state", "close");

            peerInfo.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sessions.remove(lanSession.getCallId());
    }

    /**
     * Same steps for punch sessions, with method "punch".
     */
    public void notifyPunchClosed(P2PSession p2pSession) {
        JSONObject json = new JSONObject();
        try {
            PeerInfo peerInfo = this.messenger.buildSender(p2pSession.getRemoteBuddy());
            json.put("method", "punch");
            json.put("from", peerInfo.from);
            json.put("to", peerInfo.to);
            json.put("sid", p2pSession.getCallId());
            json.put("state", "close");
            peerInfo.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sessions.remove(p2pSession.getCallId());
    }

    /**
     * RelaySession.close calls this before closing its relay peer and client, so the map entry is
     * gone before the session state becomes CLOSED.
     */
    public void notifyRelayClosed(RelaySession session) {
        JSONObject json = new JSONObject();
        try {
            PeerInfo peerInfo = this.messenger.buildSender(session.getRemoteBuddy());
            json.put("method", "relay");
            json.put("from", peerInfo.from);
            json.put("to", peerInfo.to);
            json.put("sid", session.getCallId());
            json.put("state", "close");

            peerInfo.channel.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sessions.remove(session.getCallId());
    }

    public void setRelayHost(String relayHost) {
        // An empty or null host leaves the previous value.
        if (StringUtils.isNotEmpty(relayHost)) {
            this.relayHost = relayHost;
        }
    }

    public void setStunPort(int stunPort) {
        // Ports of 0 or less are ignored and keep the previous value; setRelayPort below follows
        // the same rule.
        if (stunPort > 0)
            this.stunPort = stunPort;
    }

    public void setRelayPort(int relayPort) {
        if (relayPort > 0)
            this.relayPort = relayPort;
    }

    public void setLanEnabled(boolean lanEnabled) {
        this.lanEnabled = lanEnabled;
    }

    /**
     * Each call returns a new TransportNegotiation with this manager as its session factory and
     * the same engine.
     */
    public TransportNegotiation createHandle() {
        TransportNegotiation handle = new TransportNegotiation();
        handle.sessionFactory = this;
        handle.engine = this.engine;
        return handle;
    }

    /**
     * Outgoing TURN session. When the StringUtils.isEmpty check on relayAddress passes, STUN gathering runs first.
     * Otherwise relayAddress is used as srvflx and "open" is sent at once.
     */
    public TurnSession createTurnSession(Buddy buddy,
                                         NegotiationListener listener) {
        TurnSession session = new TurnSession(
                this.engine, this, RandomStringUtils.random(16, true, true));
        session.setListener(listener);
        session.setRemoteBuddy(buddy);
        // Gathering path: TurnGatherListener receives the transport's callbacks, and the session
        // is registered below without sending anything here.
        if (StringUtils.isEmpty(this.relayAddress)) {
            TransportP2P p2p = new TransportP2P(this.stunServer,
                    this.stunPort, this.role == PeerType.DEVICE);
            p2p.setListener(new TurnGatherListener(this, session));
            session.setP2pTransport(p2p);
            p2p.gather();
        } else {
            session.setSrvflxAddress(this.relayAddress);
            JSONObject json = new JSONObject();
            try {
                PeerInfo peerInfo = this.messenger.buildSender(session.getRemoteBuddy());
                json.put("method", "turn");
                json.put("from", peerInfo.from);
                json.put("to", peerInfo.to);
                json.put("state", "open");
                json.put("sid", session.getCallId());
                json.put("srvflx", session.getSrvflxAddress());
                peerInfo.channel.send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // If building or sending "open" fails, null is returned and the session is never
                // put in the map.
                return null;
            }
        }
        this.sessions.put(session.getCallId(), session);
        return session;
    }

    /**
     * Punch exchange. "open" and "try" both carry host and srvflx in "ip:port" form; "open" builds
     * a P2PSession under the caller's sid and starts gathering, "try" gives the addresses to an
     * existing session and calls punch(), "ok" marks it OK, and "close" fails it with 4000.
     */
    public void handlePunchMessage(EngineMessage msg)
            throws JSONException {
        JSONObject json = msg.body;
        String sid = json.getString("sid");
        String state = json.getString("state");
        String from = json.getString("from");
        
        Buddy buddy = null;
        if ((msg.channel instanceof WebSocketConnection)) {
            buddy = this.buddyManager.findBuddyByUid(from);
        } else {
            buddy = this.buddyManager.findBuddyByUid(from);
        }
        if (buddy == null) {
            Logger.error("transport", "received a punch from stranger");
            return;
        }

        Logger.info("transport", "received a punch from ", from);
        P2PSession session = (P2PSession) this.sessions.get(sid);
        if (state.equals("open"))
        {
            if (session != null) {
                Logger.error("transport", "invalid punch open mesage: sid already exist");
            } else {
                String local = json.getString("host");
                String[] ary = local.split(":");
                String remote = json.getString("srvflx");
                String[] ary2 = remote.split(":");
                int localPort = parsePort(ary);
                int remotePort = parsePort(ary2);
                if (localPort < 0 || remotePort < 0) {
                    Logger.error("transport", "invalid punch address");
                    return;
                }
                P2PSession newSession = new P2PSession(
                        this.engine, this, sid);
                newSession.setRemoteBuddy(buddy);
                TransportP2P p2p = new TransportP2P(
                        this.stunServer, this.stunPort,
                        this.role == PeerType.DEVICE);
                p2p.setListener(new P2PListener(this, newSession));
                newSession.setP2pTransport(p2p);
                newSession.setTrying();
                newSession.setRemoteInfo(ary[0], localPort, ary2[0], remotePort);
                // Unlike the LAN, TURN and relay handlers, a punch "open" sends no answer from
                // this method.
                p2p.gather();
                this.sessions.put(sid, newSession);
            }
        }
        else if (state.equals("try")) {
            // A "try" needs an existing session; its addresses are validated the same way before
            // punch() is called.
            if (session == null) {
                Logger.error("transport", "the punch session not exist");
            } else {
                String local = json.getString("host");
                String[] ary = local.split(":");
                String remote = json.getString("srvflx");
                String[] ary2 = remote.split(":");
                int localPort = parsePort(ary);
                int remotePort = parsePort(ary2);
                if (localPort < 0 || remotePort < 0) {
                    Logger.error("transport", "invalid punch address");
                    return;
                }
                session.setRemoteInfo(ary[0], localPort, ary2[0], remotePort);
                session.punch();
            }

        }
        else if (state.equals("ok")) {
            Logger.verbose("transport", "received punch ok");
            if (session == null) {
                Logger.error("transport", "the punch session not exist");
            } else {
                // A punch "ok" only marks the session OK; unlike the other handlers, there is no
                // isClosed check first.
                session.setOk();
            }
        } else if (state.equals("close"))
            if (session == null) {
                Logger.error("transport", "the punch session not exist");
            } else
                session.fail(4000);
    }

    /**
     * Returns the integer after the first colon, or -1 when there is no colon or that part is not
     * an integer. Only index 1 is read: "h:1:2" gives 1, and "h:-5" gives -5, which callers reject
     * as negative.
     */
    private static int parsePort(String[] ary) {
        if (ary.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(ary[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Outgoing relay session. When the StringUtils.isEmpty check on relayAddress passes, gathering runs first.
     * Otherwise relayAddress goes out as srvflx in an immediate "open".
     */
    public RelaySession createRelaySession(Buddy buddy, NegotiationListener listener) {
        RelaySession relaySession = new RelaySession(
                this.engine, this, RandomStringUtils.random(16, true, true));
        relaySession.setListener(listener);
        relaySession.setRemoteBuddy(buddy);
        // Gathering path: RelayGatherListener receives the callbacks, and the session is
        // registered below without sending anything here.
        if (StringUtils.isEmpty(this.relayAddress)) {
            TransportP2P p2p = new TransportP2P(this.stunServer,
                    this.stunPort, this.role == PeerType.DEVICE);
            p2p.setListener(new RelayGatherListener(this, relaySession));
            relaySession.setP2p(p2p);
            p2p.gather();
        } else {
            // The fixed address is stored as the reflex address, and getReflexAddress then
            // supplies the srvflx value in the "open" message.
            relaySession.setReflexAddress(this.relayAddress);
            JSONObject json = new JSONObject();
            try {
                PeerInfo peerInfo = this.messenger
                        .buildSender(relaySession.getRemoteBuddy());
                json.put("method", "relay");
                json.put("from", peerInfo.from);
                json.put("to", peerInfo.to);
                json.put("state", "open");
                json.put("sid", relaySession.getCallId());
                json.put("srvflx",
                        relaySession.getReflexAddress());
                peerInfo.channel.send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // On failure null is returned and the session is not put in the map.
                return null;
            }
        }
        this.sessions.put(relaySession.getCallId(), relaySession);
        return relaySession;
    }
}
