/*
 * Handles double and single taps for a PhotoViewAttacher. Double taps cycle the zoom from below
 * medium to medium, from medium up to maximum, and otherwise back to minimum, centred on the tap.
 * Single taps inside the displayed image go to the photo-tap listener as fractions of the image
 * size; others go to the view-tap listener.
 */
package com.brivaro.doorbell.ui.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoGestureListener implements
		GestureDetector.OnDoubleTapListener {
	private PhotoViewAttacher attacher;

	public PhotoGestureListener(PhotoViewAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	public boolean onDoubleTap(MotionEvent e) {
		try {
			
			if(attacher ==null){
				return false;
			}
			// Step through the zoom levels: medium, maximum, then back to minimum
			float scale = this.attacher.getScale();
			float x = e.getX();
			float y = e.getY();
			// For example with minimum 1, medium 1.75 and maximum 3: scale 1 goes to 1.75, 1.75
			// goes to 3, and 3 goes back to 1.
			if (scale < this.attacher.getMediumScale()) {
				this.attacher.setScale(this.attacher.getMediumScale(), x, y, true);
			} else {
				if ((scale >= this.attacher.getMediumScale())
						&& (scale < this.attacher.getMaximumScale())) {
					this.attacher.setScale(this.attacher.getMaximumScale(), x, y,
							true);
				} else {
					this.attacher.setScale(this.attacher.getMinimumScale(), x, y,
							true);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		// The double tap counts as consumed even when the attacher throws
		// ArrayIndexOutOfBoundsException.
		return true;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (attacher != null) {
			ImageView imageView = attacher.getImageView();
			if (attacher.getOnPhotoTapListener() != null) {
				RectF displayRect = attacher.getDisplayRect();
				if (null != displayRect) {
					float x = e.getX();
					float y = e.getY();
					if (displayRect.contains(x, y)) {
						// Tap position relative to the displayed image
						float xResult = (x - displayRect.left)
								/ displayRect.width();
						// For example a tap at x 150 on a rect with left 100 and width 200 gives
						// 0.25.
						float yResult = (y - displayRect.top)
								/ displayRect.height();
						this.attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
						return true;
					}
				}
			}

			if (attacher.getOnViewTapListener() != null) {
				attacher.getOnViewTapListener().onViewTap(imageView,
								e.getX(),
								e.getY());

			}
		}

		// A view tap, or a tap with no listener set, leaves the event unconsumed.
		return false;
	}
}
