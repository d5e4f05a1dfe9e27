// Test-only harness: the app's Application as Robolectric builds it for every test and the start
// (it picks up Test<AppClass>), with the external storage Robolectric provides mounted before the app
// starts, so the app's files (e.g. LogManager's log folder) stay in Robolectric's temp folders.
// Robolectric also ends every test with onTerminate (a device never calls it), whose release needs
// the DoorBellService the app started: skipped while no test has created that service.
package com.brivaro.doorbell.ui.activity.base;

import android.os.Environment;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.robolectric.shadows.ShadowEnvironment;

public class TestDoorBellApplication extends DoorBellApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        if (DoorBellService.brivaroManager != null) {
            super.onTerminate();
        }
    }
}
