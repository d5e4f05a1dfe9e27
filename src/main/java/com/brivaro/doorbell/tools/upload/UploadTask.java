/*
 * Runnable that holds one upload's file, url, name and extra parameters, and performs that upload
 * through Uploader.uploadFile on whichever thread runs it.
 */
package com.brivaro.doorbell.tools.upload;

import java.io.File;

class UploadTask implements Runnable {
    final Uploader uploader;
    final File file;
    final String url;
    final String fileName;
    final String[] params;

    UploadTask(Uploader uploader, File file, String url, String fileName, String[] params) {
        this.uploader = uploader;
        this.file = file;
        this.url = url;
        this.fileName = fileName;
        this.params = params;
    }

    @Override
    public void run() {
        uploader.uploadFile(file, url, fileName, params);
    }
}
