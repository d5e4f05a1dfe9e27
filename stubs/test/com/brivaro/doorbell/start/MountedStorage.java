// Test-only harness (a Robolectric plugin, listed in src/test/resources/META-INF/services): before the
// application of every test and of the start is made, mounts the external storage Robolectric provides,
// so the app's files (e.g. LogManager's log folder) stay in Robolectric's temp folders.
package com.brivaro.doorbell.start;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

public class MountedStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
