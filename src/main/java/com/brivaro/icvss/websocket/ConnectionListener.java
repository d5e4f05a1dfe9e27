package com.brivaro.icvss.websocket;

// What a WebSocketConnection reports: the login, the server's messages, pongs and the end.
public interface ConnectionListener {
    void onPong();

    void onDisconnect(int cause);

    void onLogin(LoginResult result);

    void onLoginSuccess(LoginSuccessInfo info);

    void onMessage(String json);

    void onTokenResult(String result);
}
