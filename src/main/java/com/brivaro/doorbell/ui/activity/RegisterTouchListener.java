/*
 * Hides the soft keyboard when a touch starts on the attached view. Returning false leaves the
 * event unconsumed, so the view still handles the touch.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brivaro.doorbell.tools.file.AppTool;

class RegisterTouchListener implements View.OnTouchListener {
	
	final RegisterActivity activity;

	RegisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppTool.hideSoftInput(activity);
			break;
		}
		return false;
	}

}
