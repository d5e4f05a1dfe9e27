/*
 * Each created engine joins CALLS, which the resetter empties between tests; start fires
 * onVideoDataPlaying only after prepare has stored a listener.
 */
package com.brivaro.icvss.stub.jni;

import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.jni.VideoCall;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

// Stand-in for the native media engine (Robolectric shadow): start reports playing, capture writes a small JPEG,
// and the pause/resume/stop state is kept for tests to read.
@Implements(VideoCall.class)
public class ShadowVideoCall {
    public static final List<ShadowVideoCall> CALLS = new CopyOnWriteArrayList<ShadowVideoCall>();
    public volatile long channel;
    public volatile boolean audioPlayPaused, audioRecordPaused, started, destroyed;
    private NativeVideoCallListener listener;

    @Resetter
    public static void reset() {
        CALLS.clear();
    }

    @Implementation
    protected long nativeCreate() {
        CALLS.add(this);
        return ShadowTransportP2P.nextHandle();
    }

    @Implementation
    protected void nativeDestroy(long nativePtr) {
        destroyed = true;
    }

    @Implementation
    protected void nativeSetSurface(long nativePtr, Object surface) {
    }

    @Implementation
    protected void nativePauseAudioPlay(long nativePtr) {
        audioPlayPaused = true;
    }

    @Implementation
    protected void nativeResumeAudioPlay(long nativePtr) {
        audioPlayPaused = false;
    }

    @Implementation
    protected void nativePauseAudioRecord(long nativePtr) {
        audioRecordPaused = true;
    }

    @Implementation
    protected void nativeResumeAudioRecord(long nativePtr) {
        audioRecordPaused = false;
    }

    @Implementation
    protected long nativePrepare(long nativePtr, NativeVideoCallListener listener) {
        this.listener = listener;
        return 0;
    }

    @Implementation
    protected void nativeStop(long nativePtr) {
        started = false;
    }

    @Implementation
    protected int nativeStart(long nativePtr) {
        started = true;
        if (listener != null) {
            listener.onVideoDataPlaying();
        }
        return 0;
    }

    @Implementation
    protected void nativeEnableVideoPlay(long nativePtr, boolean enable) {
    }

    @Implementation
    protected void nativeEnableVideoRecord(long nativePtr, boolean enable) {
    }

    @Implementation
    protected void nativeEnableAudioRecord(long nativePtr, boolean enable) {
    }

    @Implementation
    protected void nativeEnableAudioPlay(long nativePtr, boolean enable) {
    }

    @Implementation
    protected void nativeUseVoiceCall(long nativePtr, boolean use) {
    }

    @Implementation
    protected void nativeSetChannel(long nativePtr, long channel) {
        this.channel = channel;
    }

    @Implementation
    protected static void nativeCapture(String fileName, int width, int height, long nativePtr) {
        // The image is all black and at least 1x1; it goes to a .part file that is moved
        // atomically, so a poller of the final name never sees a partial file.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        try {
            File part = new File(fileName + ".part");
            ImageIO.write(image, "jpg", part);
            Files.move(part.toPath(), new File(fileName).toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected static byte[] testSurface() {
        return new byte[0];
    }
}
