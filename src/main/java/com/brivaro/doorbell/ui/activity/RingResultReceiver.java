/*
 * Receives the result of a doorbell ring change started from DevAlarmSettingActivity. On a result
 * of 1 it parses the activity's selectedValue, saves it through deviceService for deviceId and
 * returns it to the caller. Any other result only shows a failure toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

class RingResultReceiver extends BroadcastReceiver {
    final DevAlarmSettingActivity activity;

    RingResultReceiver(DevAlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("set_doorbell_ring_result")) {
            // A broadcast without the extra reads as -1 and takes the failure path.
            int ret = intent.getIntExtra("result", -1);
            // 关闭加载提示框
            activity.hideLoadingDialog();

            if (1 == ret) {
                // 响铃设置成功，存数据库
                int ringvalue = Integer.parseInt(activity.selectedValue);
                activity.deviceService.open();
                activity.deviceService.updateRing(ringvalue, activity.deviceId);
                activity.deviceService.close();
                Intent result = new Intent();
                // Here the extra is an int, while AlarmItemClickListener puts a String under the
                // same key, so whoever reads the result sees either type.
                result.putExtra("devAlarmSetttingValues", ringvalue);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();

                Logger.showToast(activity, R.string.set_alarm_setting_success);

            } else {
                Logger.showToast(context, R.string.set_alarm_setting_failure);
            }
        }
    }
}
