/*
 * Configures and runs a native audio/video call engine. The setters and the CallConfig constructor
 * only fill fields. start() tears down any earlier native instance, creates a new one, and pushes
 * the surface, channel, enable flags, voice-call mode and default pauses into it before prepare
 * and start. Setter changes made after start() therefore take effect only at the next start().
 * While a native instance exists, the pause, resume and capture calls act on it, and close() stops
 * and destroys it.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.module.call.CallConfig;

public class VideoCall {
	
	// tag
	protected static final String TAG = "VideoCall";
	// native pointer
	private long nativePtr;
	// mode
	private boolean enableVideoRecord = false;
	private boolean enableVideoPlay = false;
	private boolean enableAudioRecord = false;
	private boolean enableAudioPlay = false;
	// device config
	private boolean defaultPauseAudioPlay = false;
	private boolean defaultPauseAudioRecord = false;
	// surface
	private Object surface = null;
	// channel
	private long channel = 0;
	
	private boolean useVoiceCall = false;
	
	// listener
	private NativeVideoCallListener nativeVideoCallListener = null;
	
	private native long nativeCreate();
	private native void nativeDestroy(long nativePtr);
	private native void nativeSetSurface(long nativePtr, Object surface);
	
	private native void nativePauseAudioPlay(long nativePtr);
	private native void nativeResumeAudioPlay(long nativePtr);
	private native void nativePauseAudioRecord(long nativePtr);
	private native void nativeResumeAudioRecord(long nativePtr);
	
	private native long nativePrepare(long nativePtr, NativeVideoCallListener listener);
	private native void nativeStop(long nativePtr);
	private native int nativeStart(long nativePtr);
	
	private native void nativeEnableVideoPlay(long nativePtr, boolean enable);
	private native void nativeEnableVideoRecord(long nativePtr, boolean enable);
	private native void nativeEnableAudioRecord(long nativePtr, boolean enable);
	private native void nativeEnableAudioPlay(long nativePtr, boolean enable);
	private native void nativeUseVoiceCall(long nativePtr, boolean use);
	
	private native void nativeSetChannel(long nativePtr, long channel);
	
	/**
	 * Static, so the engine handle is passed as the last argument instead of being taken from the
	 * instance.
	 */
	private static native void nativeCapture(String fileName, int width, int height, long nativePtr);
	public static native byte[] testSurface();
	/**
	 * Copies every enable flag, both default pauses and voice-call mode from the config; surface,
	 * channel and listener still need their setters.
	 */
	public VideoCall(CallConfig config){
		enableAudioPlay = config.enableAudioPlay;
		enableAudioRecord = 	config.enableAudioRecord;
		enableVideoPlay = config.enableVideoPlay;
		enableVideoRecord = config.enableVideoRecord;
		defaultPauseAudioPlay = config.defaultPauseAudioPlay;
		defaultPauseAudioRecord = config.defaultPauseAudioRecord;
		useVoiceCall = config.useVoiceCall;
	}
	public VideoCall() {	
	}
	
	public void setEnableVideoPlay(boolean enableVideoPlay) {
		this.enableVideoPlay = enableVideoPlay;
	}
	public void setEnableVideoRecord(boolean enableVideoRecord) {
		this.enableVideoRecord = enableVideoRecord;
	}
	public void setEnableAudioRecord(boolean enableAudioRecord) {
		this.enableAudioRecord = enableAudioRecord;
	}
	public void setEnableAudioPlay(boolean enableAudioPlay) {
		this.enableAudioPlay = enableAudioPlay;
	}
	public void setNativeVideoCallListener(NativeVideoCallListener listener) {
		nativeVideoCallListener = listener;
	}
	public void setChannel(long channel) {
		this.channel = channel;
	}
	public void setUseVoiceCall(boolean b) {
		useVoiceCall = b;
	}
	public void setSurface(Object surface) {
		this.surface = surface;
	}

	public boolean start() {
		boolean start = false;
		// A second start() therefore stops and destroys the earlier native engine before creating
		// the new one.
		close();
		nativePtr = nativeCreate();
		if (0 != nativePtr) {
			// surface
			if (null == surface) {
				Logger.info(TAG, "surface is null");
			} else {
				Logger.info(TAG, "surface is not null");
				nativeSetSurface(nativePtr, surface);
			}
			// mode
			Logger.info(TAG, "enableVideoRecord: ", enableVideoRecord,
					"\t enableVideoPlay: ", enableVideoPlay, 
					"\t enableAudioRecord: ", enableAudioRecord,
					"\t enableAudioPlay", enableAudioPlay);
			nativeSetChannel(nativePtr, channel);
			nativeEnableVideoRecord(nativePtr, enableVideoRecord);
			nativeEnableVideoPlay(nativePtr, enableVideoPlay);
			nativeEnableAudioRecord(nativePtr, enableAudioRecord);
			nativeEnableAudioPlay(nativePtr, enableAudioPlay);
			nativeUseVoiceCall(nativePtr, useVoiceCall);
			// device
			if (defaultPauseAudioPlay) {
				nativePauseAudioPlay(nativePtr);
			}
			if (defaultPauseAudioRecord) {
				nativePauseAudioRecord(nativePtr);
			}
			nativePrepare(nativePtr, nativeVideoCallListener);
			nativeStart(nativePtr);
			// True whenever nativeCreate gave a nonzero handle; the results of nativePrepare and
			// nativeStart do not change it.
			start = true;
		}
		return start;
	}
	public void stop() {
		nativeStop(nativePtr);
	}
	public void capture(String fileName, int width, int height) {
		if (0 != nativePtr) {
			nativeCapture(fileName, width, height, nativePtr);
		}
	}
	public void pauseAudioPlay() {
		if (0 != nativePtr) {
			nativePauseAudioPlay(nativePtr);
		}
	}
	public void resumeAudioPlay() {
		if (0 != nativePtr) {
			nativeResumeAudioPlay(nativePtr);
		}
	}
	public void pauseAudioRecord() {
		if (0 != nativePtr) {
			nativePauseAudioRecord(nativePtr);
		}
	}
	public void resumeAudioRecord() {
		if (0 != nativePtr) {
			nativeResumeAudioRecord(nativePtr);
		}
	}
	public void close() {
		Logger.info(TAG, "CallLogs, VideoCall close start-------------> ");
		if (0 != nativePtr) {
			// Stop runs before destroy, and the handle is zeroed so a second close() does nothing.
			nativeStop(nativePtr);
			Logger.info(TAG, "CallLogs, VideoCall nativeStop start-------------> ");
			nativeDestroy(nativePtr);
			Logger.info(TAG, "CallLogs, VideoCall nativeDestroy start-------------> ");
			nativePtr = 0;
		}
	}
}
