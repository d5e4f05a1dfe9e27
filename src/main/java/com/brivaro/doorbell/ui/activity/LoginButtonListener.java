/*
 * Handles every click on the login screen with one switch on the view id, reading and writing
 * fields of the LoginActivity it holds. Register, server switching, forgot password and login
 * first check for a connected network, and otherwise only show the network error toast. The login
 * branch validates the typed account and password and works out the password to send. It then
 * calls prepareLogin and passes the credentials to the shared user object together with the
 * distribute server address.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.base.BaseOtherActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class LoginButtonListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		// Both register ids fall through to this branch. RegisterActivity starts with request code
		// 0, while the server switch below uses the activity's requestCode.
		case R.id.btn_register:
		case R.id.text_register:
			if (!NetworkUtils.isAnyNetworkConnected(activity)) {
				Logger.showToast(activity.context, activity.getString(R.string.network_error));
				break;
			}
			Intent intent = new Intent(activity, RegisterActivity.class);
			activity.startActivityForResult(intent, 0);
			break;
		case R.id.ic_visible_pwd:
			activity.passwordEdit.setText("");
			break;
		case R.id.login_input_imageview2:
			// The dropdown opens only when saved accounts exist and popupShown is already true;
			// otherwise the click does nothing.
			if(!activity.savedAccounts.isEmpty()){
				if(activity.popupShown){
					activity.accountPopup.showAsDropDown(activity.accountLayout, 
														0, 2);
				}
			}
			break;
		case R.id.layout_server:
			if (!NetworkUtils.isAnyNetworkConnected(activity)) {
				Logger.showToast(activity.context, activity.getString(R.string.network_error));
				break;
			}
			Intent switchIntent = new Intent(activity, SwitchServerActivity.class);
			activity.startActivityForResult(switchIntent, activity.requestCode);
			break;
		case R.id.text_forgot_password:
			if (!NetworkUtils.isAnyNetworkConnected(activity)) {
				Logger.showToast(activity.context, activity.getString(R.string.network_error));
				break;
			}
			Intent intent2 = new Intent(activity, ForgotPassWdOneActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.btn_login:
			
			if (!NetworkUtils.isAnyNetworkConnected(activity)) {
				Logger.showToast(activity.context, activity.getString(R.string.network_error));
				break;
			}
			
			// Both values are copied into the activity before any check, so they hold the latest
			// typed text even when a check below stops the login.
			activity.userName = activity.userNameEdit.getText().toString();
			activity.enteredPassword = activity.passwordEdit.getText().toString();
			
			if(activity.userName.equals("")){
				Logger.showToast(activity.context, activity.getString(R.string.error_account_null));
				break;
			}
			
			if(activity.enteredPassword.equals("")){
				Logger.showToast(activity.context, activity.getString(R.string.error_password_null));
				break;
			}
			
			// Hidden account and password open the server address dialog
			if(activity.userName.equals("<HIDDEN_ACCOUNT>") 
					&& activity.enteredPassword.equals("<HIDDEN_PASSWORD>")){
				
				// The dialog's edit field is stored on the activity so the typed address can be
				// read later; no login is attempted on this path.
				View dialogView = activity.getDialogTool().showViewDialog(null, R.layout.dialog_input_ip);
				
				activity.serverIpEdit = (EditText) dialogView.findViewById(R.id.dialog_input_ip_et);
				break;
			}
			
			if(!AppTool.isValidAccount(activity.userName)){
				Logger.showToast(activity, activity.getString(R.string.error_account));
				break;
			}
			
			// The password must pass the AppTool check and be 6 to 64 characters long. For
			// example, 5 or 65 characters falls through to the format-error toast.
			int length = activity.enteredPassword.length();
			if(!(AppTool.isInvalidPassword(activity.enteredPassword)) && 
								length >= 6 && length <= 64){
				activity.createDialog(R.string.dialog_login);
				
				activity.accountDao.open();
				activity.password = activity.accountDao.queryPassword(activity.enteredPassword, activity.userName);
				
				// The value found by the lookup is kept only when the entered password has at
				// least 12 characters. An 8-character entry is always replaced by encryptPassword
				// of the typed text, and so is a 20-character entry whose lookup returned null.
				if(length < 12 || activity.password == null){
					activity.password = AppTool.encryptPassword(activity.enteredPassword);
				}
				activity.accountDao.close();
				
				activity.presenter.put("userName", activity.userName);
				
				activity.prepareLogin();
				
				// The static service reference is filled here when empty so getDistributeServerIp
				// can be called on it below.
				if(BaseOtherActivity.doorBellService == null){
					BaseOtherActivity.doorBellService = DoorBellService.getServiceInstance();
				}
				DoorBellService.brivaroUser.login(activity, activity.userName,  
					        activity.password, BaseOtherActivity.doorBellService.getDistributeServerIp(),
					        103);
			}else{
				Logger.showToast(activity.context, activity.getString(R.string.error_format));
			}
			break;
		case R.id.ic_clear_login:
			activity.userNameEdit.setText("");
			activity.passwordEdit.setText("");
			break;
		// Tapping the layout background hides the keyboard. getCurrentFocus returns null when no
		// view has focus, and then nothing is hidden.
		case R.id.linear_login:
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			View view = activity.getCurrentFocus();
			if(view != null){
				imm.hideSoftInputFromWindow(view.getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
	}

}
