/*
 * Adapts a list of HashMap rows to checkbox rows. Each row shows the map's "text" value as its
 * label and checks the box when the map's "flag" value is the string "true". Row views are
 * inflated once and reused through a CheckableViewHolder stored as the view's tag. setItems swaps
 * in a whole new list and asks the list view to redraw.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckableListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Elements are cast to HashMap in getView, so any other element type throws ClassCastException
	 * there.
	 */
	private ArrayList items;

	public CheckableListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Only the reference is replaced, so later changes to the passed list show after the next
	 * redraw.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an entry across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableViewHolder holder = null;

		// A null convertView means there is no recycled row yet. The holder caches both child
		// views so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_checkable_list, null);
			holder = new CheckableViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.check_text);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (CheckableViewHolder) convertView.getTag();
		}

		HashMap map = (HashMap) items.get(position);
		holder.title.setText((CharSequence) map.get("text"));
		// Only the exact string "true" checks the box, so "TRUE" or "1" leaves it unchecked. A
		// missing "flag" entry gives null, and calling equals on it throws NullPointerException.
		boolean isChecked = ((String) map.get("flag")).equals("true");
		holder.checkBox.setChecked(isChecked);

		return convertView;
	}

}
