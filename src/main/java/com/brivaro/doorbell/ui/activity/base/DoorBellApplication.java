/*
 * Process-wide startup. When the application is created it starts DoorBellService, starts the log
 * dumper, then initialises push, image loading, crash reporting, sharing and skinning, in that
 * order. onTerminate stops the dumper and push, releases the service's manager and stops the
 * service.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.log.LogManager;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class DoorBellApplication extends Application {

    private final String tag = "DoorBellApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(tag, " DoorBellApplication onCreate start------------> ");

        // Started rather than bound, so the service runs independently of any activity binding
        // until stopService is called.
        startService(new Intent(this, DoorBellService.class));

        LogManager.getInstance(this).startDumper();

        //在调试的时候为了测试能较快的知道是否启动成功，我们需要在Application类中重写onCreate()方法，并调用如下方法：
        JPushInterface.setDebugMode(true);
        //最后，在Application类中重写onCreate()方法，调用极光推送的初始化方法
        JPushInterface.init(this);
        // Keeps at most one push notification shown at a time.
        JPushInterface.setLatestNotificationNumber(this, 1);

        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // Images are cached in both memory and disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.imageview_bg_default).showImageForEmptyUri(R.drawable.imageview_bg_default)
                .showImageOnFail(R.drawable.imageview_bg_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The disk cache is limited to 52428800 bytes (50 MiB) and 100 files. Only one size of
        // each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options).diskCacheSize(52428800).diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory().build();
        ImageLoader.getInstance().init(config);

        //Bugly上报接入
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Cache size set to 12 * 1024 = 12288.
        BuglyLog.setCache(12 * 1024);

        //ShareSDK接入
        ShareSDK.initSDK(this);

        //SKin初始化及使用
        initSkin();
    }

    private void initSkin() {
        cn.feng.skin.manager.d.b.b().a(this);
        cn.feng.skin.manager.d.b.b().c();
    }

    @Override
    public void  onTerminate(){
        // Android calls onTerminate only in emulated processes, so this cleanup does not run on
        // real devices.
        super.onTerminate();
        Logger.info(tag, " DoorBellApplication onTerminate start------------> ");

        LogManager.getInstance(this).stopDumper();

        JPushInterface.stopPush(this);
        // brivaroManager is static on DoorBellService and must be non-null here.
        DoorBellService.brivaroManager.release();

        stopService(new Intent(this, DoorBellService.class));
        Logger.info(tag, " DoorBellApplication onTerminate System.exit(0) start------------> ");
    }
}
