package com.brivaro.doorbell.ui.widget.imageloader;

/** Which queued load runs next: the oldest (FIFO) or the newest (LIFO). */
public enum ExecutionOrder {
	FIFO, LIFO
}
