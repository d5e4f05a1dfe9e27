/*
 * Takes the start time picked on the details screen, stores it on the activity and refreshes the
 * shown range. It shows the formatted time in startTimeText and saves it as the mute start for the
 * current user and device.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class DoorBellDetailsStartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final DoorBellDetailsActivity activity;

    DoorBellDetailsStartTimeListener(DoorBellDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.activity.startHour = hour;
        this.activity.startMinute = minute;
        this.activity.showTimeRange(this.activity.startHour, this.activity.startMinute, this.activity.endHour, this.activity.endMinute);
        // Builds HH:mm with zero padding; for example, hour 7 and minute 30 give "07:30".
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
        // Unlike the end-time listener, this one also keeps the formatted string in startTime and
        // displays it.
        this.activity.startTime = timeBuffer.toString();
        this.activity.startTimeText.setText(this.activity.startTime);
        this.activity.deviceDetailService.open();
        this.activity.deviceDetailService.updateMuteStartTime(this.activity.userName, timeBuffer.toString(), this.activity.deviceBid);
        this.activity.deviceDetailService.close();
    }
}
