/*
 * Runs the client side of a WebSocket on its own thread. It opens a TCP socket, upgrading to TLS
 * for wss. It then sends the HTTP upgrade request and checks for status 101 and a matching
 * Sec-WebSocket-Accept header. After that it loops, reading frames and reporting them to the
 * client's listener. The run ends either when a close frame arrives or when any exception is
 * thrown, including end of stream. After both of those exits, onDisconnect is called as the final
 * step.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.util.Logger;

import org.apache.http.Header;
import org.apache.http.StatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

// The client's reader thread: connects, does the opening handshake, then reads frames.
public class ReaderTask implements Runnable {
    private final WebSocketClient client;

    public ReaderTask(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        WebSocketListener listener = client.getListener();
        Socket socket = null;
        try {
            URI uri = client.mUri;
            boolean secure = "wss".equals(uri.getScheme());
            int port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
            // The timeout applies only to the TCP connect. A WebSocketConnection listener supplies
            // its own value in milliseconds; any other listener gets 15000 ms.
            int timeout = listener instanceof WebSocketConnection ? ((WebSocketConnection) listener).timeout : 15000;
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), port), timeout);
            if (secure) {
                // TLS is layered over the plain socket that is already connected. autoClose is
                // true, so closing the TLS socket also closes the TCP one.
                socket = client.createSslSocketFactory().createSocket(socket, uri.getHost(), port, true);
            }
            client.mSocket = socket;

            String key = client.generateKey();
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                path += "?" + uri.getRawQuery();
            }
            // The Host header always carries the port, even a default one, as in "Host: h:443".
            StringBuilder request = new StringBuilder("GET " + path + " HTTP/1.1\r\n")
                    .append("Host: ").append(uri.getHost()).append(':').append(port).append("\r\n")
                    .append("Upgrade: websocket\r\nConnection: Upgrade\r\n")
                    .append("Sec-WebSocket-Key: ").append(key).append("\r\n")
                    .append("Sec-WebSocket-Version: 13\r\n");
            if (client.mHeaders != null) {
                for (Object header : client.mHeaders) {
                    // Each extra header is written as its toString value on a line of its own.
                    request.append(header).append("\r\n");
                }
            }
            OutputStream out = socket.getOutputStream();
            // The extra CRLF is the blank line that ends the request's header block.
            out.write(request.append("\r\n").toString().getBytes("UTF-8"));
            out.flush();

            InputBuffer in = new InputBuffer(socket.getInputStream());
            StatusLine status = client.parseStatusLine(client.readLine(in));
            // A missing or unparsable status line, or any status other than 101, aborts into the
            // catch below.
            if (status == null || status.getStatusCode() != 101) {
                throw new IOException("handshake refused: " + status);
            }
            String accept = null;
            String line;
            // Reading stops at the blank line after the headers or at end of stream. If the header
            // repeats, the last Sec-WebSocket-Accept wins.
            while ((line = client.readLine(in)) != null && !line.isEmpty()) {
                Header header = client.parseHeader(line);
                if ("Sec-WebSocket-Accept".equalsIgnoreCase(header.getName())) {
                    accept = header.getValue().trim();
                }
            }
            // The accept value must equal the one computed from the key this request sent. A
            // missing header leaves accept null, and the comparison fails.
            if (!client.computeAcceptKey(key).equals(accept)) {
                throw new IOException("bad Sec-WebSocket-Accept");
            }
            // onOpen runs only after an accepted handshake; WebSocketConnection sends its login
            // message from there.
            listener.onOpen();
            readFrames(in, listener);
        } catch (Exception e) {
            // Handshake errors and a stream that ends mid-frame both land here. The socket is then
            // closed, and any error from closing is ignored.
            Logger.warn("WebSocketClient", "reader ends: ", e.toString());
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        listener.onDisconnect();
    }

    private void readFrames(InputBuffer in, WebSocketListener listener) throws IOException {
        // message gathers the payloads of a fragmented message across continuation frames.
        // messageType keeps the opcode of the message's first frame, because continuation frames
        // carry opcode 0.
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageType = 0;
        while (true) {
            int b0 = next(in);
            int b1 = next(in);
            int opcode = b0 & 0x0f;
            long length = b1 & 0x7f;
            // For an extended length, 126 means two more bytes and 127 means eight, read
            // big-endian. For example, 126 followed by 0x01 0x2C gives a length of 300.
            if (length >= 126) {
                int bytes = length == 126 ? 2 : 8;
                length = 0;
                for (int i = 0; i < bytes; i++) {
                    length = (length << 8) | next(in);
                }
            }
            byte[] mask = null;
            // A set mask bit means four mask bytes follow, and the payload is unmasked byte by
            // byte while it is read.
            if ((b1 & 0x80) != 0) {
                mask = new byte[4];
                for (int i = 0; i < 4; i++) {
                    mask[i] = (byte) next(in);
                }
            }
            byte[] payload = new byte[(int) length];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) (mask == null ? next(in) : next(in) ^ mask[i % 4]);
            }
            if (opcode == 0x8) {
                // The close code is the first two payload bytes, big-endian; for example, 0x03
                // 0xE8 gives 1000. A shorter payload gives 1005, and any bytes after the code are
                // the UTF-8 reason.
                int code = payload.length >= 2 ? ((payload[0] & 0xff) << 8) | (payload[1] & 0xff) : 1005;
                String reason = payload.length > 2 ? new String(payload, 2, payload.length - 2, "UTF-8") : "";
                listener.onClosed(code, reason);
                // Returning ends the loop, and run then calls onDisconnect after onClosed.
                return;
            } else if (opcode == 0xA) {
                listener.onPong();
            } else if (opcode <= 0x2) {
                if (opcode != 0) {
                    messageType = opcode;
                }
                message.write(payload, 0, payload.length);
                // The FIN bit marks the last fragment. Only then is the whole message delivered
                // and the buffer reset for the next one.
                if ((b0 & 0x80) != 0) {
                    if (messageType == 0x1) {
                        listener.onText(new String(message.toByteArray(), "UTF-8"));
                    } else {
                        listener.onBinary(message.toByteArray());
                    }
                    message.reset();
                }
            }
        }
    }

    private static int next(InputBuffer in) throws IOException {
        int b = in.read();
        // End of stream becomes an exception, so the frame loop ends through run's catch rather
        // than looping on -1.
        if (b == -1) {
            throw new IOException("end of stream");
        }
        return b;
    }
}
