/*
 * Callbacks through which WebSocketClient reports connection events, incoming messages and
 * failures.
 */
package com.brivaro.icvss.websocket;

public interface WebSocketListener {
    void onOpen();
    void onClosed(int code, String reason);
    void onText(String text);
    void onBinary(byte[] data);
    void onPong();
    void onFailure();
    void onDisconnect();
}
