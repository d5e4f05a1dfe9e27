/*
 * Server-side session for one accepted connection. open wraps the channel in a MessageParser that
 * reports to the given callback, registers the socket for timeout checks and signals onOpen. send
 * goes through the parser. close notifies the server; on its first call it also closes the parser
 * and leaves timeout tracking, and onTimeout closes and then reports error 4003.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.nio.base.AbstractSocket;
import com.brivaro.icvss.nio.base.Callback;
import com.brivaro.icvss.nio.base.MessageParser;
import com.brivaro.icvss.nio.base.SelectionHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class IncomeSocket extends AbstractSocket {

	private Callback callback;
	private SocketServer server;

	private InetSocketAddress remoteAddress;

	@Override
	public void send(String msg) throws IOException {
		if (parser == null) {
			// After close the parser is null, so sending fails with an IOException.
			throw new IOException("Socket is closed");
		}
		parser.sendMessage(msg);
	}

	@Override
	public void close() {
		server.removeSocket(this);
		// The closed flag makes repeated closes skip parser and timeout cleanup, but removeSocket
		// runs on every call.
		if (!closed) {
			closed = true;
			if (parser != null) {
				Logger.info("SimpleIncomeSocket", "close parser");
				parser.close();
				parser = null;
			}

			SocketTimeoutManager.remove(this);
		}
	}

	public void open(SelectionKey key, SocketServer socketServer, Callback callback) {

		this.callback = callback;

		SocketChannel channel = (SocketChannel) key.channel();
		Socket socket = channel.socket();
		remoteAddress = (InetSocketAddress) socket.getRemoteSocketAddress();

		this.server = socketServer;
		parser = new MessageParser(this, callback);
		parser.setKey(key);

		SocketTimeoutManager.add(this);
		callback.onOpen(this);
	}

	@Override
	public void onTimeout() {
		close();
		callback.onError(4003, null);
	}

	public SelectionHandler getChannelParser() {
		return parser;
	}

}
