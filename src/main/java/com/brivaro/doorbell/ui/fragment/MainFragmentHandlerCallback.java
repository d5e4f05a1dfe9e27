/*
 * Handles messages for the main fragment. Code 0 expects an ArrayList whose first element is an
 * AlarmUnreadTag. It clears the tag's image flag, saves it through the DAO and shows the image
 * count. Code 3 reinitializes the service.
 */
package com.brivaro.doorbell.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.ArrayList;

class MainFragmentHandlerCallback implements Handler.Callback {
    final MainFragment fragment;

    MainFragmentHandlerCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case 0:
            AlarmUnreadTag alarmUnreadTag = (AlarmUnreadTag) ((ArrayList) message.obj).get(0);
            alarmUnreadTag.setImageInfoFlag(0);
            this.fragment.alarmInfoService.open();
            this.fragment.alarmInfoService.update(alarmUnreadTag);
            this.fragment.alarmInfoService.close();
            this.fragment.photoCountView.setText(String.valueOf(alarmUnreadTag.getImageInfoAmount()));
            break;
        case 3:
            DoorBellService.getServiceInstance().initWithContext(this.fragment);
            break;
        default:
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
