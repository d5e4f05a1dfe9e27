/*
 * Shows timestamped records as rows with a checkbox, date, time, icon, title and content, reading
 * one of two lists chosen by type. A row shows its date header only when its day differs from the
 * previous row's day, so rows from the same day must sit next to each other. The caller sets a
 * list and optionally the checkable flag, then calls refresh. setAllChecked sets the selection on
 * every item of the active list and redraws. getCount, getItem and getView read only the list that
 * matches the type.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.common2.DisplayStrings;
import com.brivaro.doorbell.model.LockAlarmItem;
import com.brivaro.doorbell.model.LockMessageItem;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.widget.TextSpanUtil;

import java.util.ArrayList;

/**
 * Type 1 lists the lock message records, type 2 the lock alarms.
 */
public class RecordAdapter extends BaseAdapter {
	private Context context;
	private String title;
	/**
	 * Holds LockMessageItem elements and is read only when type is 1.
	 */
	private ArrayList recordList;
	/**
	 * Holds LockAlarmItem elements and is read only when type is 2.
	 */
	private ArrayList messageList;
	/**
	 * Any type other than 1 or 2 makes getCount return 0, so no rows are drawn.
	 */
	private int type;
	/**
	 * When true, every row shows its checkbox. When false, the checkbox is GONE and takes no
	 * space.
	 */
	private boolean checkable;

	public RecordAdapter(Context context, String title, int type) {
		this.context = context;
		this.title = title;
		this.type = type;
	}

