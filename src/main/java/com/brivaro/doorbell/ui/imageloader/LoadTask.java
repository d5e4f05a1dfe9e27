/*
 * Runnable that calls the loader's storeBitmap on a pool thread with the two strings it was built
 * with.
 */
package com.brivaro.doorbell.ui.imageloader;

class LoadTask implements Runnable {

    private String filePath;
    private String url;
    final ImageLoader loader;

    /**
     * The second parameter goes into url and the third into filePath, and run passes filePath
     * first.
     */
    LoadTask(final ImageLoader ml, final String uid, final String url) {
        loader = ml;
        this.url = uid;
        filePath = url;
    }

    @Override
    public void run() {
        loader.storeBitmap(filePath, url);
    }
}
