/*
 * Keeps rolling log files in a log folder on external storage, or in the data directory when no
 * card is mounted. It also keeps a history file that lists the full path of each created log file,
 * one per line. Construction resolves the paths, creates the zip subfolder, creates the first log
 * file and starts a trim on a background thread. startDumper then streams logcat into that file
 * through a LogDumper, which calls createLogFile and the trim task again on each rollover.
 */
package com.brivaro.doorbell.tools.log;

import android.content.Context;
import android.os.Environment;

import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class LogManager {
    private final Context context;

    private static LogManager instance = null;

    String logDir;

    Runnable checkTask;

    private String fileName;

    private LogDumper dumper;

    private int pid;

    public static String logFilePath = "/brivaro/r20/log_history.txt";


    /**
     * Lazily creates one shared manager with double-checked locking; later calls ignore their
     * context argument.
     */
    public static LogManager getInstance(Context context) {

        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(context);
                }
            }
        }

        return instance;
    }

    public LogManager(Context context) {

        // Must be set before init runs, because init starts this task on a thread.
        checkTask = new LogCheckTask(this);

        this.context = context;

        init();

        this.pid = android.os.Process.myPid();
    }

    /**
     * Writes one line plus a newline to the history file, creating the file if it is missing. With
     * append false the file is truncated first, and empty content then leaves it empty.
     */
    private void writeLine(String fileContent, boolean append) {

        File filename = new File(logFilePath);

        if (!filename.exists()) {

            try {
                filename.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filename, append);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            if (!StringUtils.isEmpty(fileContent)) {

                fos.write(fileContent.getBytes());

                fos.write("\n".getBytes());

            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {

            if (fos != null) {

                try {

                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static boolean isSdCardMounted() {
        boolean state = false;
        if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            state = true;
        }
        return state;
    }

    public static String getStorageRoot() {
        String storageRoot;

        if (isSdCardMounted()) {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            storageRoot = Environment.getDataDirectory().getAbsolutePath();
        }

        return storageRoot;
    }

    private void init() {

        logDir = getStorageRoot();

        String zipfile = logDir + "/brivaro/r20/log/zipFile/";

        File zippath = new File(zipfile);

        if (!zippath.exists()) {

            zippath.mkdirs();
        }

        // The static history path gets the storage root prefixed here, so reading it before the
        // first manager is built gives only the relative form.
        logFilePath = logDir + logFilePath;

        logDir = logDir + "/brivaro/r20/log/";

        fileName = createLogFile();

        new Thread(checkTask).start();
    }

    final String createLogFile() {

        // Names are the current time in milliseconds plus .txt, so they sort by creation. Two
        // calls in the same millisecond return the same file.
        String filename = StringUtil.join(Long.toString(System.currentTimeMillis()), ".txt");

        File file = new File(logDir, filename);

        if (!file.exists()) {

            try {
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // logDir ends with a slash, so this records the full path that trimLogFiles later matches
        // against folder entries.
        writeLine(logDir + filename, true);

        return filename;
    }

    final void trimLogFiles() {

        ArrayList<String> logs = FileUtils.readLines(logFilePath);

        int index = logs.size();

        if (index > 4) {

            File logPath = new File(logDir);

            if (logPath.exists() && logPath.isDirectory()) {

                String[] lists = logPath.list();

                for (int i = 0; i < lists.length; i++) {

                    String fname = lists[i];

                    Logger.verbose("log", "checkLogFile fname----------->", fname);

                    boolean isFound = false;

                    for (int j = index - 1; j >= index - 4; j--) {

                        String log = logs.get(j);

                        // This is a substring test against the full recorded path. A file in the
                        // folder survives if its name appears in one of the last four lines; every
                        // other file is deleted.
                        if (log.contains(fname)) {
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {

                        File file = new File(logDir, fname);

                        if (file.exists()) {

                            file.delete();
                        }
                    }
                }

                StringBuilder sb = new StringBuilder(8);

                for (int i = index - 4; i < index; i++) {

                    sb.append(logs.get(i));

                    if (i != index - 1) {
                        sb.append("\n");
                    }
                }

                String fileContent = sb.toString();

                // The history is rewritten to just those four lines, joined by newlines, and
                // writeLine adds the final newline.
                writeLine(fileContent, false);

            }
        }
    }

    public void startDumper() {
        // At most one dumper runs through this manager. stopDumper clears the field at once, so a
        // new dumper can start while the old one finishes its last read.
        if (dumper == null) {
            dumper = new LogDumper(this, pid, fileName);
            new Thread(dumper).start();
        }
    }


    public void stopDumper() {
        if (dumper != null) {
            dumper.stop();
            dumper = null;
        }
    }
}
