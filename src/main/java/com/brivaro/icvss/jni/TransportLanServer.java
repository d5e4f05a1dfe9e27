/*
 * Runs the accepting end of the LAN transport. The constructor binds the port and starts a thread
 * that accepts peers, reads each one's call id, and records its socket and a fresh handle under
 * that id. Callers look up a handle by call id, and close stops the server and drops every peer.
 * The maps are concurrent because the accept thread writes them while other threads read them.
 */
package com.brivaro.icvss.jni;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

// LAN transport, accepting side: listens on port 9020; each peer names its call id first.
public class TransportLanServer {
    /**
     * Shared handle counter; because of incrementAndGet, the first handle is one above the start
     * value.
     */
    static final AtomicLong handles = new AtomicLong(0x1A000000L);
    private final ServerSocket server;
    private final Map<String, Socket> peers = new ConcurrentHashMap<String, Socket>();
    private final Map<String, Long> channels = new ConcurrentHashMap<String, Long>();

    public TransportLanServer(final NativeLanListener listener) throws IOException {
        // Binding happens in the constructor, so a port already in use throws from new.
        server = new ServerSocket(9020);
        Thread accepter = new Thread("lan-server") {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        String callId;
                        try {
                            // Read on the accept thread itself, so the next accept waits until
                            // this peer sends its id or fails. A failed read drops only this
                            // socket.
                            callId = new DataInputStream(socket.getInputStream()).readUTF();
                        } catch (IOException e) {
                            closeQuietly(socket);
                            continue;
                        }
                        // A second peer with the same call id replaces the first, whose socket is
                        // closed, and it also gets a new handle.
                        Socket previous = peers.put(callId, socket);
                        if (previous != null && previous != socket) {
                            closeQuietly(previous);
                        }
                        channels.put(callId, handles.incrementAndGet());
                    }
                } catch (IOException e) {
                    // After close, accept fails on the closed server socket and the thread ends
                    // silently. Only other failures report code 4003.
                    if (!server.isClosed()) {
                        listener.onError(4003);
                    }
                }
            }
        };
        // Being a daemon, this thread does not keep the process alive.
        accepter.setDaemon(true);
        accepter.start();
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public long getChannel(String callId) {
        Long channel = channels.get(callId);
        // 0 means no peer has named this call id.
        return channel == null ? 0 : channel;
    }

    public void close() {
        try {
            server.close();
            for (Socket socket : peers.values()) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // Once the maps are cleared, getChannel returns 0 for every id.
        peers.clear();
        channels.clear();
    }
}
