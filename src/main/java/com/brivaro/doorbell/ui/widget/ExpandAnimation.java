/*
 * Shows or hides a view inside a LinearLayout over 200 ms by animating its bottom margin. The
 * direction is fixed when the animation is built: a bottom margin of 0 collapses toward minus the
 * view's height, and any other margin expands back to 0.
 */
package com.brivaro.doorbell.ui.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandAnimation extends Animation {
    private final String tag = "ViewExpandAnimation";
    private View target = null;
    private LinearLayout.LayoutParams layoutParams = null;
    private int startMargin = 0;
    private int endMargin = 0;

    public ExpandAnimation(View view) {
        prepare(view, 200);
    }

    /**
     * The view must have LinearLayout layout params. Its height is read here, and an unmeasured
     * view reports 0, which gives an end margin of 0. The view is made visible up front so an
     * expanding view can be seen while its margin grows.
     */
    private void prepare(View view, int duration){
        this.setDuration(duration);
        this.target = view;
        this.layoutParams = (LinearLayout.LayoutParams) this.target.getLayoutParams();
        this.startMargin = layoutParams.bottomMargin;
        Log.v(tag, "mStart: " + startMargin);
        this.endMargin = this.startMargin == 0 ? 0 - target.getHeight() : 0;

        Log.v(tag, "mEnd: " + endMargin);

        target.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        Log.v(tag, "mEnd: " + endMargin);
        Log.v(tag, "interpolatedTime: " + interpolatedTime);
        // The margin moves linearly. Example: with height 120 and a start margin of 0, the end
        // margin is -120, so at time 0.5 the margin is -60.
        if (interpolatedTime < 1.0f) {
            Log.v(tag, "bottomMargin: " + startMargin + " | "
                    + (int) ((endMargin - startMargin) * interpolatedTime));
            layoutParams.bottomMargin = startMargin
                    + (int) ((endMargin - startMargin) * interpolatedTime);
            target.requestLayout();
        } else {
            // The last frame sets the exact end margin. After a collapse, where the end margin is
            // nonzero, the view is then set to GONE.
            layoutParams.bottomMargin = endMargin;
            target.requestLayout();

            if(endMargin != 0)
            target.setVisibility(View.GONE);
        }
    }

}
