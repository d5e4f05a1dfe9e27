/*
 * Base class for transport sessions that tracks session state and reports the outcome to a
 * NegotiationListener. setOk moves the session to OK and calls onSuccess. fail records a reason
 * code and then either stops the session and calls onError, or closes it when no listener is set.
 * Subclasses supply close, getChannel and getType.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.session.Session;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.util.Logger;

public abstract class TransportSession extends Session {
	protected TransportManager owner;
	protected NegotiationListener listener;
	/**
	 * Default reason until fail overwrites it with the actual error code.
	 */
	protected int reasonCode = 2001;
	protected Buddy remoteBuddy;

	public abstract void close();

	public abstract long getChannel();

	public abstract String getType();

	/**
	 * Running, closed or stopped sessions ignore the timeout. Any other state fails with code
	 * 4002, which then shows up in buildTransportInfo.
	 */
	@Override
	public final void onTimeout() {
		if (state == SessionState.RUNNING || state == SessionState.CLOSED
				|| state == SessionState.STOPPED) {
			return;
		}
		Logger.e("TransportSe",
				" TransportSession is timeout, try to close, state: ", state);
		fail(4002);
	}

	/**
	 * If the inherited isStopped reports the session as stopped, this returns without touching
	 * reasonCode. With a listener, the state becomes STOPPED rather than CLOSED, so close is not
	 * called here and the native objects stay open until someone closes the session.
	 */
	public final void fail(int errorCode) {
		if (isStopped()) {
			Logger.e("TransportSe",
					"this session already closed");
			return;
		}

		reasonCode = errorCode;
		cancelTimeoutTask();
		if (listener != null) {
			state = SessionState.STOPPED;
			listener.onError(errorCode, "TODO");
		} else {
			close();
		}
	}

	public final void setListener(NegotiationListener listener) {
		this.listener = listener;
	}

	public final void setRemoteBuddy(Buddy remoteBuddy) {
		this.remoteBuddy = remoteBuddy;
	}

	/**
	 * Any listener is told at once, on the thread that calls setOk.
	 */
	@Override
	public final void setOk() {
		state = SessionState.OK;
		if (listener != null) {
			listener.onSuccess();
		}
	}

	public final Buddy getRemoteBuddy() {
		return remoteBuddy;
	}

	public final String getSessionId() {
		return callId;
	}

	public final int getReasonCode() {
		return reasonCode;
	}

	/**
	 * OK and RUNNING count as usable, while isFinished covers CLOSED and STOPPED, so a session in
	 * any other state is neither.
	 */
	public final boolean isActive() {
		return state == SessionState.OK || state == SessionState.RUNNING;
	}

	public final boolean isFinished() {
		return state == SessionState.CLOSED || state == SessionState.STOPPED;
	}

	@Override
	public final boolean isClosed() {
		return state == SessionState.CLOSED;
	}
}
