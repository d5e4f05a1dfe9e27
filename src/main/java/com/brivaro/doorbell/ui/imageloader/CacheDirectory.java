/*
 * Base for a cache location: the constructor gets the path from the subclass's getDirectory, keeps
 * it and tries to create that directory, logging the path and the result.
 */
package com.brivaro.doorbell.ui.imageloader;

import android.content.Context;
import android.util.Log;

import com.brivaro.doorbell.tools.file.FileUtils;

public abstract class CacheDirectory {

    private String cacheDir;

    public CacheDirectory(Context context) {
        cacheDir = getDirectory();
        Log.e("", "FileHelper.createDirectory:" + cacheDir + ", ret = " + FileUtils.createDirectory(cacheDir));
    }

    /**
     * Called from the base constructor before subclass fields are set, so implementations must not
     * depend on their own instance state.
     */
    public abstract String getDirectory();
}
