/*
 * Shows the clear icon of whichever login field gains focus, only when that field already holds
 * text, and hides the other field's icon. Focus on the user field sets isAutoLogin false, focus on
 * the password field sets it true, and losing focus changes nothing.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import com.brivaro.doorbell.R;

class LoginFocusListener implements View.OnFocusChangeListener {
	
	final LoginActivity activity;

	LoginFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch(v.getId()){
			case R.id.msg_user_name:
				activity.isAutoLogin = false;
				if(activity.userNameEdit.length() > 0){
					activity.clearUserIcon.setVisibility(View.VISIBLE);
				}else{
					activity.clearUserIcon.setVisibility(View.INVISIBLE);
				}
				activity.togglePwdIcon.setVisibility(View.INVISIBLE);
				break;
			case R.id.msg_password:
				activity.isAutoLogin = true;
				if(activity.passwordEdit.length() > 0){
					activity.togglePwdIcon.setVisibility(View.VISIBLE);
				}else{
					activity.togglePwdIcon.setVisibility(View.INVISIBLE);
				}
				activity.clearUserIcon.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}

}
