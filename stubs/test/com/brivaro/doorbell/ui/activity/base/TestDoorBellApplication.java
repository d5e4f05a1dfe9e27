// Test-only harness: the app's Application as Robolectric builds it for every test and the start
// (it picks up Test<AppClass>), with the external storage Robolectric provides mounted before the app
// starts, so the app's files (e.g. LogManager's log folder) stay in Robolectric's temp folders.
package com.brivaro.doorbell.ui.activity.base;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

public class TestDoorBellApplication extends DoorBellApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
