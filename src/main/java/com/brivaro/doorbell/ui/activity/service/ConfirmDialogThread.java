/*
 * Builds a confirmation dialog on its own thread and hands it on for display. run() reads the
 * context from the ServerMessageResponse host and fills the device bid into the message template.
 * It then sets the title and an OK button that dismisses the dialog. Finally it passes the builder
 * to a new DialogShowThread and starts it.
 */
package com.brivaro.doorbell.ui.activity.service;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.AlertDialogBuilder;

/**
 * 显示提示弹窗的线程
 */
class ConfirmDialogThread extends Thread {
    final ServerMessageResponse host;

    @Override
    public void run() {
        String content = host.context.getString(R.string.msg_bond_success_with_device_bid);
        // replaceFirst swaps only the first '%' for the bid; with a template such as "bound %" and
        // bid 123, the message becomes "bound 123".
        content = content.replaceFirst("%", String.valueOf(this.value));
        AlertDialogBuilder adb = new AlertDialogBuilder(host.context);
        adb.setMessage(content);
        // 设置标题
        adb.setTitle(R.string.tips);
        adb.setPositiveButton(R.string.ok, new ConfirmDialogDismissListener(this));
        new DialogShowThread(this, adb).start();
    }

    private String value;
    private int count;

    public ConfirmDialogThread(ServerMessageResponse serverMessageResponse, String bid, int count) {
        super();
        host = serverMessageResponse;
        this.value = bid;
        this.count = count;
    }
}
