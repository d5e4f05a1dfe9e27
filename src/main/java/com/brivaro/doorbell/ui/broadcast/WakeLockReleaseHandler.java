/*
 * Releases wake locks posted by JpushReceiver. Each message carries a PowerManager.WakeLock in
 * obj; handling it writes a log line through the receiver's context and then releases that lock.
 */
package com.brivaro.doorbell.ui.broadcast;

import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.brivaro.icvss.util.Logger;

class WakeLockReleaseHandler extends Handler {
    final JpushReceiver receiver;

    WakeLockReleaseHandler(JpushReceiver jpushReceiver) {
        super();
        receiver = jpushReceiver;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.debug(receiver.context, " 取消,WakeLock ");
        ((PowerManager.WakeLock) message.obj).release();
    }
}
