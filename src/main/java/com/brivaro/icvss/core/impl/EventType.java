/*
 * Kind of queued engine event. run acts on TASK, QUIT and MSG, and only logs the rest.
 */
package com.brivaro.icvss.core.impl;

enum EventType {
    UNKNOWN,
    MSG,
    BIN,
    QUIT,
    TASK,
}
