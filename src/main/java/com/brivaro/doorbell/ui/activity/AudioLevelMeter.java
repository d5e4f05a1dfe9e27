/*
 * Declares a class holding a MediaRecorder reference, which starts as null, and a peak amplitude
 * value, which starts at zero.
 */
package com.brivaro.doorbell.ui.activity;

import android.media.MediaRecorder;

public class AudioLevelMeter {
    private MediaRecorder recorder = null;
    private double maxAmplitude = 0;
}
