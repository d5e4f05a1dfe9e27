/*
 * Runnable that runs the log manager's history trim on whichever thread starts it.
 */
package com.brivaro.doorbell.tools.log;

class LogCheckTask implements Runnable {
    final LogManager manager;
LogCheckTask(LogManager manager) {
        this.manager = manager;
        }

    @Override
    public void run() {
        manager.trimLogFiles();
    }
}
