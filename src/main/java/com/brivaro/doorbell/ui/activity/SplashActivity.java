/*
 * Shows the launch screen and, one second after onCreate, posts msgEnterMain to SplashHandler,
 * which decides what follows. A receiver for the "login" and "method_get_serverip_register"
 * broadcasts is registered in onCreate and removed in onDestroy together with any pending handler
 * messages. The mall lookup method is a blocking HTTPS fetch that stores the mall URL from an XML
 * reply in the user preferences.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BrivaroMallInfo;
import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.XmlParser;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import org.apache.commons.lang3.StringUtils;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {
    private final String tag = "SplashActivity";
    private Context context;
    private UserPrefs preferences;
    private SplashReceiver loginReceiver;

    private ImageView splashImage;
    private RelativeLayout advertLayout;
    private Button skipButton;
    private Button enterButton;

    /**
     * Message codes for handler. Pending messages are removed in onDestroy.
     */
    private final int msgCheck = 3;
    private final int msgShowAdvert = 5;
    private final int msgEnterMain = 6;
    private final int msgTimeout = 12;

    Handler handler = new SplashHandler(this);
    Runnable advertTask = new SplashRunnable(this);

    /**
     * 初始化组件
     */
    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash_screen);
        advertLayout = (RelativeLayout) findViewById(R.id.advertLayout);
        skipButton = (Button) findViewById(R.id.bt_skip);
        enterButton = (Button) findViewById(R.id.bt_enter);
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("method_get_serverip_register");
        loginReceiver = new SplashReceiver(this);
        registerReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * Blocking request: on HTTP 200 the body is parsed as UTF-8 XML into a map, and a non-empty
     * value under the mall key is saved to the user preferences under the mall URL key. An empty
     * value or a null map is only logged, and other response codes change nothing.
     */
    final void fetchBrivaroMallInfo() {
        String mallUrl = DoorBellService.brivaroUser.getMallUrl().toString();
        HttpsURLConnection conn = null;
        int respCode;
        InputStream inputStream;
        try {
            conn =
                    HttpsUtils.openConnection(mallUrl);
            respCode = conn.getResponseCode();
            if (respCode == 200) {
                inputStream = conn.getInputStream();
                Logger.info(tag, inputStream.toString());
                // Parse errors are printed and the stream is still closed; the connection is
                // disconnected in the outer finally.
                try {
                    Map brivaroMallInfos = XmlParser.parse(inputStream, "UTF-8");
                    if (brivaroMallInfos != null) {
                        String brivaroMallUrl = (String) brivaroMallInfos.get(BrivaroMallInfo.BRIVARO);
                        if (StringUtils.isNotEmpty(brivaroMallUrl)) {
                            preferences.putString("brivaroMallUrlPreference", brivaroMallUrl);
                            Logger
                                    .info(tag, " getBrivaroMallInfo brivaroMallUrl: ", brivaroMallUrl);
                        } else {
                            Logger.error(tag, "ERROR, getBrivaroMallInfo temp is null...");
                        }
                    } else {
                        Logger.error(tag, "ERROR, getBrivaroMallInfo brivaroMallInfos is null...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger.info(tag, " getBrivaroMallInfo finally send SHOW_ADVERT.....");
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        preferences = new UserPrefs(this);
        registerLoginReceiver();
        initViews();
        // The one-second delay keeps the splash visible before msgEnterMain reaches the handler.
        handler.sendEmptyMessageDelayed(msgEnterMain, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops a delayed msgEnterMain from running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterLoginReceiver();
    }
}
