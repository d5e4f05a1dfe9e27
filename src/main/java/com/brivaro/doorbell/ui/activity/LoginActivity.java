/*
 * Runs the login screen: it fills the user name and password from stored accounts and keeps a
 * popup list of saved accounts. Popup selections, deletions and login starts arrive as Handler
 * messages in handleMessage. doLogin saves the account and the preferences, then opens
 * MainFragment. The service is bound in onCreate and unbound in onDestroy, and the login receiver
 * is registered in onResume and unregistered in onPause. A dialog button saves a server IP to the
 * presenter.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.BaseOtherActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.adapter.ItemActionAdapter;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseOtherActivity implements Handler.Callback {

	Context context;
	LinearLayout accountLayout;
	/**
	 * Read from accountDao; the entry at index 0 fills the inputs, and the popup adapter shows the
	 * same list, so handler message indexes refer to positions in it.
	 */
	ArrayList<LoginUserInfo> savedAccounts;
	PopupWindow accountPopup;
	private LinearLayout serverLayout;
	EditText userNameEdit;
	EditText passwordEdit;
	EditText serverIpEdit;
	private TextView registerText;
	private TextView forgotPwdText;
	private TextView helpText;
	
	private Button registerButton;
	private Button loginButton;
	
	ImageView clearUserIcon;
	ImageView togglePwdIcon;

	private final String secretKey = "SECRET_KEY_PLACEHOLDER";
	private final String defaultPwdKey = "DEFAULT_KEY_PLACEHOLDER";

	private ItemActionAdapter accountAdapter;
	LoginUserDao accountDao = null;
	
	private AddDeviceTools loginDialog;
	private Handler accountHandler;
	private LoginReceiver loginReceiver;
	boolean loginInProgress = false;
	
	/**
	 * Makes sure the popup is built only once, on the first gain of window focus.
	 */
	boolean popupShown = false; 

	
	String userName = null;
	String enteredPassword = null;
	String password = null;
	
	private String selectedServerIp = null;

	int requestCode = 1001;
	
	boolean isAutoLogin = false;
	
	private TextWatcher userNameWatcher = new LoginTextWatcher(this);
	private TextWatcher passwordWatcher = new LoginPasswordWatcher(this);

	/**
	 * initViews must run before initData, because loadSavedAccounts writes into the edit fields
	 * that initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBarUtil.setStatusBarColor(this, 0);
		
		bindDoorBellService(this);
		showLoading();
		initViews();
		initData();
	}

	/**
	 * Only a Spannable can hold a selection; EditText content is Editable, which is Spannable, so
	 * the cursor moves to the end.
	 */
	private void moveCursorToEnd(CharSequence text) {
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * One LoginButtonListener handles every click target, while each edit field gets its own focus
	 * listener.
	 */
	private void initViews() {
		
		accountLayout = (LinearLayout)findViewById(R.id.account_select);
		userNameEdit = (EditText) findViewById(R.id.msg_user_name);
		passwordEdit = (EditText) findViewById(R.id.msg_password);
		registerText = (TextView)findViewById(R.id.text_register);
		forgotPwdText = (TextView)findViewById(R.id.text_forgot_password);
		helpText = (TextView)findViewById(R.id.text_help);
		
		clearUserIcon = (ImageView)findViewById(R.id.ic_clear_login);
		togglePwdIcon = (ImageView)findViewById(R.id.ic_visible_pwd);
		
		loginButton = (Button)findViewById(R.id.btn_login);
		registerButton = (Button)findViewById(R.id.btn_register);
		serverLayout = (LinearLayout)findViewById(R.id.layout_server);
		
		loginDialog = new AddDeviceTools(LoginActivity.this);
		
		LoginButtonListener listener = new LoginButtonListener(this);
		
		registerText.setOnClickListener(listener);
		forgotPwdText.setOnClickListener(listener);
		helpText.setOnClickListener(listener);
		
		clearUserIcon.setOnClickListener(listener);
		togglePwdIcon.setOnClickListener(listener);
		
		passwordEdit.setOnFocusChangeListener(new LoginFocusListener(this));
		passwordEdit.addTextChangedListener(this.passwordWatcher);
		
		userNameEdit.setOnFocusChangeListener(new LoginFocusListener(this));
		userNameEdit.addTextChangedListener(this.userNameWatcher);
		loginButton.setOnClickListener(listener);
		registerButton.setOnClickListener(listener);
		serverLayout.setOnClickListener(listener);
		findViewById(R.id.login_input_imageview2).setOnClickListener(listener);
		findViewById(R.id.linear_login).setOnClickListener(listener);

	}

	
	/**
	 * Messages sent to accountHandler are routed to handleMessage; the popup adapter gets this
	 * handler to report selections and deletions.
	 */
	private void initData() {
		context = this;
		accountDao = new LoginUserDao(context);
		accountHandler = new Handler(this);
		loadSavedAccounts();
	}
	
	/**
	 * A new receiver is created on each call, matching onPause, which unregisters it and sets the
	 * field to null.
	 */
	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		filter.addAction("getServerIpIntent");
		loginReceiver = new LoginReceiver(this);
		registerReceiver(loginReceiver, filter);
	}
	
	/**
	 * Fills the inputs from the first stored account, using the password in its display form
	 * rather than the full stored password.
	 */
	private void loadSavedAccounts() {
		accountDao.open();
		savedAccounts = accountDao.getAll();
		accountDao.close();
		
		if (!savedAccounts.isEmpty()) {
			String firstKey = savedAccounts.get(0).getUserName();
			String lastPassChars = savedAccounts.get(0).getPassWdForDisplay();
			userNameEdit.setText(firstKey);
			passwordEdit.setText(lastPassChars);
			moveCursorsToEnd();
		}
	}


	
	/**
	 * If either field is empty the method only logs. Otherwise it saves the user name and the
	 * automatic-logon flag, then stores the account with the full password, a display prefix and
	 * the current time. An existing record with the same name keeps its email and is updated; a
	 * new name is inserted.
	 */
	final void doLogin() {
		if (StringUtils.isEmpty(this.userName) || StringUtils.isEmpty(this.password)) {
			Logger.info("", " userLoginSuccess userName or passWord ");
		} else {
			
			// Only the first 12 characters are stored for display
			String lastPassWdChars = this.password.substring(0, 12);
			String dateString = String.valueOf(System.currentTimeMillis());
			this.presenter.putString("userName", this.userName);
			this.presenter.putBoolean("automaticLogon", true);
			LoginUserInfo account = new LoginUserInfo(
					this.userName, this.password, lastPassWdChars, dateString, "", 1);
			this.accountDao.open();
			LoginUserInfo userInfo = this.accountDao.findByUserName(this.userName);
			if (userInfo != null) {
				
				account.setEmail(userInfo.getEmail());
				this.accountDao.update(account);
			} else {
				this.accountDao.insert(account);
			}
			this.accountDao.close();
			startActivity(new Intent(this, MainFragment.class));
		}
	}

	/**
	 * Marks the login as started and starts the base-class timeout.
	 */
	final void prepareLogin() {
		loginInProgress = true;
		startTimeout();
	}

	private void moveCursorsToEnd() {
		Editable userNameText = userNameEdit.getText();
		Editable userNameText2 = passwordEdit.getText();
		moveCursorToEnd(userNameText);
		moveCursorToEnd(userNameText2);
	}

	
	/**
	 * Builds the popup at the measured width of the account row but does not show it. The
	 * background drawable and outside-touchable setting let a touch outside dismiss it, and the
	 * focusable flag lets it take input.
	 */
	public void showAccountPopup() {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.popup_account, null);
		ListView accountListView = (ListView) popupView.findViewById(R.id.account_list);
		accountAdapter = new ItemActionAdapter(this, this.savedAccounts, accountHandler);
		accountListView.setAdapter(accountAdapter);
		accountPopup = new PopupWindow(popupView, accountLayout.getWidth(), LayoutParams.WRAP_CONTENT, true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * What 1 fills the inputs from the chosen account and falls back to the full password when the
	 * display form is empty. What 2 deletes the record by its database id and removes the list
	 * entry at the same index, so adapter positions stay aligned with savedAccounts. What 3 starts
	 * a login only if none is in progress. The method always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			int selectedIndex = data.getInt("sel_id");
			String userName = savedAccounts.get(selectedIndex).getUserName();
			String password = savedAccounts.get(selectedIndex).getPassWdForDisplay();
			if (StringUtils.isEmpty(password)) {
				password = savedAccounts.get(selectedIndex).getPassWord();
			}
			
			userNameEdit.setText(userName);
			passwordEdit.setText(password);
			moveCursorsToEnd();
			accountPopup.dismiss();
			break;
		case 2:
			String currentUserName = userNameEdit.getText().toString();
			int index = data.getInt("del_id");
			LoginUserInfo accountInfo = savedAccounts.get(index);
			int id = accountInfo.getId();
			String msgUserName = accountInfo.getUserName();
			accountDao.open();
			accountDao.deleteById(id);
			accountDao.close();
			savedAccounts.remove(index);
			accountAdapter.setItems(savedAccounts);
			// Clear the inputs when the deleted account is the one being shown
			if (!currentUserName.equals("") && currentUserName.equals(msgUserName)) {
				userNameEdit.setText("");
				passwordEdit.setText("");
			}
			accountPopup.dismiss();
			break;
		case 3:
			if (!loginInProgress) {
				loginInProgress = true;
				hideLoading();
				DoorBellService.brivaroUser.startLogin();
				getDialogTool().showMessage(R.string.string_login_ing);
			}
			break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		this.registerLoginReceiver();

		String userNameText = userNameEdit.getText().toString();
		String passwordText = passwordEdit.getText().toString();
		
		// Focus moves to the password field only when both fields have text.
		if ((userNameText.trim() != null)
				&& (!userNameText.equals(""))
				&& (passwordText.trim() != null)
				&& (!passwordText.equals(""))) {
			passwordEdit.requestFocus();
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		Logger.debug("LoginActivity", " LoginActivityLogs onStop start------------> ");
	}

	@Override
	protected void onStart() {
		super.onStart();

		Logger.debug("LoginActivity", " LoginActivityLogs onStart start------------> ");
	}
	
	public void onEventMainThread(String eventBusEvent) {
		Logger.debug("LoginActivity", "SplashLog onEventMainThread action: ", eventBusEvent);
		
		if ("EventBusStartServiceSuccess".equals(eventBusEvent)) {
			
		}
	}

	/**
	 * Pairs with registerLoginReceiver in onResume, so broadcasts are received only while the
	 * screen is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	/**
	 * Unbinds the service bound in onCreate and closes the account store before calling the
	 * application's onTerminate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDoorBellService();
		Logger.debug("LoginActivity", " LoginActivityLogs onDestroy start------------> ");
		if (accountDao != null) {
			accountDao.close();
		}
		getApplication().onTerminate();
	}

	/**
	 * Reloads the stored accounts and passes them to the popup adapter if it has already been
	 * built.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		
		Logger.debug("LoginTest_Activity", " LoginTest_Activity onNewIntent ");
		showLoading();
		loadSavedAccounts();
		if (this.accountAdapter != null) {
			accountAdapter.setItems(savedAccounts);
		}
	}
	
	/**
	 * Only request code 0 is handled, and both extras must be non-empty to fill the inputs; any
	 * exception, for example from a null data intent, is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == 0) {
            try {
                String userName = data.getExtras().getString("userName");
                String password = data.getExtras().getString("passWord");
                if ((!StringUtils.isEmpty(userName)) && (!StringUtils.isEmpty(password))) {
                    this.userNameEdit.setText(userName);
                    this.passwordEdit.setText(password);
                    moveCursorsToEnd();
                }
            } catch (Exception e) {
            }
        }
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
		
		// The popup needs the laid-out width of the account row, so it is built on first focus
		while (!popupShown) {
			showAccountPopup();
			popupShown = true;
		}
	}
	
	/**
	 * Button 0 saves the trimmed server IP to the presenter only when it is non-empty and has no
	 * multi-byte characters, and sets the display flag; any other input only shows a toast.
	 */
	public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        switch (which) {
        case 0:
            String serverIp = serverIpEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(serverIp) && !AppTool.hasMultiByteChars(serverIp)) {
                this.selectedServerIp = serverIp;
                this.presenter.putString("distributeServerIp", this.selectedServerIp);
                this.presenter.putBoolean("serverIpDisplay", true);
                Logger.showToast(this, getString(R.string.string_set_successful));
            } else {
                Logger.showToast(this, "文本无效");
            }
            break;
        }
    }
	

}
