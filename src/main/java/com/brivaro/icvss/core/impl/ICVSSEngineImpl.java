/*
 * Single-threaded event loop for the core. Message readers call onMessage and other code calls
 * postTask, and both only enqueue EngineEvents on a bounded queue. The engine thread alone takes
 * them, runs tasks, and dispatches messages by method name to the registered MessageHandler or the
 * fallback. Delayed work goes through a java.util.Timer, whose DelayedTask re-posts the task onto
 * the queue when it is due. shutdown cancels the timer and enqueues QUIT, after which run returns.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.nio.base.Session;

import org.json.JSONObject;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ICVSSEngineImpl extends Thread {

    /**
     * Maps one method string to one handler, and a later registration for the same name replaces
     * the earlier one.
     */
    private HashMap handlers = new HashMap();
    private HashMap listeners = new HashMap();
    /**
     * Capacity is 1000. Every producer uses offer, which never blocks, so when the queue is full
     * the new event is logged and dropped.
     */
    private BlockingQueue eventQueue = new LinkedBlockingQueue(1000);
    private Timer timer = new Timer();
    private MessageHandler fallbackHandler;
    /**
     * Written only by the engine thread as it moves between waiting and handling.
     */
    private EngineState state = EngineState.IDLE;
    private EngineEvent currentEvent = null;

    /**
     * Any exception from a handler is caught and printed, so one bad message cannot end the loop.
     */
    private void dispatchEvent(EngineEvent ev) {
        try {
            EngineMessage msg = (EngineMessage) ev.payload;
            MessageHandler handler = (MessageHandler) handlers.get(msg.method);
            if (handler != null) {
                handler.handle(msg);
            } else if (fallbackHandler != null) {
                fallbackHandler.handle(msg);
            } else {
                Logger.warn("engine", "unknown method: ", msg.method);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delay is in milliseconds. The returned TimerTask can be cancelled before it fires, but once
     * fired the task is already queued and cancelling no longer stops it. After shutdown the timer
     * is cancelled, and Timer.schedule then throws IllegalStateException.
     */
    public TimerTask scheduleTask(EngineTask task, int delay) {
        DelayedTask delayed = new DelayedTask(this, task);
        timer.schedule(delayed, delay);
        return delayed;
    }

    public void shutdown() {
        timer.cancel();

        EngineEvent ev = new EngineEvent(this);
        ev.type = EventType.QUIT;
        if (! eventQueue.offer(ev))
            Logger.error("engine", "schedule task failed, engine's queue is full, task name: ");
    }

    public void setFallbackHandler(MessageHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    public void postTask(EngineTask task) {
        EngineEvent ev = new EngineEvent(this);
        ev.type = EventType.TASK;
        ev.payload = task;
        if (! eventQueue.offer(ev))
            Logger.error("engine", "schedule task failed, engine's queue is full, task name: ", task.getName());
    }

    /**
     * Parses msg as JSON and drops it if parsing fails or there is no method field, logging a
     * missing method and printing a parse failure. For example, {"method":"ping"} is queued as a
     * MSG event with method ping.
     */
    public void onMessage(Session channel, SocketAddress remoteAddr, String msg) {
        EngineEvent ev = new EngineEvent(this);
        EngineMessage em = new EngineMessage();
        try {
            em.body = new JSONObject(msg);
            em.method = em.body.optString("method", null);
            if (em.method == null) {
                Logger.warn("engine", "warning, not found method segment");
                return;
            }
            em.remoteAddress = remoteAddr;
            em.channel = channel;
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ev.type = EventType.MSG;
        ev.payload = em;
        if (! eventQueue.offer(ev)) {
            Logger.error("engine", "dispatchMessage failed, engine's queue is full, method: ", em.method);
        }
    }

    public void registerHandler(String method, MessageHandler handler) {
        handlers.put(method, handler);
    }

    @Override
    public void run() {
        boolean stop = false;

        // Loops until QUIT is taken or the wait is interrupted, handling events strictly in queue
        // order.
        while ((! stop)) {
            EngineEvent ev;
            try {
                state = EngineState.WAITING;
                ev = (EngineEvent)eventQueue.take();
                currentEvent = ev;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            switch (ev.type) {
                case TASK:
                    state = EngineState.HANDLING_TASK;
                    // A RuntimeException from a task is printed and the loop carries on.
                    try {
                        ((EngineTask)ev.payload).run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    break;
                case QUIT:
                    state = EngineState.QUITING;
                    stop = true;
                    break;
                case MSG:
                    state = EngineState.HANDLING_MSG;
                    dispatchEvent(ev);
                    break;
                // BIN and UNKNOWN events land here and are only logged.
                default:
                    Logger.warn("engine", "[ICVSSEngineImpl] warning, unknown event: ", ev.type);
            }
            currentEvent = null;
        }
        state = EngineState.STOPPED;
        Logger.info("engine", "engine run is exit, stop: ", stop, "\t is: ", isInterrupted());
    }
}