	/**
	 * The setters only store references, so refresh must be called after them for the list to
	 * redraw.
	 */
	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void setRecordList(ArrayList recordList) {
		this.recordList = recordList;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setMessageList(ArrayList messageList) {
		this.messageList = messageList;
	}

	/**
	 * The list matching the type must already be set, and the other list is left untouched.
	 */
	public void setAllChecked(boolean isChecked) {
		switch (this.type) {
		case 1:
			if (!this.recordList.isEmpty()) {
				for (int i = 0; i < recordList.size(); i++) {
					((LockMessageItem) recordList.get(i)).setSelected(isChecked);
				}
			}
			break;
		case 2:
			if (!this.messageList.isEmpty()) {
				for (int i = 0; i < messageList.size(); i++) {
					((LockAlarmItem) messageList.get(i)).setChecked(isChecked);
				}
			}
			break;
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Stays 0 for an empty list or an unknown type.
		int ret = 0;
		switch (this.type) {
		case 1:
			if (!this.recordList.isEmpty()) {
				ret = this.recordList.size();
			}
			break;
		case 2:
			if (!this.messageList.isEmpty()) {
				ret = this.messageList.size();
			}
			break;
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		Object ret = null;
		switch (this.type) {
		case 1:
			if (!this.recordList.isEmpty()) {
				ret = this.recordList.get(position);
			}
			break;
		case 2:
			if (!this.messageList.isEmpty()) {
				ret = this.messageList.get(position);
			}
			break;
		}

		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if (null == convertView) {
			holder = new RecordViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_record_list, null);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.header = (RelativeLayout) convertView
					.findViewById(R.id.header);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_status);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		// For an unknown type getItem returns null, and the row is returned without any data
		// bound.
		if (null == getItem(position)) {
			return convertView;
		}
		if (checkable) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		String timeStamp = null;
		SpannableString content = null;
		int iconId = 0;
		boolean isChecked = false;

		switch (this.type) {
		case 1:
			if (!this.recordList.isEmpty()) {
				LockMessageItem lmi = (LockMessageItem) this.recordList
						.get(position);
				isChecked = lmi.isSelected();
				timeStamp = lmi.getTime();

				String dispTitle = this.title;
				// The count is passed into the notification text and is also the value highlighted
				// inside it.
				int contentNum = lmi.getCount();

				String contentStr = DisplayStrings.buildNotificationText(context, 
						dispTitle, lmi.getTimezone(), contentNum, lmi.getBuilding());
				// the number is highlighted, padded to two digits
				String color2 = contentNum < 10 ? StringUtil
						.concat("0", String.valueOf(contentNum)) : String
						.valueOf(contentNum);

				// For example, a count of 7 colors "07" red within the text, and a count of 12
				// colors "12".
				int color = Color.RED;
				content = TextSpanUtil.colorizeMatches(color, contentStr, color2);

				iconId = R.drawable.ic_list_all;
			}
			break;
		case 2:
			if (!this.messageList.isEmpty()) {
				LockAlarmItem lai = (LockAlarmItem) this.messageList
						.get(position);
				isChecked = lai.isChecked();
				timeStamp = lai.getTime();

				int code = lai.getCode();
				// Code 5 gets a fixed button string and a different text color instead of the
				// template text. The icon is the same in both branches.
				if (code != 5) {
					content = SpannableString.valueOf(DisplayStrings.getTemplateText(context, code));
					iconId = R.drawable.ic_list_alarm;
					// The text color is set on every bind because the view may be reused from a
					// row of the other branch.
					holder.contentText.setTextColor(context.getResources()
							.getColor(R.color.color_btn_default_text));
				} else {
					content = SpannableString.valueOf(context.getString(R.string.btn_hotget));
					iconId = R.drawable.ic_list_alarm;
					holder.contentText.setTextColor(context.getResources()
							.getColor(R.color.color_list_item_name));
				}
			}
			break;
		}

		holder.checkBox.setChecked(isChecked);

		// The pattern puts the day first, then a space, then the month. A day of 05 in month 3
		// gives "05 3月", so pos is 3 and len is 5.
		String dateStr = DateUtil.formatTimestamp(timeStamp,
				"dd M月");
		// pos is just past the first space, so the span from pos to len shrinks and greys only the
		// month part.
		int pos = dateStr.indexOf(" ") + 1;
		int len = dateStr.length();
		SpannableString date = TextSpanUtil.halfSizeSpan(dateStr, pos, len);
		date = TextSpanUtil.setForegroundColor(Color.parseColor("#656565"),
				date, pos, len);

		String timeStr = DateUtil.formatTimestamp(timeStamp, "HH:mm");

		// These yyyyMMdd strings are equal exactly when two timestamps fall on the same calendar
		// day, which is how rows are grouped under one header.
		String curDate = DateUtil.formatTimestamp(timeStamp,
				"yyyyMMdd");
		String preDate = null;

		// The divider's own layout params are edited, and both rules are set again on every bind,
		// so a reused row gets the alignment for its current header state.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.divider
				.getLayoutParams();

		// the date header is only shown on the first row of each day
		if (position == 0) {
			holder.header.setVisibility(View.VISIBLE);
			holder.dateText.setText(date);
			// With the header shown, the divider runs from the header's top down to the line. With
			// the header hidden, it spans only the line.
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.header);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line);
		} else {
			switch (this.type) {
			case 1:
				// Position is above 0 here, so the previous item from the same list always exists.
				preDate = ((LockMessageItem) this.recordList.get(position - 1))
						.getTime();
				break;
			case 2:
				preDate = ((LockAlarmItem) this.messageList.get(position - 1))
						.getTime();
				break;
			}

			String preDateStr = DateUtil.formatTimestamp(preDate,
					"yyyyMMdd");
			if (curDate.equals(preDateStr)) {
				holder.header.setVisibility(View.GONE);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.line);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line);
			} else {
				holder.header.setVisibility(View.VISIBLE);
				holder.dateText.setText(date);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.header);
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line);
			}
		}
		holder.divider.setLayoutParams(layoutParams);

		holder.timeText.setText(timeStr);
		holder.contentText.setText(content);
		holder.icon.setBackgroundResource(iconId);
		// Every row shows the same title that was passed to the constructor.
		holder.titleText.setText(this.title);
		return convertView;
	}

}
