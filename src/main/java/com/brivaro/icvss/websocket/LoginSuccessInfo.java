package com.brivaro.icvss.websocket;

// A login reply: the STUN (server*), relay (upload*) and TURN (ws*, user, password) servers, and
// pingInterval: this client's own address as the server sees it (the srvflx its relay/turn opens send).
public class LoginSuccessInfo {
    public String serverHost, uploadHost, wsHost;
    public int serverPort, uploadPort, wsPort;
    public String multicastAddress, multicastPort, pingInterval;
    public String userId, token;
}
