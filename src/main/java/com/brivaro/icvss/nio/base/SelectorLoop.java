/*
 * Runs the selector thread of SelectorService, reading its stopped, paused, latch and selector
 * fields directly. On each pass it selects, then handles every ready key. An acceptable key
 * accepts a client and gets a handler from the attached HandlerFactory. A connectable key finishes
 * its connect, and a readable key goes to the attached SelectionHandler. When stopped is set, the
 * loop exits and closes the selector.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.util.Logger;

import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class SelectorLoop implements Runnable {
	final SelectorService service;

	public SelectorLoop(SelectorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Releases startSelector, which waits until this thread is running.
		service.startLatch.countDown();
		while (!service.stopped) {
			try {
				if (service.paused) {
					// While paused, blocks until resumeLatch is counted down.
					service.resumeLatch.await();
				}
				int num = service.selector.select();

				if (num > 0) {
					if (service.paused) {
						service.resumeLatch.await();
					}
					Set keys = service.selector.selectedKeys();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						SelectionKey key = (SelectionKey) iter.next();
						try {
							// The selector never removes handled keys from its selected set, so a
							// key left there would be handled again on the next pass.
							iter.remove();
							if (key.isAcceptable()) {
								// The attachment of a server key must be the HandlerFactory.
								HandlerFactory handlerFactory =
										(HandlerFactory) key.attachment();
								ServerSocketChannel server =
										(ServerSocketChannel) key.channel();
								SocketChannel client = server.accept();
								client.configureBlocking(false);
								client.socket().setTcpNoDelay(true);
								// The client is registered for reads before its handler exists;
								// this same thread attaches the handler below, so no read is
								// dispatched in between.
								SelectionKey clientKey = client.register(
										service.selector,
										SelectionKey.OP_READ);
								SelectionHandler handler = handlerFactory
										.createHandler(clientKey);
								if (handler == null) {
									// A null handler rejects the connection: the key is cancelled
									// and the client closed.
									clientKey.cancel();
									client.close();
								} else {
									handler.onConnected(clientKey, true);
									// Later readable events cast this attachment to
									// SelectionHandler.
									clientKey.attach(handler);
								}
							}
							if (key.isConnectable()) {
								boolean success = false;

								try {
									SocketChannel channel =
											(SocketChannel) key.channel();
									// If finishConnect throws, success stays false and the handler
									// sees a failed connect.
									success = channel.finishConnect();
								} catch (Exception e) {
									e.printStackTrace();
								}
								SelectionHandler handler =
										(SelectionHandler) key.attachment();
								handler.onConnected(key, success);
							}
							if (key.isReadable()) {
								SelectionHandler handler =
										(SelectionHandler) key.attachment();
								handler.handleRead(key);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Sleeps 500 ms only after a pass that selected no keys, so ready events are
				// handled at once.
				if (num == 0) {
					Thread.sleep(500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.debug("SelectorService", "to close selector");

		try {
			if (service.selector != null) {
				Logger.debug("SelectorService", "selector close");
				service.selector.close();
				service.selector = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
