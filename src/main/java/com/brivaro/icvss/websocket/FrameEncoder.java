/*
 * Encodes outgoing WebSocket frames. encodeText returns a final, masked text frame for the caller
 * to send, while sendPing builds a ping frame and hands it to the client's sendFrame itself. Each
 * frame takes a fresh four-byte mask from the shared SecureRandom.
 */
package com.brivaro.icvss.websocket;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

// Builds masked client frames (RFC 6455).
public class FrameEncoder {
    private final WebSocketClient client;
    private final SecureRandom random = new SecureRandom();

    public FrameEncoder(WebSocketClient client) {
        this.client = client;
    }

    public byte[] encodeText(String text) {
        return encode(0x1, utf8(text));
    }

    public void sendPing(String payload) {
        client.sendFrame(encode(0x9, utf8(payload)));
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text.getBytes();
        }
    }

    private byte[] encode(int opcode, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 14);
        out.write(0x80 | opcode);
        // Length forms: below 126, the length goes in the second byte (100 gives 0x80|100). Up to
        // 65535, the marker 126 is followed by two big-endian bytes (300 gives 126, 0x01, 0x2C).
        // Beyond that, the marker 127 is followed by eight bytes.
        if (data.length < 126) {
            out.write(0x80 | data.length);
        } else if (data.length < 65536) {
            out.write(0x80 | 126);
            out.write(data.length >> 8);
            out.write(data.length);
        } else {
            out.write(0x80 | 127);
            for (int i = 7; i >= 0; i--) {
                // The first four of the eight length bytes are written as zero, because an int
                // length fits in the low four; those come from data.length, big-endian.
                out.write(i < 4 ? data.length >> (8 * i) : 0);
            }
        }
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        out.write(mask, 0, 4);
        for (int i = 0; i < data.length; i++) {
            // Each payload byte is XORed with the mask byte at its position modulo 4.
            out.write(data[i] ^ mask[i % 4]);
        }
        return out.toByteArray();
    }
}
