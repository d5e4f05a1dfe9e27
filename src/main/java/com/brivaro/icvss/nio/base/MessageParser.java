/*
 * Frames messages on a non-blocking socket channel. Each packet is a 4-byte header (one type byte,
 * then a 3-byte big-endian length) followed by that many content bytes. The selector loop drives
 * handleRead, which moves between READ_HEADER and READ_CONTENT and reports complete text (type 1)
 * and binary (type 2) messages to the callback. It also answers pings (type 9) with pongs (type
 * 10). sendMessage writes a type 1 packet through writeFully, which waits on a private selector
 * when the socket buffer fills. The alive flag is set by received traffic and cleared by an
 * outside timer task.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class MessageParser implements SelectionHandler {
	private Session session;
	protected SelectionKey key;

	@Override
	public void onConnected(SelectionKey key, boolean success) {
		// The key is stored before the callback runs, so sends and close made from onOpen can
		// reach the channel.
		this.key = key;
		if (success) {
			callback.onOpen(session);
		} else {
			// A failed connect is reported as error code 0 with no text.
			callback.onError(0, null);
		}
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}

	/**
	 * Starts true, so a new connection survives its first timeout tick. The timeout task clears
	 * it, and pings, pongs and messages set it again.
	 */
	private boolean alive = true;
	private ParserState state;
	/**
	 * Largest content length accepted, and the capacity of contentBuffer; a header announcing more
	 * closes the session.
	 */
	private short bufferSize = 512;
	private ByteBuffer headerBuffer;
	private ByteBuffer contentBuffer;
	private int contentLength;
	private int msgType;
	private Callback callback;

	public MessageParser(Session session, Callback cb) {
		state = ParserState.READ_HEADER;
		headerBuffer = ByteBuffer.allocate(4);
		msgType = 0;
		contentLength = 0;
		// One content buffer is reused for every message; its limit is set per message from the
		// header.
		contentBuffer = ByteBuffer.allocate(bufferSize);
		this.session = session;
		this.callback = cb;
	}

	public final void sendMessage(String msg) throws IOException {
		Logger.info("SimpleTCPParser", "sendMessage: ", msg);
		// getBytes uses the platform default charset, the same one handleRead uses to decode type
		// 1 content.
		sendPacket(1, msg.getBytes());
	}

	/**
	 * Returns the bytes written, or -1 on failure. It first writes until the channel accepts
	 * nothing more. If bytes remain, it registers the channel with a temporary selector for
	 * OP_WRITE and polls every 100 ms until the rest is written. Synchronized on the parser, so
	 * calls from different threads run one at a time.
	 */
	private synchronized int writeFully(ByteBuffer buf) {
		int count = -1;
		Selector selector = null;
		SocketChannel channel = (SocketChannel) key.channel();
		final int TIMEOUT = 100;
		try {
			count = 0;
			while (true) {
				int length = channel.write(buf);
				if (length == 0) {
					break;
				} else if (length == -1) {
					return -1;
				}
				count += length;
				if (!buf.hasRemaining()) {
					break;
				}
			}

			// the socket buffer is full: wait until the channel is writable again
			if (buf.hasRemaining()) {
				selector = Selector.open();
				SelectionKey selKey =
						channel.register(selector, SelectionKey.OP_WRITE);
				boolean finished = false;
				while (!finished) {
					selector.select(TIMEOUT);
					Set keys = selector.selectedKeys();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						SelectionKey _key = (SelectionKey) iter.next();
						iter.remove();
						if (_key.isWritable()) {
							int length = channel.write(buf);
							if (length == -1) {
								count = -1;
								finished = true;
								break;
							}

							count += length;
							if (!buf.hasRemaining()) {
								// Both callers pass buffers starting at position 0, so the final
								// position equals the total length of the buffer.
								count = buf.position();
								finished = true;
								break;
							}
						}
					}
				}

				// The temporary key is cancelled before its selector closes, which leaves the
				// channel registered only with the main selector.
				selKey.cancel();
				selector.close();
				return count;
			} else {
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (selector != null) {
				try {
					selector.close();
				} catch (IOException ignored) {
				}
			}
			return -1;
		}
	}

	private void sendPacket(int type, byte[] msgBytes) throws IOException {
		int contentLen = msgBytes.length;

		ByteBuffer buffer = ByteBuffer.allocate(4 + msgBytes.length);
		buffer.put((byte) type);
		// Only the low 24 bits of the length go into the header; for example, 300 is sent as 0x00,
		// 0x01, 0x2C.
		buffer.put((byte) (contentLen >> 16));
		buffer.put((byte) (contentLen >> 8));
		buffer.put((byte) contentLen);
		// flip sets the limit to 4, so only the header bytes are written from this buffer.
		buffer.flip();

		// Header and body are written separately, and a -1 from either write is turned into an
		// IOException.
		int count = writeFully(buffer);
		if (count == -1) {
			throw new IOException();
		}
		ByteBuffer msgBuf = ByteBuffer.wrap(msgBytes);
		count = writeFully(msgBuf);
		if (count == -1) {
			throw new IOException();
		}
	}

	@Override
	public void handleRead(SelectionKey key) {
		SocketChannel client = (SocketChannel) key.channel();
		switch (state) {
		case READ_HEADER: // first, read the 4-byte header
			// A read can deliver fewer than 4 bytes, so the header accumulates across calls until
			// its position reaches 4.
			if (headerBuffer.position() < 4) {
				int bytes = -1;
				try {
					bytes = client.read(headerBuffer);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// -1 means the peer closed the stream; if read threw, bytes is still -1 and the
				// same close path runs.
				if (bytes == -1) {
					Logger.error("SimpleTCPParser", "read header failed");
					session.close();
					callback.onError(4003,
							null);
					break;
				}

				if (headerBuffer.position() == 4) {
					byte[] buf = headerBuffer.array();

					// header: 1 byte message type, 3 bytes big-endian length
					msgType = buf[0];
					// The masks undo sign extension of the bytes: 0x00, 0x01, 0x2C give 300.
					// msgType is a signed byte, so type values above 127 are negative and reach
					// the default branches.
					contentLength =
							(((buf[1]) << 16) & 0x00ff0000)
									| (((buf[2]) << 8) & 0x0000ff00)
									| ((buf[3]) & 0x000000ff);

					// With bufferSize 512, a length of 512 is accepted and 513 closes the session.
					if (contentLength > bufferSize) {
						session.close();
						callback.onError(4003,
								null);
						break;
					}

					// Cleared only after a complete, valid header, ready for the next packet.
					headerBuffer.clear();

					// The limit stops content reads at the message end, so the next packet's
					// header is not consumed into this buffer.
					contentBuffer.limit(contentLength);
					// Zero-length packets are control frames handled at once; the state stays
					// READ_HEADER.
					if (contentLength == 0) {
						switch (msgType) {
						case 8:
							session.close();
							callback.onError(
									4003,
									null);
							break;
						case 9: {
							Logger.verbose("SimpleTCPParser", "handleData, ping__");
							alive = true;
							// The pong is a type 10 header with zero length, sent with one direct
							// write instead of writeFully.
							byte[] pong = new byte[] { (byte) 10, 0, 0, 0 };
							try {
								client.write(ByteBuffer.wrap(pong));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						case 10:
							Logger.verbose("SimpleTCPParser", "handleData, pong___");
							alive = true;
							break;
						// Unknown zero-length types are only logged; the connection stays open.
						default:
							Logger.error("SimpleTCPParser", "error, invalied msg\n");
							break;
						}
					} else {
						state = ParserState.READ_CONTENT;
					}
				}
			}
			break;
		case READ_CONTENT:
			try {
				// Reads at most up to the limit; content may arrive over several calls.
				int bytes = client.read(contentBuffer);
				if (bytes == -1) {
					Logger.error("SimpleTCPParser", "read content failed");
					session.close();
					callback.onError(4003,
							null);
					break;
				}

				// Content is complete once the position reaches the length taken from the header.
				if (contentBuffer.position() == contentLength) {
					switch (msgType) {
					case 1:
						alive = true;
						callback.onMessage(new String(contentBuffer.array(), 0,
								contentLength));
						break;
					case 2:
						alive = true;
						// Only the first contentLength bytes, which belong to this message, are
						// passed.
						callback.onData(Arrays.copyOf(contentBuffer.array(), contentLength));
						break;
					// A non-empty packet of any type other than 1 or 2 closes the session.
					default:
						session.close();
						callback.onError(4003,
								null);
						break;
					}
					// clear resets position and limit to full capacity for the next message,
					// including after the session was closed.
					contentBuffer.clear();
					state = ParserState.READ_HEADER;
				}
			} catch (Exception e) {
				// Any failure while reading or delivering content closes the session and reports
				// 4003.
				e.printStackTrace();
				session.close();
				callback.onError(4003,
						null);
			}
			break;
		}
	}

	/**
	 * Needs the key to be set; closes the channel first, then cancels its key.
	 */
	public final void close() {
		SocketChannel socketChannel = (SocketChannel) key.channel();
		try {
			socketChannel.close();
			key.cancel();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigns the key without firing onOpen or onError.
	 */
	public void setKey(SelectionKey key) {
		this.key = key;
	}

}
