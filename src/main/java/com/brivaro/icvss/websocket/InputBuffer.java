/*
 * Wraps the socket stream in a BufferedInputStream, so the frame reader's single-byte reads don't
 * each hit the socket.
 */
package com.brivaro.icvss.websocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputBuffer {
    private final InputStream in;

    public InputBuffer(InputStream in) {
        this.in = new BufferedInputStream(in);
    }

    public int read() throws IOException {
        return in.read();
    }
}
