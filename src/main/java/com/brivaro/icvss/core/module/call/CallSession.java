/*
 * Runs one video call session: it waits for a transport negotiation, then starts a native
 * VideoCall on the channel that negotiation selects. The constructor starts the session timeout.
 * startCall cancels the timeout, marks the session RUNNING, builds the VideoCall from the config
 * with the stored surface and listener, and binds it to the channel id. Failures are reported
 * through the negotiation callback's onFailed with a code wrapped in PackedIntList: 4003 for a
 * zero channel id and 4002 for a timeout before running. close stops the call and every
 * negotiation session. setSurface and setVideoCallListener only take effect if called before
 * startCall, because their values are read only there.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.buddy.Buddy;
import com.brivaro.icvss.core.module.transport.NegotiationCallback;
import com.brivaro.icvss.core.module.transport.TransportNegotiation;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.session.Session;
import com.brivaro.icvss.core.session.SessionState;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.jni.VideoCall;
import com.brivaro.icvss.util.Logger;

/**
 *
 *  视频通话会话
 *
 * */
public class CallSession extends Session{

	private Buddy remoteBuddy = null ;
	
	private	boolean accepted = false ;
	
	private	boolean remoteAccepted = false ;
	
	private TransportNegotiation negotiation = null ;
	
	private VideoCall videoCall = null ;
	
	private Object surface;

    private NativeVideoCallListener videoCallListener;
    
    private boolean hasVideo;
	
	/**
	 * The timeout task starts at construction, so a session that never reaches startCall ends up
	 * in onTimeout.
	 */
	public CallSession(ICVSSEngineImpl engine, String uid){
		this.engine = engine ;
		this.callId = uid ;
		startTimeoutTask() ;
	}
	
	/**
	 * This must run before startCall and getChannel, which use negotiation without a null check,
	 * and before onTimeout can report anything. The callback is stored on the negotiation itself,
	 * so later calls to bindNegotiation replace it there too.
	 */
	public void bindNegotiation(TransportNegotiation negotiation, NegotiationCallback callback){
		this.negotiation = negotiation ;
		this.negotiation.callback = callback ;
	}

	public void startCall(CallConfig config){
		// A non-null videoCall means a call was already built, so a second startCall returns here
		// and leaves the running call unchanged.
		if(videoCall != null){
			Logger.debug("CallSe", "this call is playing , do not start again");
			return ;
		}
		// The timeout is cancelled and the state is set to RUNNING before any native work, so a
		// timeout arriving now finds RUNNING and returns without reporting.
		cancelTimeoutTask() ;
		this.state = SessionState.RUNNING ;
		videoCall = new VideoCall(config);
		videoCall.setSurface(surface);
		videoCall.setNativeVideoCallListener(videoCallListener);
		TransportSession channel = negotiation.selectSession() ;
		channel.onRunning() ;
		long id = channel.getChannel() ;
		// A channel id of 0 means the selected session has no usable channel, so the call is not
		// started and failure 4003 goes to the callback instead.
		if (0 != id) {
			videoCall.setChannel(id);
			videoCall.start();
		}else{
			negotiation.callback.onFailed(new PackedIntList(4003)) ;
		}
	}

	public void setRemoteBuddy(Buddy openBuddy) {
		this.remoteBuddy = openBuddy;
	}

	public void setVideoCallListener(NativeVideoCallListener videoCallListener) {
		this.videoCallListener = videoCallListener;
	}
	
	public void setSurface(Object surface) {
		this.surface = surface;
	}
	
	public void pauseAudioRecord(String path) {
		if (videoCall != null) {
			videoCall.pauseAudioRecord();
		}
	}
	
	public void capture(String imgPath, int width, int height) {
		if (videoCall != null) {
			videoCall.capture(imgPath, width, height);
		}
	}
	
	public void sendNegotiation(String from, String to){
		if(negotiation != null){
			negotiation.openSession(from, to) ;
		}
	}

	public void setHasVideo(boolean b) {
		hasVideo = b;
	}

	public void resumeAudioRecord(String audioPath) {
		if (videoCall != null) {
			videoCall.resumeAudioRecord();
		}
	}

	public void pauseAudioPlay(String audioPath) {
		if (videoCall != null) {
			videoCall.pauseAudioPlay();
		}
	}

	public void resumeAudioPlay(String audioPath) {
		if (videoCall != null) {
			videoCall.resumeAudioPlay();
		}		
	}

	@Override
	public void onTimeout() {
		Logger.debug("CallSe", "call session: "
								, callId
								, "  timeout") ;
		
		// Only a session that never reached RUNNING and was not closed or stopped is failed here.
		// For example, a session still waiting for the remote side gets code 4002.
		if(state == SessionState.RUNNING || state == SessionState.CLOSED || state == SessionState.STOPPED){
			return ;
		}
		Logger.debug("CallSe", "this call session: "
									, callId
									, " is timeout, try to close") ;
		// With no negotiation or no callback bound there is nobody to tell, so the timeout is only
		// logged.
		if(negotiation == null || negotiation.callback == null){
			Logger.debug("CallSe", " negotiation or negotiation.listener is null") ;
			return ;
		}
		negotiation.callback.onFailed(new PackedIntList(4002)) ;
	}

	public Buddy getRemoteBuddy() {
		return remoteBuddy;
	}

	public boolean isRunning() {
		return state == SessionState.RUNNING ;
	}

	public boolean hasVideo() { 
		return hasVideo ;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public boolean isRemoteAccepted() {
		return remoteAccepted;
	}

	public void setAccepted() {
		this.accepted = true ;
	}

	public void setRemoteAccepted() {
		this.remoteAccepted = true ;
	}

	@Override
	public String toString() {
		return "CallSession [remoteBuddy=" + remoteBuddy + ", accepted="
				+ accepted + ", remoteAccepted=" + remoteAccepted
				+ ", negotiation=" + negotiation + ", videoCall=" + videoCall
				+ ", surface=" + surface + ", hasVideo=" + hasVideo + "]";
	}

	/**
	 * The CLOSED check makes repeat calls return at once. Cancelling the timeout first keeps
	 * onTimeout from firing after shutdown, and clearing videoCall turns the later pause, resume
	 * and capture calls into no-ops.
	 */
	public void close(){
		Logger.info("CallSe", "CallLogs, CallSession close start-------------> ") ;
		if(state == SessionState.CLOSED){
			return ;
		}
		cancelTimeoutTask() ;
		state = SessionState.CLOSED ;
		
		if(videoCall != null){
			videoCall.close();
			videoCall = null;
		}
		
		if(negotiation != null){
			negotiation.closeAll();
		}
	}

	/**
	 * The session is asked for again on every call instead of being cached, so the result follows
	 * whatever the negotiation currently selects.
	 */
	public TransportSession getChannel() {
		return negotiation.selectSession();
	}

}
