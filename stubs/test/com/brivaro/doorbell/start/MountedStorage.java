// Test-only harness (a Robolectric plugin, listed in src/test/resources/META-INF/services): before the
// application of every test and of the start is made, mounts the external storage Robolectric provides,
// so the app's files (e.g. LogManager's log folder) stay in Robolectric's temp folders, and gives it the
// free space of a phone (Robolectric's StatFs reports none unless told): 16 GB, 8 GB free.
package com.brivaro.doorbell.start;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class MountedStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4096-byte blocks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 << 20, 2 << 20, 2 << 20);
    }
}
