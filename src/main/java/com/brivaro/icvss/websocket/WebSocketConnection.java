/*
 * Wraps a WebSocketClient as a Session. connectWithRole builds the login JSON and starts the
 * client, and onOpen sends that login once the handshake succeeds. The first text reply decides
 * the login. Code 4000 fills a LoginSuccessInfo and sets connected, after which each text goes to
 * onMessage. Any other code closes the socket and is reported through onLogin. connected and ended
 * are volatile because the reader thread changes them. end reports onDisconnect at most once, and
 * a prior close or failed login suppresses that report.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.nio.base.Session;
import com.brivaro.icvss.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;

// The server connection: a WebSocket that logs in with its first message
// {"method":"login",role,user,pwd,force,info} and, once the reply has code 4000, carries JSON messages.
public class WebSocketConnection implements Session, WebSocketListener {
    private final ConnectionListener listener;
    private WebSocketClient client;
    private JSONObject login;
    /**
     * Read directly by ReaderTask as the TCP connect timeout in milliseconds.
     */
    int timeout;
    private volatile boolean connected;
    private volatile boolean ended;

    public WebSocketConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String url, String role, String user, JSONObject phoneInfo, int timeoutMs) {
        // The plain connect sends no password and sets force to false.
        connectWithRole(url, role, user, null, false, phoneInfo, timeoutMs);
    }

    public void connectWithRole(String url, String role, String user, String password, boolean force,
                                JSONObject phoneInfo, int timeoutMs) {
        try {
            // JSONObject.put with a null value removes the key, so a null password or phoneInfo
            // leaves that field out of the login.
            login = new JSONObject().put("method", "login").put("role", role).put("user", user)
                    .put("pwd", password).put("force", force).put("info", phoneInfo);
            timeout = timeoutMs;
            client = new WebSocketClient(URI.create(url), this, null);
            client.connect();
        } catch (Exception e) {
            Logger.error("WebSocketConnection", "connect failed: ", e.toString());
            end(-1);
        }
    }

    @Override
    public void send(String msg) throws IOException {
        // Fails both before connect has created a client and when sendText returns false.
        if (client == null || !client.sendText(msg)) {
            throw new IOException("web socket not connected");
        }
    }

    public void sendPing() {
        client.ping();
    }

    @Override
    public void close() {
        // ended is set first, so the later onClosed or onDisconnect from the reader does not reach
        // the listener after an explicit close.
        ended = true;
        connected = false;
        if (client != null) {
            client.close();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onOpen() {
        client.sendText(login.toString());
    }

    @Override
    public void onText(String text) {
        // After a successful login, text is passed on unparsed.
        if (connected) {
            listener.onMessage(text);
            return;
        }
        try {
            JSONObject reply = new JSONObject(text);
            // A reply without a code reads as -1 and is treated as a refused login.
            int code = reply.optInt("code", -1);
            if (code != 4000) {
                // ended is set before closing, so the disconnect that follows stays silent and the
                // listener learns the outcome only through onLogin.
                ended = true;
                client.close();
                listener.onLogin(new LoginResult(code));
                return;
            }
            LoginSuccessInfo info = new LoginSuccessInfo();
            info.userId = reply.optString("uid");
            info.token = reply.optString("token");
            info.serverHost = reply.optString("stun_host");
            info.serverPort = reply.optInt("stun_port");
            info.uploadHost = reply.optString("relay_host");
            info.uploadPort = reply.optInt("relay_port");
            info.wsHost = reply.optString("turn_host");
            info.wsPort = reply.optInt("turn_port");
            info.turnUsername = reply.optString("turn_user");
            info.turnPassword = reply.optString("turn_pwd");
            info.relayAddress = reply.optString("srvflx");
            // From here on, every text frame is forwarded to onMessage instead of being parsed as
            // a login reply.
            connected = true;
            listener.onLoginSuccess(info);
        } catch (JSONException e) {
            // The connection stays open but not connected, so the next text frame is again parsed
            // as a login reply.
            Logger.error("WebSocketConnection", "bad login reply: ", text);
        }
    }

    @Override
    public void onBinary(byte[] data) {
    }

    @Override
    public void onPong() {
        listener.onPong();
    }

    @Override
    public void onClosed(int code, String reason) {
        // The close frame's code becomes the disconnect cause, for example 1000.
        end(code);
    }

    @Override
    public void onFailure() {
        Logger.warn("WebSocketConnection", "send failed");
    }

    @Override
    public void onDisconnect() {
        // The reader calls this at the end of every run, including after onClosed. Because end
        // ignores the second call, a close frame's code is reported instead of -1.
        end(-1);
    }

    /**
     * Synchronized, so a close from the reader and a failed connect cannot both pass the ended
     * check and report twice.
     */
    private synchronized void end(int cause) {
        connected = false;
        if (!ended) {
            ended = true;
            listener.onDisconnect(cause);
        }
    }
}
