/*
 * Caches one menu row's views; getView stores it as the row's tag so recycled rows skip
 * findViewById.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView title;
    public TextView info;
    
    final LeftMenuAdapter adapter;
    
	public ItemViewHolder(LeftMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
