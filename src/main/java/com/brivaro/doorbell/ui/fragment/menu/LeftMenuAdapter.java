/*
 * Backs the left-hand menu list and acts as the click listener for every dialog it opens. getView
 * fills each row from a map of icon, name and info, shows extra info on only two rows, and gives
 * each row a MenuItemClickListener. That listener opens a dialog and records an action in state.
 * When a dialog button is pressed, onClick reads state to decide whether to upload logs, verify
 * the old password, log out or clear the cache. The handler must be set before any row is clicked,
 * since several actions post messages to it.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.log.UploadLogManager;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.UpdatePassWordActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.fragment.LeftMenuFragment;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.widget.imageloader.ImageLoader;
import com.brivaro.doorbell.ui.widget.imageloader.ExecutionOrder;
import com.brivaro.icvss.util.Logger;

import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class LeftMenuAdapter extends BaseAdapter implements DialogInterface.OnClickListener{
	
    private final String TAG = "LeftMenuFragment";
	
	private LeftMenuFragment fragment;
	
	Activity activity;
	
	Handler handler;
	
	/**管理者*/
	AppTool fileManager;
	
	AddDeviceTools networkHelper;
	
	private UserPrefs preferences;
	
	private LoginUserDao passwordManager;
	
	DialogTool messageHelper;
	
	private BrivaroPrefs settingsStore;
	
	private List menuItems;
    private ItemViewHolder holder;
    
    /**
     * These are the values of state; MenuItemClickListener and WifiCheckTask assign the raw
     * numbers 0, 1, 6 and 7, so these constants must stay in step with them.
     */
    private final int STATE_RESET 			= 0x0000;
    private final int STATE_VERIFY_PASSWORD = 0x0001;
    private final int STATE_PASSWORD_ERROR  = 0x0002;
    private final int STATE_LOGOUT 			= 0x0003;
    
    private final int STATE_SHOW_IP 		= 0x0005;
    private final int STATE_CLEAR_CACHE 	= 0x0006;
    private final int STATE_ADD_DEVICE 		= 0x0007;
    
    
    /**
     * The pending dialog action, read by onClick; it starts at 0, the log-upload action, and keeps
     * its last value until another item sets it.
     */
    int state;
    
    /**账号*/
    private String account;
    private String cachePath;
    EditText passwordInput;
    
    private int requestCode = 1001;
    
    private boolean loading = false;
    
    public LeftMenuAdapter(){}

    public LeftMenuAdapter(LeftMenuFragment fragment, List menuItems, AppTool fileManager) {
        this.fragment = fragment;
    	this.activity = fragment.getActivity();
        this.menuItems = menuItems;
        this.fileManager = fileManager;
        
        preferences = new UserPrefs(activity);
        passwordManager = new LoginUserDao(activity);
        messageHelper = new DialogTool(activity);
        settingsStore = new BrivaroPrefs(activity);
        networkHelper = new AddDeviceTools(activity);
        
        account = fileManager.getUserName();
        // Shown as the info text of the last row.
        cachePath = AppTool.getAppVersion(activity);
        
        // Routes button presses from every messageHelper dialog to onClick below.
        messageHelper.setClickListener(this);
    }
	
	/**
	 * One shared instance; each help click runs it on a new thread.
	 */
	Runnable helpUrlLoader = new HelpUrlLoader(this);

    public void setHandler (Handler handler) {
    	this.handler = handler;
    }

    public void setLoading(boolean loading) {
		this.loading = loading;
	}
	public boolean getLoading() {
		return loading;
	}

	@Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return menuItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.left_menu_list_item, null);
            holder = new ItemViewHolder(this);
            holder.container = (LinearLayout) v.findViewById(R.id.menu_item_container);
            holder.icon = (ImageView) v.findViewById(R.id.menu_item_icon);
            holder.title = (TextView) v.findViewById(R.id.menu_item_title);
            holder.info = (TextView) v.findViewById(R.id.menu_item_info);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        
        // Each item is a Map holding menu_itemIconResources as an Integer resource id, plus
        // menu_itemName and menu_itemInfo; all three keys must be present.
        holder.icon.setImageResource((Integer) ((Map)menuItems.get(pos)).get("menu_itemIconResources"));
        holder.title.setText(((Map)menuItems.get(pos)).get("menu_itemName").toString());
        holder.info.setText(((Map)menuItems.get(pos)).get("menu_itemInfo").toString());
        
        boolean isShowIp = preferences.getBoolean("serverIpDisplay");
		String serverIp = settingsStore.getString("server_ip");
        
		// Rows are counted from the end. With six items, position 5 shows cachePath, and position
		// 3 shows the server IP only when the serverIpDisplay preference is on and an IP is
		// stored. Every other row hides its info text.
		if(pos == menuItems.size() - 1){
            holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(cachePath);
		}else if (pos == menuItems.size() - 3) {
			
			if (isShowIp && serverIp != null) {
				holder.info.setVisibility(View.VISIBLE);
				holder.info.setText(serverIp);
				holder.info.setTextSize(12);
	        }else{
	            holder.info.setVisibility(View.GONE);
	        }
			
		}else{
            holder.info.setVisibility(View.GONE);
        }

        // A new listener on each bind captures the current position, so a recycled row acts on the
        // item it now shows.
        holder.container.setOnClickListener(new MenuItemClickListener(this, pos));
        return v;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		// A which of 0 runs the action recorded in state, 1 only closes the dialog, and any other
		// value does nothing.
		dialog.dismiss();
		switch(which){
		case 0:
			if(state == STATE_RESET){
				UploadLogManager.getInstance().setActivity(activity);
				UploadLogManager.getInstance().startUpload();
				Logger.showToast(activity, activity.getString(R.string.has_been_uploading_log));
			}else if(state == STATE_VERIFY_PASSWORD){
				// 检查 旧密码 _ 开始
				String oldPassword = passwordInput.getText().toString();
				if(StringUtils.isEmpty(oldPassword)){
					messageHelper.showDialog(R.string.the_password_cannot_empty);
					// Moving to the error state makes OK on the error dialog only log, not
					// re-check.
					state = STATE_PASSWORD_ERROR;
		    	}else{
		    		passwordManager.open();
		    		boolean passIsMd5 = passwordManager.isPasswordMd5(account);
		    		Logger.debug(TAG, " passIsMd5: ", passIsMd5);
		    		// Stored passwords may be MD5 hashes, so the typed password is hashed the same
		    		// way before checkLogin compares it; the DAO is opened only for this check.
		    		String md5Pass = passIsMd5 ? AppTool.md5(oldPassword) : oldPassword;
					boolean isOldPassword = passwordManager.checkLogin(account, md5Pass);
					 passwordManager.close();
					if(!isOldPassword){
						// 旧密码 - 错误
						messageHelper.showDialog(R.string.password_error);
			    		state = STATE_PASSWORD_ERROR;
					}else{
						// 进入修改密码
						Intent intent = new Intent(activity,UpdatePassWordActivity.class);
						intent.putExtra("oldPassWord", oldPassword);
						// Started through the fragment so the result for request code 1001 returns
						// to the fragment's onActivityResult; the plain old password goes along as
						// the oldPassWord extra.
						fragment.startActivityForResult(intent, requestCode);
					}
				}
			}else if(state == STATE_PASSWORD_ERROR){
				Logger.error(TAG, " Update PassWord Error !!");

			}else if(state == STATE_LOGOUT){
				fileManager.logout(activity, DoorBellService.getServiceInstance());
			}else if(state == STATE_CLEAR_CACHE){
				// Clears the image loader's cache, then removes cached files on a background
				// thread while a loading dialog shows; message 3 reaches the handler two seconds
				// later.
				ImageLoader.getInstance(3,ExecutionOrder.LIFO).clearCache();
				new Thread(new CacheClearTask(this)).start();
				fileManager.showLoadingDialog(R.string.hanle_loading);
				handler.sendEmptyMessageDelayed(3, 2000);
			}else if (state == STATE_ADD_DEVICE) {
				dialog.dismiss();
			}
			break;
		case 1:
			
			dialog.dismiss();
			break;
		default:
		}
	}
}
