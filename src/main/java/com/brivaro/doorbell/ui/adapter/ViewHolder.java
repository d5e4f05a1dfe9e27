/*
 * Caches the row, title, check mark, play arrow and extra-text views of one DevAlarmSettingAdapter
 * row so a recycled row skips the lookups in getView.
 */
package com.brivaro.doorbell.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    final DevAlarmSettingAdapter adapter;
    public ViewHolder(DevAlarmSettingAdapter adapter) {
        this.adapter = adapter;
    }
    public LinearLayout row;
    public TextView title;
    public ImageView check;
    public ImageView arrowIcon;
    public LinearLayout extraRow;
    public TextView extraText;
}
