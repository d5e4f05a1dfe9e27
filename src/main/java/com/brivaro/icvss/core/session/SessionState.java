/*
 * Session lifecycle, where isStopped treats both STOPPED and CLOSED as stopped.
 */
package com.brivaro.icvss.core.session;

public enum SessionState {
    PREPARE,
    TRYING,
    TRYOK,
    OK,
    RUNNING,
    STOPPED,
    CLOSED,
}
