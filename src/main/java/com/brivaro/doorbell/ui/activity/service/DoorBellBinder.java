/*
 * Gives a bound client the DoorBellService it was constructed with, through getService.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.os.Binder;

public class DoorBellBinder extends Binder {
    final DoorBellService service;

    public DoorBellBinder(DoorBellService s) {
        service = s;
    }

    public DoorBellService getService() {
        return service;
    }
}
