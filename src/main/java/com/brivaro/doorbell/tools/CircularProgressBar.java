/*
 * Custom view that draws a full background ring and, over it, a clockwise arc whose sweep is
 * progress as a share of max. The ring's centre and radius and the arc's rectangle are set
 * separately, so the two line up only if the caller makes them match; each setter calls invalidate
 * to redraw.
 */
package com.brivaro.doorbell.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc (the battery level on the device card), placed by setCircle and
 * setArcBounds.
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * All zero until setCircle runs, so the ring draws with zero radius before then.
     */
    private float cx, cy, radius;
    private int max = 100;
    private int progress;
    private int roundColor = Color.LTGRAY;
    private int roundProgressColor = Color.GREEN;
    private float roundWidth = 6;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(float cx, float cy, float r) {
        this.cx = cx;
        this.cy = cy;
        this.radius = r;
        invalidate();
    }

    public void setArcBounds(int l, int t, int r, int b) {
        arcBounds.set(l, t, r, b);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into 0..max, so 150 stores 100 and -5 stores 0, keeping the sweep within one
        // turn.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(roundProgressColor);
        // Starts at -90 degrees, the top; progress 25 of max 100 sweeps 360f*25/100 = 90 degrees,
        // and the float math keeps fractions.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, paint);
    }
}
