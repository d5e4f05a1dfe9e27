/*
 * Lets a user zoom and pan the picture of an ImageView by keeping two matrices: a fixed fit of the
 * drawable into the view, and a user transform layered on top of it. Their product is pushed to
 * the view as its image matrix. Touch events reach a scale detector first, and reach a gesture
 * detector only when no pinch is running. Drags translate the user matrix and pinches scale it,
 * and each change is followed by apply. A change in the view's size refits the picture and drops
 * the user transform.
 */
package com.brivaro.doorbell.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan of an ImageView's picture by pinch, drag and double tap (PhotoGestureListener).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private ImageView imageView;
	/**
	 * Fit of the drawable's intrinsic bounds into the view, centred with its aspect kept. It stays
	 * identity until the view has a size and the drawable has a positive intrinsic size.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after baseMatrix, so its translations and focal points are in
	 * view pixels.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Refits only when the width or height changed, not when the view merely moved.
				if (r - l != or - ol || b - t != ob - ot) update();
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the finger's movement reversed, so negating them moves the
				// picture with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
		gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps the new scale to 1..3. For example, at 2.5 with a pinch factor of 1.5,
				// the product 3.75 becomes 3.0.
				float target = Math.max(getMinimumScale(), Math.min(getMaximumScale(), getScale() * d.getScaleFactor()));
				setScale(target, d.getFocusX(), d.getFocusY(), false);
				return true;
			}
		});
		// The view may still have zero size here, which leaves baseMatrix at identity until a
		// layout with a new size calls update again.
		update();
	}

	public void cleanup() {
		if (imageView != null) imageView.setOnTouchListener(null);
		imageView = null;
	}

	/** Fits the picture to the view again and drops any zoom. */
	public void update() {
		// After cleanup the view is null, so update and apply do nothing.
		if (imageView == null) return;
		Drawable d = imageView.getDrawable();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		baseMatrix.reset();
		suppMatrix.reset();
		int vw = imageView.getWidth(), vh = imageView.getHeight();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private void apply() {
		if (imageView == null) return;
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event feeds the scale detector. The gesture detector is skipped during a pinch, so
		// a two-finger movement does not also pan.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
		// Returning true keeps the whole gesture stream coming to this listener.
		return true;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Only suppMatrix is read, so the scale is relative to the fitted picture: it is 1.0 right
		// after update.
		return values[Matrix.MSCALE_X];
	}

	public float getMinimumScale() { return 1.0f; }

	public float getMediumScale() { return 1.75f; }

	public float getMaximumScale() { return 3.0f; }

	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		// Turns the absolute target into a relative step. For example, going from 2.5 to 3.0 gives
		// a factor of 1.2, which postScale applies around the focal point so that point stays
		// fixed on screen.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focalX, focalY);
		apply();
	}

	public ImageView getImageView() { return imageView; }

	public OnPhotoTapListener getOnPhotoTapListener() { return photoTapListener; }

	public OnViewTapListener getOnViewTapListener() { return viewTapListener; }

	public void setOnViewTapListener(OnViewTapListener listener) { viewTapListener = listener; }

	public RectF getDisplayRect() {
		// Maps the drawable's intrinsic bounds through the last applied drawMatrix to give where
		// the picture lies in view coordinates. Returns null when the view is detached or has no
		// drawable.
		Drawable d = imageView == null ? null : imageView.getDrawable();
		if (d == null) return null;
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}
}
