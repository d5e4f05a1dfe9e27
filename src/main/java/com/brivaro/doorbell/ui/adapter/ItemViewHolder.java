/*
 * Caches the name text and delete icon of one login user row so ItemActionAdapter can reuse them
 * when the row is recycled.
 */
package com.brivaro.doorbell.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    final ItemActionAdapter adapter;

    public ItemViewHolder(ItemActionAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;
	ImageView deleteIcon;
}
