/*
 * Acts as the HandlerFactory for a listening socket. For each accepted connection it fetches a
 * callback from the provider, opens an IncomeSocket and returns that socket's parser as the
 * selector handler. close cancels the server key and closes the listening channel.
 */
package com.brivaro.icvss.nio.server;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.nio.base.Callback;
import com.brivaro.icvss.nio.base.HandlerFactory;
import com.brivaro.icvss.nio.base.SelectionHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class SocketServer implements HandlerFactory {
	private SelectionKey serverKey;
	private CallbackProvider provider;

	@Override
	public SelectionHandler createHandler(SelectionKey key) {
		Logger.debug("SimpleServer", "server , received a new connection");

		SelectionHandler parser = null;
		try {
			SocketChannel channel = (SocketChannel) key.channel();
			Socket socket = channel.socket();
			InetSocketAddress remoteAddress = (InetSocketAddress) socket
					.getRemoteSocketAddress();

			Callback cb = provider.getCallback();
			IncomeSocket handler = new IncomeSocket();
			handler.open(key, this, cb);
			parser = handler.getChannelParser();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null if opening fails, and the selector loop then cancels the key and closes the
		// client.
		return parser;
	}


	public void close() {
		if (serverKey != null) {
			ServerSocketChannel channel = (ServerSocketChannel) serverKey
					.channel();
			serverKey.cancel();
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeSocket(IncomeSocket incomeSocket) {
		Logger.info("SimpleServer", "remove socket");
	}
}
