/*
 * Cache location on the app files path from StoragePaths; constructing it creates that directory.
 */
package com.brivaro.doorbell.ui.imageloader;

import android.content.Context;

public class FileCacheDirectory extends CacheDirectory {

    public FileCacheDirectory(Context context) {
        super(context);
    }

    @Override
    public String getDirectory() {
        return StoragePaths.getAppFilesPath();
    }
}
