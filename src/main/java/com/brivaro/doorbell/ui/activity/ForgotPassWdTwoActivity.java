/*
 * Second password recovery step: it takes the email, auth code, jsessionid value and user name
 * from the intent extras, shows the email, and wires the code, password and confirmation inputs to
 * listener classes. Verification, sending and the countdown run as separate runnables, each built
 * with this activity, alongside handler. The countdown starts from countdownSeconds at 120.
 * onDestroy removes the countdown from handler so that no tick stays queued after the screen is
 * gone.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.view.CustomAlertDialog;
import com.brivaro.doorbell.ui.view.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;

// 找回密码第二步: 输入验证码, 新密码和确认新密码
public class ForgotPassWdTwoActivity extends Activity {
    private final String tag = "ForgotPassWdTwoActivity";
    private final String resetValue = "0";
    private Dialog loadingDialog;// 提示框



    Context context;
    TextView countdownText;
    EditText verifyCodeInput; // 验证码
    EditText passwordInput;//输入的密码
    EditText confirmInput;//输入的确认密码
    String email;
    String jsessionId;//用户session

    String accountName;
    String tempCode;
    String password;
    private String authCode;
    Button cancelButton;//取消按钮
    Button submitButton;//提交按钮
    private TextView emailText; // 显示邮箱
    private ScrollView scrollView;
    LoginUserDao loginUserDao;

    /**
     * handler, the three runnables and each listener receive this activity in their constructor.
     */
    Handler handler = new ForgotPassWdTwoResultHandler(this);
    Runnable verifyRunnable = new ForgotPassWdTwoVerifyTask(this);
    Runnable sendRunnable = new ForgotPassWdTwoSendTask(this);
    Runnable countdownRunnable = new ForgotPassWdTwoCountdownTask(this);
    /**
     * Seconds left in the countdown; resetCountdown sets it back to 120, so the two values must be
     * changed together.
     */
    int countdownSeconds = 120;

    /**
     * 初始化导航栏
     */
    private void setupNavbar() {
        Navbar navbar = (Navbar) findViewById(R.id.rpwd_navbar);// 导航栏
        TextView navTitle = navbar.getTitleView();
        navTitle.setText(getString(R.string.forgot_pwd));
        navTitle.setTextColor(Color.WHITE);
        navbar.getLeftLayout().setOnClickListener(new ForgotPassWdTwoFinishListener(this));

    }

    private void initViews() {

        setupNavbar();
        // getStringExtra returns null for any extra the previous screen did not put, and email is
        // shown as is.
        email = getIntent().getStringExtra("email");// 获得邮箱
        authCode = getIntent().getStringExtra("authcode");// 获得验证码
        jsessionId = getIntent().getStringExtra("jsessionid");// 获得cookie的 jsessionId值
        accountName = getIntent().getStringExtra("userName");
        // 密码
        passwordInput = (EditText) findViewById(R.id.rpwd_pwd);
        // 再次输入密码
        confirmInput = (EditText) findViewById(R.id.rpwd_confirm);

        // Each password field gets its own focus listener instance.
        passwordInput.setOnFocusChangeListener(new ForgotPassWdTwoFocusListener(this));
        confirmInput.setOnFocusChangeListener(new ForgotPassWdTwoFocusListener(this));
        countdownText = (TextView) findViewById(R.id.rpwd_cd);
        emailText = (TextView) findViewById(R.id.rpwd_address);
        emailText.setText(email);
        verifyCodeInput = (EditText) findViewById(R.id.rpwd_vc);// 验证码
        // “提交”
        submitButton = (Button) findViewById(R.id.rpwd_button_submit);
        submitButton.setOnClickListener(new ForgotPassWdTwoClickListener(this));
        // “取消”
        cancelButton = (Button) findViewById(R.id.rpwd_button_cancel);
        cancelButton.setOnClickListener(new ForgotPassWdTwoClickListener(this));

        LinearLayout forgetpwdLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // The root layout shares the click listener class with the submit and cancel buttons.
        forgetpwdLayout.setOnClickListener(new ForgotPassWdTwoClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.setOnTouchListener(new ForgotPassWdTwoTouchListener(this));

    }

    // 显示错误提示消息
    final void showErrorDialog() {
        // The back label is paired with ForgotPassWdTwoDismissListener, and the ok label has no
        // listener.
        CustomAlertDialog dialog = CustomAlertDialog.create(context, R.string.error, getString(R.string.old_pwd_error),
                context.getString(R.string.back), new ForgotPassWdTwoDismissListener(this),
                context.getString(R.string.ok), null);
        dialog.setPositiveButtonBackground(R.drawable.background_positive_button_selector);// 错误提示框设置
        dialog.setCancelable(false); // 不可以按键消失 要么主动取消要么强制点击
        dialog.setCanceledOnTouchOutside(true); // 其他地方可以点击
        dialog.show();
    }

    void resetCountdown() {
        countdownSeconds = 120;
    }

    /**
     * show request of loading
     */
    public Dialog showLoadingDialog(Context context) {
        // Repeat calls return the existing dialog while it is showing, and hideLoadingDialog
        // clears it so the next call builds a new one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createDialog(context);
            loadingDialog.setCancelable(true);// 代表调用back后是否自动退出
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Hide request for loading
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_manager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 100);
        context = this;
        // context is assigned before the DAO and initViews, and showErrorDialog also uses it, so
        // it must not be null.
        loginUserDao = new LoginUserDao(context);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus clearing the field keep removeCallbacks from being called with null
        // on a repeated destroy.
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
    }
}
