/*
 * Checks that the application starts the doorbell service on its own: the application Robolectric
 * creates for the test is the real one, and the next service it recorded starting must be that
 * service.
 */
package com.brivaro.doorbell.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoorBellApplicationTest {
    @Test
    public void startsTheService() {
        DoorBellApplication app = (DoorBellApplication) RuntimeEnvironment.getApplication();
        assertEquals(DoorBellService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
