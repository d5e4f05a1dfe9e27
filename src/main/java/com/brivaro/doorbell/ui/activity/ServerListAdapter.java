/*
 * Backs SwitchServerActivity's server list with a string array and marks one row as selected.
 * getView inflates a row only when no recycled view is given, stores its views in a
 * ServerItemHolder tag, and reuses that holder later. Every row then gets its text and either the
 * selected or the default icon, depending on selectedIndex.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivaro.doorbell.R;

class ServerListAdapter extends BaseAdapter {

    /**
     * This is the row drawn with the selected icon. A value outside 0 to count-1 gives every row
     * the default icon.
     */
    private int selectedIndex;

    public ServerListAdapter(SwitchServerActivity activity, String[] items, int selectedIndex) {
        super();
        this.activity = activity;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * notifyDataSetChanged redraws the visible rows, so the previously selected row goes back to
     * the default icon.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getCount() {
        // items must not be null, or the list's size query throws NullPointerException.
        return this.items.length;
    }

    public Object getItem(int i) {
        return items[i];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemHolder holder;
        if (convertView == null) {
            holder = new ServerItemHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_switch_server_listivew_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_switchserver);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_switchserver);

            convertView.setTag(holder);
        } else {
            holder = (ServerItemHolder) convertView.getTag();
        }

        holder.title.setText(this.items[position]);

        // Both branches set the icon. A recycled row may still show its previous position's icon,
        // so setting it only for the selected row would leave stale marks.
        if (this.selectedIndex == position)
            holder.icon.setImageResource(R.drawable.service_select_success);
        else {
            holder.icon.setImageResource(R.drawable.service_select_default);
        }

        return convertView;
    }

    private String[] items;
    final SwitchServerActivity activity;
}
