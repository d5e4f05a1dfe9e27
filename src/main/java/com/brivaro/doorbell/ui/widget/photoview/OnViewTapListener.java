package com.brivaro.doorbell.ui.widget.photoview;

import android.view.View;

/**
 * A single tap on the photo's view, in view coordinates.
 */
public interface OnViewTapListener {
	void onViewTap(View view, float x, float y);
}
