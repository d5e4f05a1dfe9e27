/*
 * Checks that the boot-completed broadcast starts the doorbell service. The application is a plain
 * Application here, so the start must come from a receiver the manifest registers. Idling the main
 * looper delivers the broadcast before the started service is read.
 */
package com.brivaro.doorbell.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootBroadcastReceiverTest {
    @Test
    public void bootStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoorBellService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
