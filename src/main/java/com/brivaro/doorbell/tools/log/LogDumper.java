/*
 * Streams filtered logcat output into a file in the manager's log folder and starts a new file
 * after about a megabyte. The constructor opens the first file. run clears the logcat buffer,
 * starts logcat and copies non-empty lines until stop clears the flag or the stream ends. On each
 * rollover it asks the manager for a new file, which the manager records, and then starts the
 * manager's trim task on a new thread. The process, reader and output are released in run's
 * finally block.
 */
package com.brivaro.doorbell.tools.log;

import com.brivaro.doorbell.tools.ShellExecutor;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.icvss.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogDumper implements Runnable {

    private String command = null;

    private boolean running;

    private FileOutputStream output = null;

    private Process process = null;

    private BufferedReader reader = null;

    final LogManager manager;

    public LogDumper(LogManager manager, int pid, String logFile) {

        this.manager = manager;

        running = true;

        Logger.debug("log", "LogDumper()");

        openOutput(logFile, true);

        // -v time prefixes each line with its timestamp, and -s silences every tag except the ones
        // listed after it.
        this.command = "logcat -v time -s brivaro_r20 icvss_jni AndroidRuntime ANRManager DEBUG libc System.err System.out";

    }

    private void openOutput(final String logFile, final boolean append) {

        try {
            // The stream is opened with append false, so an existing file is truncated; the append
            // argument only decides whether the separator below is written.
            this.output = new FileOutputStream(new File(manager.logDir, logFile), false);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (!append && this.output != null) {

            try {
                this.output.write("---------".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeProcess() {

        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
    }

    private void closeOutput() {

        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.output = null;
        }
    }

    /**
     * Only clears the flag. run sees it after the blocking readLine returns its next line, so the
     * dumper keeps running until logcat prints something more.
     */
    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        try {

            // Clearing the buffer first means the file starts with entries logged from now on,
            // rather than replaying older ones.
            ShellExecutor.execute("logcat -c",false);

            final Runtime rt = Runtime.getRuntime();

            this.process = rt.exec(this.command);

            this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()), 1024);

            int length = 0;

            StringBuilder memory = null;

            // This check comes after logcat is started, so on this early return the finally block
            // still destroys the process.
            if (this.output == null) {
                Logger.error("log", "Log FileOutputStream is null. write log failed");
                return;
            }

            while (running) {

                String thisLine = reader.readLine();

                if (thisLine == null) break;

                int len = thisLine.length();

                if (len != 0) {

                    if (this.output != null) {

                        // Lines buffered while output was null are written ahead of the current
                        // line once a stream is available again.
                        if (memory != null) {
                            length += memory.length();
                            this.output.write(memory.toString().getBytes());
                        }

                        this.output.write((thisLine + "\n").getBytes());

                        memory = null;

                        // The count uses string lengths without the added newline, so the
                        // 1,024,000 threshold is measured in characters, not exact bytes.
                        length += len;

                        // Start a new log file once about 1 MB has been written.
                        if (length > 1024000) {

                            Logger.debug("log", "log file out stream len > size_m. to check log file.");

                            String lineEnd = StringUtil.join(Long.toString(System.currentTimeMillis()),"\t","============================== Log end ==============================");

                            this.output.write(lineEnd.getBytes());

                            // Steps in order: write the end marker, close the file, clear logcat,
                            // create and record a new file through createLogFile, open it, reset
                            // the count, then trim the history in the background.
                            closeOutput();

                            ShellExecutor.execute("logcat -c",false);

                            String fileName = manager.createLogFile();

                            openOutput(fileName, false);

                            length = 0;

                            new Thread(manager.checkTask).start();
                        }

                    } else { // out put is null.
                        if (memory == null) {
                            memory = new StringBuilder();
                        }
                        memory.append(thisLine).append('\n');
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            closeProcess();
            closeOutput();
        }
    }
}
