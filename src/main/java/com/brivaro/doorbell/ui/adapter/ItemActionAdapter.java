/*
 * Lists LoginUserInfo entries by user name, each with a delete icon. Each bind tags the name and
 * the icon with the row position and attaches a SelectClickListener and a DeleteClickListener.
 * These post that position to the handler given at construction, as what 1 under "sel_id" or what
 * 2 under "del_id". The handler's owner acts on the position, so it must index the same list this
 * adapter shows.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;

import java.util.ArrayList;

public class ItemActionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	/**
	 * Package-private so the click listeners can post to it.
	 */
	Handler handler;

	public ItemActionAdapter(Context context, ArrayList items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;

		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_login_user_data, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.login_user_name);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.login_user_delete);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Tags are rewritten on every bind, because a recycled row would otherwise report the
		// position it was first built for.
		holder.nameText.setTag(position);
		holder.deleteIcon.setTag(position);
		holder.nameText
				.setText(((LoginUserInfo) items.get(position)).getUserName());
		holder.nameText.setOnClickListener(new SelectClickListener(this));
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this));

		return convertView;
	}

}
