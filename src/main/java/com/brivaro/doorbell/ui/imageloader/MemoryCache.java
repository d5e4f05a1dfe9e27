/*
 * Sets up an access-ordered synchronized map and a byte budget of one tenth of the maximum heap,
 * which it logs in megabytes.
 */
package com.brivaro.doorbell.ui.imageloader;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    /**
     * The third argument, true, makes iteration run from the least to the most recently accessed
     * entry.
     */
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));
    private long currentSize = 0;
    private long maxSize = 1000000;

    public MemoryCache() {
        // Replaces the 1,000,000 default; e.g. a 268,435,456-byte heap gives 26,843,545, logged as
        // about 25.6MB.
        setMaxSize(Runtime.getRuntime().maxMemory() / 10);
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        Log.i("MemoryCache", "MemoryCache will use up to " + ((double) this.maxSize / 1024.0) / 1024.0 + "MB");
    }

}
