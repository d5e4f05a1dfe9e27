/*
 * Drives the app's self-update: checking for a newer version, asking the user, downloading the apk
 * and handing it to the installer. Construction starts a thread that fetches version info; the
 * check handler then compares version codes and may show the update dialog, whose listener
 * registers the cancel receiver, posts the progress notification and starts the download thread.
 * The helper classes share this object's package-private fields, all tied to notification id 0.
 * Both handlers are created with the object, so it must be built on a thread with a Looper, and
 * their messages run there.
 */
package com.brivaro.doorbell.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.VersionInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.CustomAlertDialog;
import com.brivaro.icvss.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

public class UpdateManager {

    /**
     * Used both by the notification's cancel PendingIntent and by the receiver's filter, so the
     * two must match.
     */
    private final String CANCEL_ACTION = "notifyCancel";
    private String serverUrl;
    private PackageInfo packageInfo;
    Context context;
    Notification.Builder notificationBuilder;
    NotificationManager notificationManager;
    RemoteViews remoteViews;
    CancelNotifyReceiver cancelReceiver;
    /**
     * Set by CancelNotifyReceiver and read by the download loop on another thread.
     */
    boolean cancelled = false;
    VersionInfo versionInfo;
    /**
     * Highest percent posted so far; the download loop reports only values above it.
     */
    int downloadProgress = 0;
    private final int retryCount = 3;
    private final int initialProgress = 0;

    /** Check update task and check handler */
    Runnable checkRunnable = new UpdateCheckTask(this);
    Handler checkHandler = new VersionCheckHandler(this);

    /** update dialog */
    private CustomAlertDialog updateDialog = null;

    /** Asynchronous download and download processing task handler */
    private Runnable downloadRunnable = new DownloadTask(this);
    Handler downloadHandler = new DownloadHandler(this);
    private DoorBellService service;
    private final String TAG = "UpdateManager";

    public UpdateManager(Context context, String serverUrl, DoorBellService service) {
        this.context = context;
        this.service = service;
        this.serverUrl = serverUrl;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The check starts as soon as the manager exists; its result arrives through checkHandler.
        new Thread(checkRunnable).start();
    }

    final void registerCancelReceiver() {
        // Registers at most once until a cancel, completion or failure unregisters the receiver
        // and clears the field.
        if (cancelReceiver == null) {
            cancelReceiver = new CancelNotifyReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(CANCEL_ACTION);
            context.registerReceiver(cancelReceiver, filter);
        }
    }

    /**
     * get the VersionInfo by https request
     * 
     * @return VersionInfo object
     */
    final VersionInfo fetchVersionInfo() {
        // Null is returned when serverUrl is null, the response code is not 200, or an IOException
        // occurs; UpdateCheckTask then posts nothing.
        VersionInfo retVal = null;
        try {
            if (serverUrl != null) {
                HttpsURLConnection connection = HttpsUtils.createHttpsConnection(serverUrl);
                try {
                    if (connection.getResponseCode() == 200) {
                        // Parse the response into a version info object
                        InputStream inStream = connection.getInputStream();
                        try {
                            retVal = XmlParser.parseVersionInfo(inStream);
                        } finally {
                            inStream.close();
                        }
                    } else {
                        Logger.debug(TAG, " check update error ");
                    }
                } finally {
                    // Disconnect runs even when reading or parsing throws.
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            Logger.debug(TAG, "req server timeout! ");
            e.printStackTrace();

        }
        return retVal;
    }

    /**
     * show the update message dialog
     */
    private void showUpdateDialog() {
        // Any earlier dialog is closed first so only one update dialog is held.
        dismissUpdateDialog();
        // Both buttons get the same listener class, which tells them apart by the which value.
        updateDialog = CustomAlertDialog.create(context, R.string.app_name,
                context.getString(R.string.update_message),
                context.getString(R.string.immediate_update),
                new UpdateDialogListener(this), context.getString(R.string.remind_me_later),
                new UpdateDialogListener(this));
        updateDialog.setPositiveButtonBackground(R.drawable.img_btn_green_selector);
        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Start a thread to download file
     */
    final void startDownload() {
        new Thread(downloadRunnable).start();
    }

    /**
     * show download notification
     */
    final void showDownloadNotification() {
        String ticker = context.getString(R.string.update_download_ticker);
        long when = System.currentTimeMillis();
        // Ongoing, so the user cannot swipe the progress notice away; it leaves through cancel(0)
        // or is replaced by the install notice.
        notificationBuilder = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                .setTicker(ticker).setWhen(when).setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true);
        // set remote views
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_list);
        remoteViews.setTextViewText(R.id.notification_title,
                context.getString(R.string.update_download_title));
        // Below API 21, except 17, the title and percentage text are set to black.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) < 21
                && Integer.valueOf(android.os.Build.VERSION.SDK) != 17) {
            Logger.info(TAG, "    " + Integer.valueOf(android.os.Build.VERSION.SDK));
            remoteViews.setTextColor(R.id.notification_title, Color.BLACK);
            remoteViews.setTextColor(R.id.notification_text, Color.BLACK);
        }
        notificationBuilder.setContent(remoteViews);
        Intent cancelIntent = new Intent(CANCEL_ACTION);
        // A tap on cancel_btn broadcasts CANCEL_ACTION, which CancelNotifyReceiver handles.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.cancel_btn, contentIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Returns false only when the update dialog was shown; it returns true when no version info is
     * set, the installed code is not lower, the alarm dialog is showing, or the package lookup
     * fails. Example: installed 5, server 6 and no alarm dialog showing gives the dialog and
     * false.
     */
    public boolean checkUpdate() {
        boolean result = true;
        if (versionInfo != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                int versionCode = packageInfo.versionCode;
                Logger.info(TAG, " versionCode: ", versionCode);
                Logger.info(TAG, " info.toString: ", versionInfo.toString());
                if (versionCode < versionInfo.getVersionCode()) {
                    // The update dialog waits while the service's alarm dialog is on screen.
                    if (service.alarmDialog == null) {
                        result = false;
                        showUpdateDialog();
                    } else {
                        if (!service.alarmDialog.isShowing()) {
                            showUpdateDialog();
                            result = false;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

}
