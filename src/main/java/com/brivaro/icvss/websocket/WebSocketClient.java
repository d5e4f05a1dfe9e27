/*
 * Client side of a WebSocket connection. connect() starts a ReaderTask on a new thread unless one
 * is still running. sendText() encodes a frame with FrameEncoder and writes it to mSocket under a
 * lock, and reports write problems through onFailure(). Handshake helpers generate the key,
 * compute the expected accept value, read CRLF lines and parse status and header lines. close()
 * closes the socket, interrupts the reader and clears mSocket.
 */
package com.brivaro.icvss.websocket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;

import com.brivaro.icvss.util.Base64Encoder;
import com.brivaro.icvss.util.Logger;

public class WebSocketClient {
	final SSLSocketFactory createSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{mTrustManager}, null);
        return context.getSocketFactory();
    }
	
	// Random 16-byte Sec-WebSocket-Key, Base64 encoded.
	final String generateKey() {
        byte[] nonce = new byte[16];
        for (int i = 0; i < 16; i++) {
            int t = (int) (Math.random() * 256);
            nonce[i] = (byte) t;
        }
        return Base64Encoder.encode(nonce);
    }

	// Expected Sec-WebSocket-Accept value: Base64(SHA-1(key + GUID)).
	final String computeAcceptKey(String key) {
        // Every WebSocket server appends this fixed GUID to the client key before hashing, so the
        // result must equal the server's Sec-WebSocket-Accept header.
        String toDigest = key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(toDigest.getBytes());
            byte[] shaDigest = md.digest();
            return Base64Encoder.encode(shaDigest);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is required on every Java platform, so this is not expected in practice.
            throw new RuntimeException(e);
        }
    }
	
    URI mUri;
    WebSocketListener mListener;
    List mHeaders;
    Socket mSocket;
    FrameEncoder framer;
    private Thread mReadThread;
    private final Object mSendLock = new Object();
    
    public WebSocketClient(URI uri, WebSocketListener listener, List headers) {
        mUri = uri;
        mListener = listener;
        mHeaders = headers;
        framer = new FrameEncoder(this);
    }
    
    public WebSocketListener getListener() {
    	return mListener;
    }
    
    public boolean sendText(String s) {
        byte[] frame = framer.encodeText(s);
        return sendFrame(frame);
    }
    
    boolean sendFrame(byte[] frame) {
        boolean success = true;
        synchronized (mSendLock) {
            // Reading the field once keeps a concurrent close(), which does not take this lock,
            // from nulling it between the check and the write.
            Socket socket = mSocket;
            if (socket == null) {
                Logger.error("WebSocketClient", "sendFrame, mSocket is null now !!!");
                mListener.onFailure();
                return false;
            }
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(frame);
                outputStream.flush();
            } catch (IOException e) {
                mListener.onFailure();
                success = false;
                e.printStackTrace();
            }
        }
        return success;
    }
    
    private TrustManager mTrustManager = new TrustAllManager(WebSocketClient.this);
    public void connect() {
        // Repeated connect() calls start a second reader only after the previous one has ended.
        if (mReadThread == null || !mReadThread.isAlive()) {
	        mReadThread = new Thread(new ReaderTask(WebSocketClient.this));
	        mReadThread.start();
        }
    }
    
    public void close() {
        if(mSocket != null){
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Closing the socket first makes a blocked read fail; the interrupt also signals the
            // thread.
            mReadThread.interrupt();
            mSocket = null;
        }else{
            Logger.warn("WebSocketClient", "mSocket is null");
        }

    }
    
    String readLine(InputBuffer inputBuffer) throws IOException {
        String  str = null;
        int nextByte = inputBuffer.read();
        // Returns the bytes before the next LF with every CR removed, e.g. "HTTP/1.1 101 Switching
        // Protocols\r\n" gives "HTTP/1.1 101 Switching Protocols". Null means the stream ended,
        // either at once or before a LF, and any partial line is dropped.
        if (nextByte != -1) {
            StringBuilder sb = new StringBuilder("");
            while (true) {
                if (nextByte == '\n') {
                    return sb.toString();
                }
                if (nextByte != '\r') {
                    sb.append((char) nextByte);
                }
                nextByte = inputBuffer.read();
                if (nextByte == -1) {
                    return str;
                }
            }
        }
        return str;
    }

    /**
     * Parses and returns the HTTP Status-Line of a server handshake response.
     */
    final StatusLine parseStatusLine(String str) {
        // A null or blank line yields null instead of a parse exception.
        return StringUtils.isBlank(str) ? null : BasicLineParser.parseStatusLine(str, new BasicLineParser());
    }

    final Header parseHeader(String str) {
        return BasicLineParser.parseHeader(str, new BasicLineParser());
    }
    
    public void ping() {
    	framer.sendPing("ping");
    }
}
