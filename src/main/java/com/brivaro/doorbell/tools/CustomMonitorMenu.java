package com.brivaro.doorbell.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The video-call overview: a frame showing which part of the (zoomed) picture is in view.
 * setupLayout sizes it by screen tier (0 small, 1 medium, 2 large); setOffset places the view
 * window; moveBy follows a drag of the picture.
 */
public class CustomMonitorMenu extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float windowLeft, windowWidth;
	private float dx, dy;

	public CustomMonitorMenu(Context context) {
		this(context, null);
	}

	public CustomMonitorMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	public void setupLayout(int tier, boolean portrait, int screenWidth, int screenHeight) {
		int width = screenWidth / (tier + 3);
		int height = portrait ? width * 9 / 16 : width * screenHeight / Math.max(screenWidth, 1);
		if (getLayoutParams() != null) {
			getLayoutParams().width = width;
			getLayoutParams().height = height;
			setLayoutParams(getLayoutParams());
		}
		invalidate();
	}

	public void setOffset(int offset, int width) {
		windowLeft = offset;
		windowWidth = width;
		dx = dy = 0;
		invalidate();
	}

	public void moveBy(int x, int y) {
		dx -= x;
		dy -= y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = getWidth() / Math.max(windowLeft * 2 + windowWidth, 1f);
		float left = (windowLeft + dx) * scale;
		canvas.drawRect(left, dy * scale, left + windowWidth * scale, getHeight() + dy * scale, paint);
	}
}
