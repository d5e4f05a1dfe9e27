package com.brivaro.icvss.nio.base;

/**
 * Stops a worker thread by setting a flag, interrupting the thread and waiting for it to end.
 */
public class ThreadWorker {
	private boolean stopped;
	private Thread thread;

	public void stop() {
		if (thread != null) {
			stopped = true;
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
