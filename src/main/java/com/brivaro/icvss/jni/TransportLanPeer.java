/*
 * Opens the connecting end of the LAN transport. connect makes a TCP connection, sends the call
 * id, takes a handle from TransportLanServer's process-wide counter, and reports success to the
 * listener. close drops both the handle and the socket. The listener must be set before connect in
 * order to hear of success.
 */
package com.brivaro.icvss.jni;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

// LAN transport, connecting side: connects to the peer's TransportLanServer and names the call id.
public class TransportLanPeer {
    private NativeLanListener listener;
    private Socket socket;
    private long channel;

    public void setListener(NativeLanListener listener) {
        this.listener = listener;
    }

    public void connect(String sid, String host, int port) throws IOException {
        socket = new Socket();
        // Waits at most 5000 ms. A failure throws IOException to the caller, and the listener
        // hears nothing.
        socket.connect(new InetSocketAddress(host, port), 5000);
        // writeUTF sends a two-byte length followed by the id, the form the server's readUTF
        // expects.
        new DataOutputStream(socket.getOutputStream()).writeUTF(sid);
        // Drawn from the same counter the server uses, so handles never repeat within the process.
        channel = TransportLanServer.handles.incrementAndGet();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public long getChannel() {
        return channel;
    }

    public void close() {
        // 0 is the no-channel value, the same one the server returns for an unknown call id.
        channel = 0;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
