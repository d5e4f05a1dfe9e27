// Test-only harness: the app's Application as Robolectric builds it for every test and the start (it
// picks up Test<AppClass>). Robolectric ends every test with onTerminate (a device never calls it),
// whose release needs the DoorBellService the app started: skipped while no test has created that service.
package com.brivaro.doorbell.ui.activity.base;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

public class TestDoorBellApplication extends DoorBellApplication {
    @Override
    public void onTerminate() {
        if (DoorBellService.brivaroManager != null) {
            super.onTerminate();
        }
    }
}
