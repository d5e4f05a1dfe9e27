package com.brivaro.icvss.websocket;

// A login reply: the STUN (server*), relay (upload*) and TURN (ws*, turnUsername, turnPassword) servers,
// and relayAddress: this client's own address as the server sees it (the srvflx its relay/turn opens send).
public class LoginSuccessInfo {
    public String serverHost, uploadHost, wsHost;
    public int serverPort, uploadPort, wsPort;
    public String turnUsername, turnPassword, relayAddress;
    public String userId, token;
}
