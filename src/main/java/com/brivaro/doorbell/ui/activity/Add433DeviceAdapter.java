/*
 * Feeds a ListView from the owning activity's devices list, one row per 433 alarm device, showing
 * its nickname, an on/off icon chosen from getEnableMd and an expandable panel. The adapter keeps
 * no list of its own: every call reads activity.devices, activity.selectedPositions, screenWidth
 * and screenDensity. The activity must therefore keep these in step and call notifyDataSetChanged
 * after changing them. Taps on the icon, the first row and the second row go to listener objects
 * that carry the row position back through this adapter.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;
import com.brivaro.icvss.util.Logger;

public class Add433DeviceAdapter extends BaseAdapter {
    final Add433DeviceActivity activity;
    private Context context;
    /**
     * Holds the enable flag of the row bound most recently; each getView call overwrites it.
     */
    int state;

    public Add433DeviceAdapter(Add433DeviceActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (this.activity.devices.isEmpty())
            return 0;
        return this.activity.devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the empty case is guarded; in that case the method returns null.
        if (this.activity.devices.isEmpty())
            return null;
        return this.activity.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        AlarmDeviceFor433 device = this.activity.devices.get(position);
        Logger.logValues("Add433DeviceActivity", "getView: ", device.toString());
        String nickName;
        if (convertView == null) {
            holder = new DeviceViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_lv_433_sensor, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.firstRowLayout = ((LinearLayout) convertView.findViewById(R.id.layout_first));
            holder.secondRowLayout = ((LinearLayout) convertView.findViewById(R.id.layout_second));
            holder.icon = ((ImageView) convertView.findViewById(R.id.iv_device_status));
            convertView.setTag(holder);
        }
        holder = (DeviceViewHolder) convertView.getTag();
        nickName = device.getNickName();

        holder.titleText.setText(nickName);
        state = device.getEnableMd();
        // An enable flag of 1 shows the first switch background; any other value, 0 included,
        // shows the second.
        if (state == 1)
            holder.icon.setBackgroundResource(R.drawable.device_switch_bg1);
        else {
            holder.icon.setBackgroundResource(R.drawable.device_switch_bg2);
        }
        // New listeners are made on every bind, so a recycled view reports its current position
        // rather than the one it was first created for.
        holder.icon.setOnClickListener(new DeviceItemClickListener(this, position));

        holder.firstRowLayout.setOnClickListener(new ItemClickListener(this, position));
        holder.secondRowLayout.setOnClickListener(new ItemDeleteClickListener(this, position));

        LinearLayout expandLayout = (LinearLayout) convertView.findViewById(R.id.iv_expand_view);
        // The width is the screen width minus 10 dp; for example 1080 px at density 3.0 gives 1080
        // - 30 = 1050 px. The panel is measured at exactly that width (1073741824 is
        // MeasureSpec.EXACTLY) with an unspecified height, so its natural height is known.
        int width = (int) (this.activity.screenWidth - 10.0F * this.activity.screenDensity);
        expandLayout.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), 0);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandLayout.getLayoutParams();

        // Selected rows show the expanded panel; others hide it under a negative bottom margin
        nickName = String.valueOf(position);
        // selectedPositions holds positions as strings, so the int is converted first; nickName is
        // reused to hold that string.
        if (this.activity.selectedPositions.contains(nickName)) {
            layoutParams.bottomMargin = 0;
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            // A hidden panel's bottom margin is minus its measured height, for example -120 for a
            // 120 px panel; a selected row resets it to 0.
            layoutParams.bottomMargin = (-expandLayout.getMeasuredHeight());
            expandLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
