/*
 * Streams the apk named in versionInfo from its download URL into the update directory on a worker
 * thread, reporting to the manager's download handler as it goes. What 1 goes out each time the
 * whole percentage rises, what 0 or 2 marks the end of the body, and any URL or I/O error sends
 * what 2. A cancel flag set by CancelNotifyReceiver ends the loop after the current chunk with no
 * message sent, leaving the partial file in place.
 */
package com.brivaro.doorbell.tools;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
    final UpdateManager manager;

    DownloadTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        URL url = null;
        try {
            url = new URL(manager.versionInfo.getDownloadUrl());
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.connect();
            int totalLen = urlConn.getContentLength();
            InputStream is = urlConn.getInputStream();
            try {
            String apkName = manager.versionInfo.getApkName();
            String apkDir = AppTool.getUpdateApkDir(manager.context);
            String APKPath = apkDir + apkName;
            File apkFile = new File(APKPath);
            // The name comes from the server's version info, so its canonical path must stay under
            // apkDir before anything is written.
            if (!isInsideDir(apkFile, apkDir)) {
                is.close();
                urlConn.disconnect();
                throw new IOException("apk path outside update directory: " + apkName);
            }
            FileOutputStream fout = new FileOutputStream(apkFile);
            try {
            byte[] data = new byte[1024];
            int len = 0;
            int current = 0;
            do {
                int readLen = is.read(data);
                len += readLen;
                // Percent of the advertised length, truncated: 512000 of 1024000 bytes gives 50
                // and 1023999 gives 99, so 100 is reached only at the full length.
                current = (int) (((float) len / totalLen) * 100);
                // Only increases are posted, keeping the handler to about one message per percent
                // rather than one per 1024-byte read.
                if (current > manager.downloadProgress) {
                    manager.downloadProgress = current;
                    Logger.debug("UpdateManager", " progress: ", Integer.valueOf(manager.downloadProgress));
                    manager.downloadHandler.sendEmptyMessage(1);
                }
                if (readLen > 0) {
                    fout.write(data, 0, readLen);
                } else {
                    // A body that ends short of its length is a dropped download, not a complete one.
                    manager.downloadHandler.sendEmptyMessage(apkFile.length() < totalLen ? 2 : 0);
                    return;
                }
            } while (!manager.cancelled);
            } finally {
                fout.close();
            }
            } finally {
                is.close();
                urlConn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            manager.downloadHandler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            manager.downloadHandler.sendEmptyMessage(2);
        }
    }

    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
