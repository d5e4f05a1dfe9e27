/*
 * Turns a tap on a row's delete icon into a Handler message. The row position, read back from the
 * view's tag, goes into the bundle under "del_id", what is set to 2, and the message is sent to
 * the handler held by ItemActionAdapter.
 */
package com.brivaro.doorbell.ui.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ItemActionAdapter adapter;
    DeleteClickListener(ItemActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The tag is the Integer position set in ItemActionAdapter.getView, and toString followed
        // by parseInt turns it back into an int.
        int id = Integer.parseInt(view.getTag().toString());
        bundle.putInt("del_id", id);
        msg.setData(bundle);
        msg.what = 2;
        adapter.handler.sendMessage(msg);
    }
}
