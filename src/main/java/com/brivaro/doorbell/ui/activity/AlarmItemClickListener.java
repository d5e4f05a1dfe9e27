/*
 * Handles a tap on an item in DevAlarmSettingActivity's option list. It writes the chosen value
 * into activity.selectedValue and then either sends a ring command or returns the value to the
 * caller. For settingType 6 the screen stays open, and RingResultReceiver later parses the same
 * selectedValue when the ring result arrives. For other types the value goes back through
 * setResult and the activity finishes.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final DevAlarmSettingActivity activity;

    AlarmItemClickListener(DevAlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Type 0 takes the item text from the adapter. Other types index activity.values, so pos
        // must be within its length.
        if (activity.settingType == 0) {
            activity.selectedValue = (String) activity.adapter.getItem(pos);
        } else {
            activity.selectedValue = activity.values[pos];
        }

        if (activity.settingType == 6) {
            // Only the first three positions send a command, and selectedValue must parse as an
            // integer. Any other tap under type 6 just records selectedValue.
            if (pos < 3) {
                Logger.debug("", " Integer.parseInt(valueStr): ", Integer.parseInt(activity.selectedValue));
                activity.showLoadingDialog(activity, R.string.set_ringing);
                DoorBellService.brivaroUser.setDoorbellRing(activity.uid, Integer.parseInt(activity.selectedValue));
                //点击铃声音量每个等级的时候下发命令
            }
        } else {
            // The screen stays open only when all three conditions hold: the adapter reports a
            // special position for this deviceType, settingType is 2, and the last entry was
            // tapped (e.g. with five values, pos 4).
            if (!(activity.adapter
                    .isSpecialPosition(activity.deviceType) && activity.settingType == 2 && pos == activity.values.length - 1)) {
                Intent intent = new Intent();
                intent.putExtra("devAlarmSetttingValues", activity.selectedValue);
                // 设置结果
                activity.setResult(Activity.RESULT_OK, intent);
                // 结束方法
                activity.finish();
            }
        }
    }
}
