/*
 * Finishes the RegisterActivity on any click, without asking for confirmation.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

class RegisterCancelListener implements View.OnClickListener {
	
	final RegisterActivity activity;

	RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
