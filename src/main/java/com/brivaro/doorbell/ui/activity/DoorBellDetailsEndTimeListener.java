/*
 * Takes the end time picked on the details screen and stores the hour and minute on the activity.
 * It then refreshes the shown range and saves the end of the mute period as an HH:mm string for
 * the current user and device.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class DoorBellDetailsEndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsEndTimeListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.activity.endHour = hour;
        this.activity.endMinute = minute;
        this.activity.showTimeRange(this.activity.startHour, this.activity.startMinute, this.activity.endHour, this.activity.endMinute);
        // Zero-pads both parts, so hour 9 and minute 5 become "09:05".
        StringBuffer timeBuffer = new StringBuffer();
        if (hour < 10) {
            timeBuffer.append("0");
        }
        timeBuffer.append(hour);
        timeBuffer.append(":");
        if (minute < 10) {
            timeBuffer.append("0");
        }
        timeBuffer.append(minute);
        this.activity.deviceDetailService.open();
        this.activity.deviceDetailService.updateMuteEndTime(this.activity.userName, timeBuffer.toString(), this.activity.deviceBid);
        this.activity.deviceDetailService.close();
    }
}
