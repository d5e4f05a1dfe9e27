/*
 * Native video callback that reports playback to the application. Each onVideoDataPlaying call
 * builds a JSON object whose method is "videoplay_status_playing" and passes it to the
 * CallManager's EventListener. checkAndAcceptCall attaches one of these listeners to every call it
 * starts.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayingListener implements NativeVideoCallListener {
    final CallManager callManager;

    public VideoPlayingListener(final CallManager callManager) {
        this.callManager = callManager;
    }
    
    @Override
    public void onVideoDataPlaying() {
        Logger.debug("Call", "DEBUG, MyNativeVideoCallListener onVideDataPlaying start------>");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "videoplay_status_playing");
            Logger.debug("Call", "DEBUG, onVideDataPlaying start jsonObject.toString------>",
                    jsonObject.toString());
            this.callManager.listener.onEvent(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
