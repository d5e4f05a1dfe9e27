/*
 * Turns the download thread's messages into notification and install steps, run on the thread that
 * built the manager. What 0 means the body ended at full length: the apk is checked, notification
 * 0 becomes a tap-to-install notice and the installer opens at once. What 1 redraws the progress
 * bar, and what 2 clears the notice and shows a failure toast. Every case uses notification id 0,
 * the one UpdateManager posts and CancelNotifyReceiver cancels.
 */
package com.brivaro.doorbell.tools;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.io.IOException;

class DownloadHandler extends Handler {
    final UpdateManager manager;

    DownloadHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // download complete
        case 0:
            // install apk
            String apkName = manager.versionInfo.getApkName();
            String apkDir = AppTool.getUpdateApkDir(manager.context);
            String apkPath = apkDir + apkName;
            // Only go on when the downloaded apk file exists
            File file = new File(apkPath);
            // This repeats the canonical-path check DownloadTask makes, so a name that climbs out
            // of the directory, such as ../x.apk, installs nothing; a missing file does the same.
            if (isInsideDir(file, apkDir) && file.exists()) {
                // 取消广播接收器
                if (manager.cancelReceiver != null) {
                    manager.context.unregisterReceiver(manager.cancelReceiver);
                    manager.cancelReceiver = null;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())),
                        "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(manager.context, 0, intent,
                        0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The builder is the one showDownloadNotification made, so that must run before
                // any message reaches this handler, or notificationBuilder is null.
                manager.notificationBuilder.setContentTitle(manager.context.getResources()
                        .getString(R.string.download_complete));
                manager.notificationBuilder.setContentText(manager.context.getResources()
                        .getString(R.string.click_to_installation));
                manager.notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                manager.notificationBuilder.setAutoCancel(true);
                manager.notificationBuilder.setContentIntent(contentIntent);
                manager.notificationManager.notify(0, manager.notificationBuilder.build());

                /* install apk */
                Intent ii = new Intent(Intent.ACTION_VIEW);
                // The installer is also started directly, so the user need not tap the notice;
                // FLAG_ACTIVITY_NEW_TASK is needed because manager.context may not be an Activity.
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ii.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())),
                        "application/vnd.android.package-archive");
                manager.context.startActivity(ii);
            }
            break;
        // update progress bar
        case 1:
            // Progress is posted only when the percentage rises, so this redraws at most once per
            // whole percent; at 100 the progress notice is removed rather than drawn full.
            if (manager.downloadProgress < 100) {
                Log.i("UpdateManager", " progress: " + manager.downloadProgress);
                if (manager.remoteViews != null) {
                    manager.remoteViews.setTextViewText(R.id.notification_text,
                            manager.downloadProgress + "%");
                    manager.remoteViews.setProgressBar(R.id.progress_bar, 100,
                            manager.downloadProgress, false);
                    manager.notificationManager.notify(0, manager.notificationBuilder.build());
                }
            } else {
                Logger.debug("UpdateManager", " mNotificationManager cancel NOTIFY_ID ");
                manager.notificationManager.cancel(0);
            }
            break;
        // download failed: the progress notice goes, as on cancel, and the user is told
        case 2:
            manager.notificationManager.cancel(0);
            if (manager.cancelReceiver != null) {
                manager.context.unregisterReceiver(manager.cancelReceiver);
                manager.cancelReceiver = null;
            }
            Logger.showToast(manager.context, R.string.update_download_failed);
            break;
        }
    }

    /**
     * Canonical paths resolve .. segments and links first; the separator is added so /upd2/a.apk
     * does not pass as inside /upd. An IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
