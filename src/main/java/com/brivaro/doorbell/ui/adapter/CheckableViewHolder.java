/*
 * Holds the title and checkbox found in one inflated CheckableListAdapter row so a recycled row
 * can reuse them.
 */
package com.brivaro.doorbell.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableViewHolder {
    final CheckableListAdapter adapter;
    public CheckableViewHolder(CheckableListAdapter adapter) {
        this.adapter = adapter;
    }
    public TextView title;
	public CheckBox checkBox;
}
