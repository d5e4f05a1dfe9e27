/*
 * Callbacks an uploader reports through: progress, a final result code with its body text, and an
 * error code.
 */
package com.brivaro.doorbell.tools.upload;

public interface UploadListener {
    void onProgress(int progress);

    void onResult(int code, String result);

    void onError(int error);
}
