/*
 * Backs a settings list of string rows whose look depends on an int mode given at construction. In
 * mode 0 a row is checked when its label equals the selected value, and the row gets an extra call
 * label. In other modes a row is checked when the parallel values entry matches. Modes 2 and 6
 * show a play arrow on some rows, and each row's SoundClickListener calls playSound to play the
 * matching sound from the SoundPool. The items, values, sounds and pool must be set before the
 * list draws, since getView and getSelectableCount read them directly.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

public class DevAlarmSettingAdapter extends BaseAdapter {
    private final String TAG = "DevAlarmSettingAdapter";

    private Context context;
    private String[] items = null;
    private String[] values = null;
    private String selectedValue;
    private SoundPool soundPool;
    /**
     * Sound ids passed to SoundPool.play, indexed by row position. The array's length also sets
     * how many rows count as playable.
     */
    private Integer[] sounds;
    /**
     * Stream id of the last play call. A value of 0 means nothing has played yet, which is also
     * what play returns when it fails.
     */
    private int soundStreamId = 0;

    /**
     * Package-private so SoundClickListener can read the mode.
     */
    int mode;
    /**
     * Selected entry index set by the caller. Through isSpecialPosition it decides how many rows
     * are playable in mode 2.
     */
    private int selectedIndex;

    public DevAlarmSettingAdapter(Context context, String selectedValue, int mode) {
        this.context = context;
        this.selectedValue = selectedValue;
        this.mode = mode;
    }

    final void playSound(int position) {
        if (null != soundPool) {
            // autoPause pauses every active stream in the pool first, so a new tap never overlaps
            // an earlier sound.
            soundPool.autoPause();
            // Plays at full volume on both channels, with priority 0, no loop and normal rate.
            soundStreamId = soundPool.play(sounds[position], 1.0f, 1.0f, 0, 0, 1.0f);
            Logger.log(TAG, " mSoundPoolId: ", soundStreamId);
        }
    }

    public void stopSound() {
        // Only the most recent stream is stopped, because playSound already paused the earlier
        // ones.
        if (0 != soundStreamId) {
            soundPool.stop(soundStreamId);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    public void setSounds(Integer[] sounds) {
        this.sounds = sounds;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    /**
     * Returns true only for the fixed indexes 5, 6, 10, 11, 16, 17, 18, 21 and 22. Every other
     * value, including a negative one, gives false.
     */
    public boolean isSpecialPosition(int position) {
        boolean ret = false;
        switch (position) {
            case 5:
            case 6:
            case 10:
            case 11:
            case 16:
            case 17:
            case 18:
            case 21:
            case 22:
                ret = true;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Returns the number of playable rows: one fewer than the sound count, or two fewer for a
     * special index. With 8 sounds, index 5 gives 6 and index 3 gives 7.
     */
    public int getSelectableCount(int position) {
        int ret = sounds.length;
        if (isSpecialPosition(position)) {
            ret = ret - 2;
        } else {
            ret = ret - 1;
        }


        return ret;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_setting_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.check = (ImageView) convertView.findViewById(R.id.img_check);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.row = (LinearLayout) convertView.findViewById(R.id.rwo_item);
            holder.extraRow = (LinearLayout) convertView.findViewById(R.id.row_extra);
            holder.extraText = (TextView) convertView.findViewById(R.id.text_extra);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tmp = items[position];

        // The selected index, not this row's position, drives both the background test and the
        // arrow test below.
        int pos_select = getSelectedIndex();
        // the last playable row in mode 2 and the fourth row in mode 6 get the list item background
        if ((2 == mode && position == sounds.length - 1 && isSpecialPosition(pos_select)) ||
                (6 == mode && position == 3)) {
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.bg_list_item));
        } else {
            holder.row.setBackgroundColor(Color.WHITE);
        }

        if (0 == mode) {
            // selectedValue must be non-null here, because equals is called on it.
            if (selectedValue.equals(tmp)) {
                Logger.log("", " indexStr: ", selectedValue, " | valuesStr: ", tmp);
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }

            // A tab separates the row's label from the call string.
            tmp = tmp + "\t" + context.getString(R.string.lable_call);

            holder.title.setText(tmp);
        } else {
            // values must have at least as many entries as items, since it is read at the same
            // position.
            if (values[position].equals(selectedValue)) {
                holder.check.setVisibility(View.VISIBLE);
                // A checked row is forced back to white, overriding the background chosen above.
                holder.row.setBackgroundColor(Color.WHITE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
            holder.title.setText(tmp);
            // mode 4 shows an extra description for the first two rows
            if (4 == mode) {
                // The extra row is made visible for every position in mode 4, but only positions 0
                // and 1 get new text. Other positions keep the text already in the reused view.
                holder.extraRow.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.extraText.setText(context.getString(R.string.sign_2));
                } else if (position == 1) {
                    holder.extraText.setText(context.getString(R.string.flash_circle));
                }
            }
        }
        // This uses the same test as SoundClickListener, so the arrow shows exactly where a tap
        // plays a sound. For example, mode 2 with 8 sounds and selected index 3 shows arrows on
        // rows 0 to 6, and mode 6 shows them on rows 0 to 2.
        if ((2 == mode && position < getSelectableCount(pos_select)) || (6 == mode && (position <= 2))) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, so a recycled row carries its current position
        // rather than the one it was first built for.
        holder.arrowIcon.setOnClickListener(new SoundClickListener(this, position));

        return convertView;
    }

}
