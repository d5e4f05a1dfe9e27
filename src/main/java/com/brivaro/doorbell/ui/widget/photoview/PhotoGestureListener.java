package com.brivaro.doorbell.ui.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A double tap steps the zoom through the scale levels. A single tap reports its position to the
 * photo tap or view tap listener.
 */
public class PhotoGestureListener implements
		GestureDetector.OnDoubleTapListener {
	private PhotoViewAttacher attacher;

	public PhotoGestureListener(PhotoViewAttacher paramPhotoViewAttacher) {
		setAttacher(paramPhotoViewAttacher);
	}

	public void setAttacher(PhotoViewAttacher paramPhotoViewAttacher) {
		this.attacher = paramPhotoViewAttacher;
	}

	public boolean onDoubleTap(MotionEvent paramMotionEvent) {
		try {
			
			if(attacher ==null){
				return false;
			}
			// Step through the zoom levels: medium, maximum, then back to minimum
			float f1 = this.attacher.getScale();
			float f2 = paramMotionEvent.getX();
			float f3 = paramMotionEvent.getY();
			// The thresholds are half-open. A scale equal to medium jumps to maximum, and one at
			// or above maximum resets to minimum.
			if (f1 < this.attacher.getMediumScale()) {
				this.attacher.setScale(this.attacher.getMediumScale(), f2, f3, true);
			} else {
				if ((f1 >= this.attacher.getMediumScale())
						&& (f1 < this.attacher.getMaximumScale())) {
					this.attacher.setScale(this.attacher.getMaximumScale(), f2, f3,
							true);
				} else {
					this.attacher.setScale(this.attacher.getMinimumScale(), f2, f3,
							true);
				}
			}
		} catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
		}
		// The double tap counts as consumed even if the scale change threw
		// ArrayIndexOutOfBoundsException.
		return true;
	}

	public boolean onDoubleTapEvent(MotionEvent paramMotionEvent) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
		if (attacher != null) {
			ImageView localImageView = attacher.getImageView();
			if (attacher.getOnPhotoTapListener() != null) {
				RectF localRectF = attacher.getDisplayRect();
				if (null != localRectF) {
					float f1 = paramMotionEvent.getX();
					float f2 = paramMotionEvent.getY();
					// For example, with rect left 100 and width 400, a tap at x 300 gives 0.5.
					// Passing contains() keeps both values from 0 up to below 1.
					if (localRectF.contains(f1, f2)) {
						// Tap position relative to the displayed image
						float f3 = (f1 - localRectF.left)
								/ localRectF.width();
						float f4 = (f2 - localRectF.top)
								/ localRectF.height();
						this.attacher.getOnPhotoTapListener().onPhotoTap(localImageView, f3, f4);
						return true;
					}
				}
			}

			// A tap outside the image, or with no photo tap listener set, goes to the view tap
			// listener with raw view coordinates and still returns false.
			if (attacher.getOnViewTapListener() != null) {
				attacher.getOnViewTapListener().onViewTap(localImageView,
								paramMotionEvent.getX(),
								paramMotionEvent.getY());

			}
		}

		return false;
	}
}
