/*
 * Handles a tap on one left-menu row, choosing the action by the row position it was built with (0
 * to 5). Positions that need confirmation open a dialog and set the adapter's state, which
 * LeftMenuAdapter.onClick reads when a button is pressed. The others act at once.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.view.View;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.net.NetworkUtils;
import com.brivaro.icvss.util.Logger;

class MenuItemClickListener implements android.view.View.OnClickListener {
	
	final LeftMenuAdapter adapter;
	final int position;
	
	MenuItemClickListener(LeftMenuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch(position){
		case 0:	// 添加设备
			// Posted with a 10 ms delay so the Wi-Fi checks run on the handler's thread after this
			// click returns.
			adapter.handler.postDelayed(new WifiCheckTask(this), 10);
			break;
		case 1:// 修改密码
			View view = adapter.messageHelper.showDialogWithView(null, R.layout.dialog_update_password);
			adapter.passwordInput = (EditText) view.findViewById(R.id.old_password_nput);
			// 1 is STATE_VERIFY_PASSWORD; the EditText is kept so onClick can read the old
			// password from it.
			adapter.state = 1; // 校验旧密码
			break;
		case 2:// 清除缓存
			adapter.messageHelper.showTwoButtonDialog(R.string.is_clear_cache);
			adapter.state = 6; // 清除缓存
			break;
		case 3:// 上传日志
			adapter.messageHelper.showTwoButtonDialog(R.string.is_upload_log);
			adapter.state = 0; // 上传日志
			break;
		case 4:// 使用帮助
				// The network check happens before any thread starts, so an offline tap only shows
				// a toast.
				if (!NetworkUtils.isAnyNetworkConnected(adapter.activity)) {
					Logger.showToast(adapter.activity,adapter.activity.getString(R.string.hint_brivaro_ifocus_connect_network_error));
					break;
				}
				new Thread(adapter.helpUrlLoader).start();
				break;
		case 5:// 刷新列表
			adapter.fileManager.showLoadingDialog(R.string.refresh_list);
			// Message 0 follows after two seconds, and message 5 after ten seconds while loading
			// stays true.
			adapter.handler.sendEmptyMessageDelayed(0, 2000);
			adapter.setLoading(true);
			adapter.handler.sendEmptyMessageDelayed(5, 10000);
			break;
		default:
			break;
		}
	}
}
