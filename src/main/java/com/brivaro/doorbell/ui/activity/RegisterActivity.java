/*
 * Runs the account sign-up screen: it validates the typed account, email, password and
 * confirmation, loads a captcha image, and sends the registration over HTTPS. onCreate starts
 * serverIpTask at once when a server address is stored; otherwise it first registers a receiver
 * and asks for the address. Network work is done by loadCaptcha, postParams and
 * fetchServerResponse, which block, while the tasks and threads started here call them and report
 * back through serverIpHandler and captchaHandler. The cookie taken from the captcha response goes
 * with later requests. Each check method updates its field's error text and check icon and returns
 * whether the field passes.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.BaseOtherActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;
import com.brivaro.doorbell.ui.view.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import org.apache.commons.lang3.StringUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseOtherActivity {
    RelativeLayout registerLayout;
    private LinearLayout rootLayout;
    /**
     * Check mark drawn at the right end of a field that passes; sized in initViews to one
     * fifteenth of the screen width.
     */
    private Drawable checkIcon;
    ProgressBar progressBar;
    private Dialog progressDialog;

    private ScrollView scrollView;
    private EditText confirmPasswordInput;
    private TextView accountErrorView;
    private TextView passwordErrorView;
    private TextView emailErrorView;
    private TextView confirmErrorView;
    private Button submitButton;
    private Navbar navbar; // 自定义导航栏

    /**
     * Registered only when no server address is stored and left null otherwise, which
     * unregisterServerIpReceiver relies on.
     */
    private ServerIpReceiver serverIpReceiver;
    LoginUserDao serviceConnector;

    EditText accountInput;
    EditText emailInput;
    EditText passwordInput;
    EditText verifyCodeInput;
    Context context;
    String userName, password, loginPassword, email;

    Map params;
    /**
     * Account name that the name error refers to; checkAccount compares it with the current
     * account text.
     */
    String pendingServer;
    Handler serverIpHandler = new RegisterActivityHandler(this);
    Handler captchaHandler = new RegisterResultHandler(this);

    String sessionKey;
    String sessionId;
    String sessionToken;
    String sessionUrl;
    private final int zeroValue = 0;

    /**
     * Set when a name error is reported; it only counts while the account text still equals
     * pendingServer.
     */
    boolean hasNameError = false;
    Runnable serverIpTask = new RegisterRefreshTask(this);
    /**
     * Session cookie from the captcha response, sent with the registration and the name query;
     * null until a captcha response carries one.
     */
    String cookie = null;
    Runnable registerTask = new RegisterResponseTask(this);

    /**
     * 初始化自定义导航栏
     */
    private void initNavbar() {
        navbar = (Navbar) findViewById(R.id.reg_navbar);
        navbar.getTitleView().setText(getString(R.string.title_user_register));
        navbar.getLeftLayout().setOnClickListener(new RegisterCancelListener(this));
    }

    private void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Example: a 1080-pixel-wide screen gives 72-pixel check icons.
        int iconSize = screenWidth / 15;
        rootLayout = (LinearLayout) findViewById(R.id.linearParent);
        accountInput = (EditText) findViewById(R.id.et_userName);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.et_passWord);
        confirmPasswordInput = (EditText) findViewById(R.id.et_rePassword);
        verifyCodeInput = (EditText) findViewById(R.id.et_captcha);
        accountErrorView = (TextView) findViewById(R.id.account_error);
        passwordErrorView = (TextView) findViewById(R.id.password_error);
        emailErrorView = (TextView) findViewById(R.id.email_error);
        confirmErrorView = (TextView) findViewById(R.id.confirm_error);
        progressBar = (ProgressBar) findViewById(R.id.login_pb_progressbar);
        submitButton = (Button) findViewById(R.id.btn_register);
        checkIcon = getResources().getDrawable(R.drawable.checkbox_selected2);
        checkIcon.setBounds(0, 0, iconSize, iconSize);
        registerLayout = (RelativeLayout) findViewById(R.id.iv_captcha);
        registerLayout.setOnClickListener(new RegisterClickListener(this));
        rootLayout.setOnClickListener(new RegisterClickListener(this));
        submitButton.setOnClickListener(new RegisterClickListener(this));
        accountInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        emailInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        passwordInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        confirmPasswordInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        verifyCodeInput.setOnFocusChangeListener(new RegisterFocusListener(this));

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(new RegisterTouchListener(this));

    }

    /**
     * Blocking fetch: on HTTP 200 it keeps the cookie, decodes the body as a bitmap and posts it
     * with what 0 to captchaHandler; other codes post nothing and an IOException is only printed.
     * The user object is initialised with context first, so context must already be set, as
     * onCreate does before any thread starts.
     */
    final void loadCaptcha() {
        HttpsURLConnection conn = null;
        int respCode;
        DoorBellService.brivaroUser.init(this.context);
        String captchaUrl = DoorBellService.brivaroUser.getCaptchaUrl().toString();
        try {
            conn = HttpsUtils.openConnection(captchaUrl);
            respCode = conn.getResponseCode();
            if (respCode == 200) {
                // Keeps only the text before the first ";", e.g. "SID=abc; Path=/" gives
                // "SID=abc". A header without ";" is kept whole; without the header the cookie
                // stays unchanged.
                String str = conn.getHeaderField("set-cookie");
                if (str != null) {
                    int end = str.indexOf(";");
                    cookie = end >= 0 ? str.substring(0, end) : str;
                }

                InputStream in = conn.getInputStream();
                Bitmap bitmapQRCode;
                try {
                    // decodeStream returns null for data it cannot decode, and that null is posted
                    // as the message object.
                    bitmapQRCode = BitmapFactory.decodeStream(in);
                } finally {
                    // Closed in a finally so the stream is released even when decoding throws.
                    in.close();
                }
                Message message = new Message();
                message.obj = bitmapQRCode;
                message.what = 0;
                captchaHandler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, including a failure after the connection opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    final boolean checkAccount() {
        boolean status = false;
        // Format rules live in AppTool.isValidAccount. Example: with hasNameError set and
        // pendingServer "alice", typing "alice" fails, while "alice2" passes if its format is
        // valid.
        status = AppTool.isValidAccount(accountInput.getText().toString());

        // Success needs both a valid format and no name error reported for the name now typed.
        boolean nameTaken = hasNameError && accountInput.getText().toString().equals(pendingServer);
        if (status && !nameTaken) {
            accountErrorView.setVisibility(View.GONE);
            accountInput.setCompoundDrawables(null, null, checkIcon, null);
        } else {
            accountInput.setCompoundDrawables(null, null, null, null);
            accountErrorView.setVisibility(View.VISIBLE);
        }
        return status && !nameTaken;
    }

    final boolean checkPassword() {
        boolean status;
        String pwd = passwordInput.getText().toString();
        // Length must be 6 to 16 inclusive, with no illegal characters and no whitespace; "abcde"
        // fails on length and "abc 123" on the space.
        if (pwd.length() < 6 || pwd.length() > 16 || AppTool.hasIllegalChars(pwd) || containsWhitespace(pwd))
            status = false;
        else status = true;
        if (status) {
            passwordErrorView.setVisibility(View.GONE);
            passwordInput.setCompoundDrawables(null, null, checkIcon, null);
        } else {
            passwordInput.setCompoundDrawables(null, null, null, null);
            passwordErrorView.setVisibility(View.VISIBLE);
        }
        return status;
    }

    final boolean checkConfirmPassword() {
        boolean status = false;
        String confirmPwd = confirmPasswordInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        Boolean isSame = pwd.equals(confirmPwd);
        // The format check runs first, so a five-character confirmation shows the length tip even
        // when it equals the password; only a well-formed value is compared, and only a match
        // returns true.
        if (confirmPwd.length() < 6 || confirmPwd.length() > 16 || AppTool.hasIllegalChars(confirmPwd) || containsWhitespace(confirmPwd)) {
            confirmErrorView.setText(getString(R.string.pwd_len_error_tip));
            confirmErrorView.setVisibility(View.VISIBLE);
            confirmPasswordInput.setCompoundDrawables(null, null, null, null);
        } else {
            if (!isSame) {
                confirmErrorView.setText(getString(R.string.str_pwd_not_same));
                confirmErrorView.setVisibility(View.VISIBLE);
                confirmPasswordInput.setCompoundDrawables(null, null, null,
                        null);
            } else {
                confirmErrorView.setVisibility(View.GONE);
                confirmPasswordInput.setCompoundDrawables(null, null, checkIcon,
                        null);
                status = true;
            }

        }
        return status;
    }

    final boolean checkEmail() {
        boolean status = false;
        String email = emailInput.getText().toString();
        // An empty address gets its own message, separate from the malformed-address message
        // below.
        if (StringUtils.isEmpty(email)) {
            emailErrorView.setText(getString(R.string.email_address_empty));
            emailInput.setCompoundDrawables(null, null, null, null);
            emailErrorView.setVisibility(View.VISIBLE);
        } else {
            Boolean isEmail = AppTool.isEmail(email);
            if (isEmail) {
                status = true;
                emailInput.setCompoundDrawables(null, null, checkIcon, null);
                emailErrorView.setVisibility(View.GONE);
            } else {
                emailErrorView.setText(getString(R.string.email_error_tip));
                emailErrorView.setVisibility(View.VISIBLE);
                emailInput.setCompoundDrawables(null, null, null, null);
            }
        }
        return status;
    }

    /**
     * Listens for the "method_get_serverip_register" broadcast that answers the server address
     * request made in onCreate.
     */
    private void registerServerIpReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("method_get_serverip_register");
        serverIpReceiver = new ServerIpReceiver(this);
        registerReceiver(serverIpReceiver, filter);
    }

    private void unregisterServerIpReceiver() {
        // Unregistering a receiver that was never registered throws, hence the null check.
        if (serverIpReceiver != null) {
            unregisterReceiver(serverIpReceiver);
        }
    }

    /**
     * Only warns when no network is available; otherwise it shows the progress bar and runs
     * serverIpTask on a new thread.
     */
    final void requestRegister() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.showToast(context, getString(R.string.network_not_good));
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            new Thread(serverIpTask).start();
        }
    }

    public Dialog showProgress(Context context) {    //显示正在加载的动画
        // Only one dialog at a time; a repeat call returns the existing one while it shows.
        // hideLoading clears it so the next call creates a new one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogFactory.createDialog(context);
            progressDialog.show();
        }

        return progressDialog;
    }

    /**
     * Builds a GET URL from the register URL plus every map entry as key=value joined by "&", then
     * reads the whole body. Keys and values are cast to String outside the try, so any other type
     * throws ClassCastException to the caller.
     */
    public String postParams(Map params) {
        String serverUrl = DoorBellService.brivaroUser.getRegisterUrl().toString();
        String result = null;
        StringBuilder url = new StringBuilder(serverUrl);
        url.append("?");
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            url.append((String) entry.getKey());
            url.append("=");
            url.append((String) entry.getValue());
            url.append("&");
        }
        // Drops the trailing "&"; for an empty map it drops the "?" instead. Example: entries a=1
        // and b=2 give "...?a=1&b=2", in the map's iteration order.
        url.deleteCharAt(url.length() - 1);

        HttpsURLConnection conn = null;
        try {
            conn = HttpsUtils.openConnection(url.toString());
            conn.setRequestProperty("cookie", cookie);
            // Only HTTP 200 yields a result; any other code or any exception leaves null.
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                StringBuffer sb = new StringBuffer();
                int ch;

                // Each byte read becomes one char, with no charset decoding.
                while ((ch = in.read()) != -1) {
                    sb.append((char) ch);
                }
                result = sb.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when the text holds at least one whitespace character anywhere; "a b" gives true and
     * "ab" false.
     */
    public boolean containsWhitespace(String verifyStr) {
        Pattern p = Pattern.compile("[\\s]+");
        Matcher m = p.matcher(verifyStr);
        return m.find();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Hands the name to RegisterRunnable on a new background thread instead of the calling thread.
     */
    public void submitAccount(String pendingServer) {
        new Thread(new RegisterRunnable(this, pendingServer)).start();
    }

    /**
     * Blocking GET of the name query URL built for pendingServer, sent with the captcha cookie;
     * returns what HttpsUtils.getWithCookie returns.
     */
    public String fetchServerResponse(String pendingServer) {
        final String URL_Str_Reg =
                DoorBellService.brivaroUser.buildQueryUrl(pendingServer, null, "name").toString();
        return HttpsUtils.getWithCookie(URL_Str_Reg, cookie);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Resize mode lets the soft keyboard shrink the window so the scroll view can still reach
        // the lower fields.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_register_new);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color), 100);
        serviceConnector = new LoginUserDao(this);
        // Set before the views and any task, because loadCaptcha and requestRegister read context.
        context = this;
        BrivaroPrefs preferences = new BrivaroPrefs(this);
        final String serverIp = preferences.getString("server_ip");
        initNavbar();
        initViews();
        // Without a stored server address, the receiver is registered before the request so the
        // reply broadcast can be caught; with one, serverIpTask starts right away.
        if (StringUtils.isEmpty(serverIp)) {
            registerServerIpReceiver();
            String distributeServerIp = doorBellService.getDistributeServerIp();
            DoorBellService.brivaroUser.requestServerIp(this, null, distributeServerIp);
        } else {
            new Thread(serverIpTask).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Works whether or not the receiver was registered, because of the null check.
        unregisterServerIpReceiver();
    }


}
