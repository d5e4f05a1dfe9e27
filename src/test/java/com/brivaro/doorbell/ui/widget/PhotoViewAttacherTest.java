package com.brivaro.doorbell.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.brivaro.doorbell.ui.widget.photoview.PhotoGestureListener;
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoViewAttacherTest {
    @Test
    public void doubleTapStepsThroughMediumMaximumAndBackToMinimum() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        PhotoViewAttacher attacher = new PhotoViewAttacher(view);
        PhotoGestureListener taps = new PhotoGestureListener(attacher);
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        taps.onDoubleTap(tap);
        assertEquals(attacher.getMediumScale(), attacher.getScale(), 0.01f);
        taps.onDoubleTap(tap);
        assertEquals(attacher.getMaximumScale(), attacher.getScale(), 0.01f);
        taps.onDoubleTap(tap);
        assertEquals(attacher.getMinimumScale(), attacher.getScale(), 0.01f);
    }
}
