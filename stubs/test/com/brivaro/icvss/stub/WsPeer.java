// Stand-in (test only): one WebSocket connection to the stand-in ICVSS server, i.e. one client core.
package com.brivaro.icvss.stub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class WsPeer {
    final IcvssServer server;
    private final Socket socket;
    private final InputStream in;
    public volatile IcvssServer.Account account;

    WsPeer(IcvssServer server, Socket socket, InputStream in) {
        this.server = server;
        this.socket = socket;
        this.in = in;
    }

    // The client's address as this server sees it.
    String address() {
        return socket.getInetAddress().getHostAddress();
    }

    public void send(JSONObject msg) {
        frame(0x1, msg.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void frame(int opcode, byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length);
            }
            out.write(data);
            OutputStream os = socket.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    void run() {
        try {
            while (true) {
                int b0 = next(), b1 = next();
                long length = b1 & 0x7f;
                if (length >= 126) {
                    int bytes = length == 126 ? 2 : 8;
                    length = 0;
                    for (int i = 0; i < bytes; i++) {
                        length = (length << 8) | next();
                    }
                }
                byte[] mask = new byte[4];
                for (int i = 0; (b1 & 0x80) != 0 && i < 4; i++) {
                    mask[i] = (byte) next();
                }
                byte[] data = new byte[(int) length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (next() ^ mask[i % 4]);
                }
                // Only the opcode is taken from the first byte, so the FIN bit is ignored and
                // continuation frames (opcode 0) are dropped, whereas RFC 6455 has fragmented
                // messages reassembled.
                int opcode = b0 & 0x0f;
                if (opcode == 0x8) {
                    // A close frame ends the loop without a close frame sent back, which RFC 6455
                    // expects of an endpoint that receives one.
                    break;
                } else if (opcode == 0x9 && server.answerPings) {
                    frame(0xA, data);
                } else if (opcode == 0x1) {
                    server.receive(this, new String(data, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException ignored) {
        } finally {
            server.peers.remove(this);
            close();
        }
    }

    private int next() throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new IOException("end of stream");
        }
        return b;
    }
}
