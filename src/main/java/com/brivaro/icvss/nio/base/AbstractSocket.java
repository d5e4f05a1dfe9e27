package com.brivaro.icvss.nio.base;

public abstract class AbstractSocket implements Session {
	/**
	 * Null once the socket is closed; TimeoutTask then drops the socket from its set.
	 */
	protected MessageParser parser;
	protected boolean closed = false;

	public abstract void onTimeout();

	public MessageParser getParser() {
		return parser;
	}

}
