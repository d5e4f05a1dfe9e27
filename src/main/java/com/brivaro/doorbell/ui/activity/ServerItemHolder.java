/*
 * View holder that caches a server row's title and icon views, so recycled rows skip repeated
 * findViewById calls.
 */
package com.brivaro.doorbell.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ServerItemHolder {
    ServerItemHolder(ServerListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    ImageView icon;
    final ServerListAdapter adapter;
}
