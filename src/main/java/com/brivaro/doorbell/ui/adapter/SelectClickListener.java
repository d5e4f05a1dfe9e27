/*
 * Turns a tap on a user name into a Handler message. The row position from the view's tag goes
 * into the bundle under "sel_id", what is set to 1, and the message goes to ItemActionAdapter's
 * handler.
 */
package com.brivaro.doorbell.ui.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final ItemActionAdapter adapter;
    SelectClickListener(ItemActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The tag is the position set in ItemActionAdapter.getView, and a view without a tag would
        // throw NullPointerException here.
        int id = Integer.parseInt(view.getTag().toString());
        bundle.putInt("sel_id", id);
        msg.setData(bundle);
        msg.what = 1;
        adapter.handler.sendMessage(msg);
    }
}
