/*
 * Downloads images in the background. displayImage hands its two strings to a LoadTask on a
 * five-thread pool, and the task calls storeBitmap, which streams the first string over HTTPS into
 * the file named by the second. Building a loader also creates the disk cache directory. Failures
 * are only logged, so callers get neither a result nor an error.
 */
package com.brivaro.doorbell.ui.imageloader;

import android.content.Context;
import android.util.Log;

import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.icvss.util.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private CacheDirectory diskCache;
    private MemoryCache memoryCache = new MemoryCache();
    private Context context;
    private Map viewMap = Collections.synchronizedMap(new WeakHashMap());
    private ExecutorService executor;

    public ImageLoader(Context context) {
        this.context = context;
        diskCache = new FileCacheDirectory(context);
        Log.e("ImageLoader", diskCache.getDirectory());

        // At most five downloads run at once; the rest wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    // Downloads the first argument and writes it to the file named by the second
    final void storeBitmap(String path, String url) {
        try {
            FileUtils.writeFile(url, HttpsUtils.openHttpsStream(path));
        } catch (Exception e1) {
            Logger.error("ImageLoader", "Error, getBitmap1 Exception...");
        }
    }

    /**
     * Returns at once. LoadTask takes the two strings in the reverse order and run reverses them
     * again, so uid is downloaded and purl is the target file.
     */
    public void displayImage(String uid, String purl) {
        executor.submit(new LoadTask(this, purl, uid));
    }

}
