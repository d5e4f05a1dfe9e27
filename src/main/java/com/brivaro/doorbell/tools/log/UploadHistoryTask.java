/*
 * Background job that reads the log history lines and passes them to the upload manager; if the
 * history file is missing, it only logs an error.
 */
package com.brivaro.doorbell.tools.log;

import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.util.ArrayList;

class UploadHistoryTask implements Runnable {

    final UploadLogManager owner;

    UploadHistoryTask(UploadLogManager owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        File file = new File(LogManager.logFilePath);

        if (!file.exists()) {

            Logger.error("UploadLog", "history log is not exists.");

        } else {

            ArrayList<String> logs = FileUtils.readLines(LogManager.logFilePath);

            owner.uploadLogs(logs);
        }
    }
}
