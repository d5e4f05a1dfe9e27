/*
 * Writes a log line when the system's date-changed broadcast arrives and ignores any other action.
 * The tag is fixed in the constructor and used only for that log line.
 */
package com.brivaro.doorbell.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.icvss.util.Logger;

public class DateChangeBroadcast extends BroadcastReceiver {

    private final String tag;

    public DateChangeBroadcast() {
        tag = "DateChangeBroadcast";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction().toString();

        if (action.equals(Intent.ACTION_DATE_CHANGED)) {
            Logger.info(tag, " 日期变化广播 ");
        }
    }
}
