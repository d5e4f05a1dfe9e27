/*
 * Caches the child views of one record row, found once when RecordAdapter inflates it and reused
 * when the row is recycled. checkBox is public, while the other views are package-private for the
 * adapter.
 */
package com.brivaro.doorbell.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RecordViewHolder {
    final RecordAdapter adapter;
    public RecordViewHolder(RecordAdapter adapter) {
        this.adapter = adapter;
    }
    View divider;
    public CheckBox checkBox;
    RelativeLayout header;
    TextView dateText;
    TextView timeText;
    TextView contentText;
    ImageView icon;
    TextView titleText;
}
