/*
 * Runs the first step of password recovery: it shows account, email and captcha inputs and loads a
 * captcha image, together with its cookie, from the service's verify code URL. onCreate binds the
 * door bell service and reads server_ip from BrivaroPrefs. When server_ip is empty, onCreate
 * registers ForgotPassWdOneServerIpReceiver and asks the distribute server for an address;
 * otherwise it starts checkRunnable on a new thread at once. loadCaptcha stores the cookie in a
 * field and passes the decoded bitmap to handler. The loading dialog is kept in one field, so
 * repeat calls reuse it until hideLoading clears it.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.base.BaseOtherActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;
import com.brivaro.doorbell.ui.view.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description:  use to get verify code 
 */
public class ForgotPassWdOneActivity extends BaseOtherActivity {

    private final String tag = "ForgotPassWdActivity";

    private Dialog loadingDialog;// 提示框
    Context context;
    EditText emailInput;
    ProgressBar progressBar;
    EditText accountInput;
    RelativeLayout submitLayout;
    String jsessionId;
    /**
     * loadCaptcha sends statusSuccess as msg.what with the bitmap in msg.obj; on failure it sends
     * no message at all.
     */
    private final int statusSuccess = 0;// 成功码
    private final int statusFailure = 1;// 失败码
    Handler handler = new ForgotPassWdOneHandler(this);
    String emailAddress;
    String username, authCode;
    EditText authCodeInput;
    /**
     * Holds only the name=value part of the captcha response's set-cookie header, and stays null
     * if that header is absent or the request fails.
     */
    String cookie = null;
    private ForgotPassWdOneServerIpReceiver serverIpReceiver;// 服务器IP广播接收器

    /**
     * Both runnables are built with a reference to this activity; checkRunnable is started on a
     * new thread by onCreate or by startCheck.
     */
    Runnable checkRunnable = new ForgotPassWdOneCheckRunnable(this);
    Runnable emailRunnable = new ForgotPassWdOneEmailRunnable(this);

    /**
     * 初始化导航栏
     */
    private void setupNavbar() {
        Navbar navbar = (Navbar) findViewById(R.id.forgetpwd_navbar);// 导航栏
        TextView navTitle = navbar.getTitleView();
        navTitle.setText(getString(R.string.forgot_pwd));
        navTitle.setTextColor(Color.WHITE);
        navbar.getLeftLayout().setOnClickListener(new ForgotPassWdOneBackListener(this));

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setupNavbar();
        accountInput = (EditText) findViewById(R.id.account_input);// 获得用户的输入框
        emailInput = (EditText) findViewById(R.id.email_input);// 获得email输入信息
        authCodeInput = (EditText) findViewById(R.id.et_captcha);

        submitLayout = (RelativeLayout) findViewById(R.id.back_submit_layout);
        submitLayout.setOnClickListener(new ForgotPassWdOneClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Button backButton = (Button) findViewById(R.id.back_button);// 返回按钮
        backButton.setOnClickListener(new ForgotPassWdOneClickListener(this));

        RelativeLayout forgetpwdLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        forgetpwdLayout.setOnClickListener(new ForgotPassWdOneClickListener(this));
    }

    /**
     * Does blocking HTTPS I/O, so Android requires it to run off the main thread; its result
     * reaches the UI only through handler.
     */
    final void loadCaptcha() {
        
        // The service user gets this activity's context before the captcha URL is built.
        DoorBellService.brivaroUser.setContext(context); 

        String path = DoorBellService.brivaroUser.getVerifyCodeUrl().toString();
        HttpsURLConnection conn = null;
        try {
            conn = HttpsUtils.openConnection(path);
            // Any status other than 200 skips everything, sends no message and leaves cookie as it
            // was.
            if (conn.getResponseCode() == 200) {
                // 得到cookie
                String cookiesHeader = conn.getHeaderField("set-cookie");
                if (cookiesHeader != null) {
                    // Keeps the text before the first semicolon, so a=1; Path=/ becomes a=1; a
                    // header with no semicolon is kept whole.
                    int end = cookiesHeader.indexOf(";");
                    cookie = end >= 0 ? cookiesHeader.substring(0, end) : cookiesHeader;
                }
                // 开始解析数据进行加载图片
                InputStream in = conn.getInputStream();
                Bitmap bm;
                try {
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // sent as a success message.
                    bm = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
                Message msg = new Message();
                msg.obj = bm;// 图片
                msg.what = statusSuccess;// 返回加载成功
                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            // An IOException is only printed, so no failure message goes to handler from here.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // disconnect runs on every path once a connection was opened.
                conn.disconnect();
            }
        }

    }

    /**
     * @Description: 注册获取服务器IP的广播
     */
    private void registerServerIpReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("method_get_serverip_register");
        serverIpReceiver = new ForgotPassWdOneServerIpReceiver(this);
        registerReceiver(serverIpReceiver, filter);

    }

    /**
     * serverIpReceiver is set only when onCreate found no stored IP, so this check avoids
     * unregistering a receiver that was never registered.
     */
    private void unregisterServerIpReceiver() {
        if (serverIpReceiver != null) {
            unregisterReceiver(serverIpReceiver);
        }
    }

    final void startCheck() {
        // Without a network the user sees a message and no thread starts.
        if (!NetworkUtils.isNetworkAvailable(context)) { // 判断网络是否可用
            Logger.showMessage(context, getString(R.string.network_not_available));
            return;
        }
        if (progressBar != null) { // 选择状态为可见的
            progressBar.setVisibility(View.VISIBLE);
        }
        new Thread(checkRunnable).start();
    }

    /**
     * 显示请求对话框
     */
    public Dialog showLoadingDialog(Context context) {
        // A new dialog is built only when none is showing; otherwise the same one is returned.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createDialog(context);
            loadingDialog.setCancelable(true);// 代表调用back后是否自动退出
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public void hideLoading() {
        // Clearing the field lets showLoadingDialog build a fresh dialog next time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_passwd_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 100);
        context = this;
        // Binding happens before the doorBellService field is used below.
        bindDoorBellService(context);

        BrivaroPrefs prefs = new BrivaroPrefs(this);
        String serverIp = prefs.getString("server_ip");
        initViews();
        if (StringUtils.isEmpty(serverIp)) {//判断IP是否为空
            registerServerIpReceiver();
            // The distribute server address comes from the bound service, and the receiver
            // registered just above listens for method_get_serverip_register.
            serverIp = doorBellService.getDistributeServerIp();
            DoorBellService.brivaroUser.requestServerIp(this, null, serverIp);
        } else { //不为空直接使用，不进行分发
            // With a stored IP the check starts directly, without the network test and progress
            // bar that startCheck adds.
            new Thread(checkRunnable).start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service binding and, if one was registered, the server IP receiver.
        unbindDoorBellService();
        unregisterServerIpReceiver();

    }
}
