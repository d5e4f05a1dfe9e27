package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PassWordUnLockActivityTest extends DeviceTestBase {
    private PassWordUnLockActivity open() {
        login();
        storeDevice(22);
        return Robolectric.buildActivity(PassWordUnLockActivity.class,
                new Intent().putExtra("uid", bell.uid).putExtra("lid", "L1")).setup().get();
    }

    private void enter(PassWordUnLockActivity a, String pin) {
        ((EditText) a.findViewById(R.id.pwd)).setText(pin);
        a.findViewById(R.id.opendoor).performClick();
    }

    @Test
    public void rightPinOpensTheLockAndShowsSuccess() {
        PassWordUnLockActivity a = open();
        enter(a, "123456");
        assertEquals("L1", sentToBell("zigbee_open_lock").optString("lid"));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(UnLockSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsItsMessageAndShortPinIsNotSent() {
        PassWordUnLockActivity a = open();
        enter(a, "123");
        assertEquals(a.getString(R.string.incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(last(bell.received, "zigbee_open_lock"));
        enter(a, "654321");
        TextView hint = (TextView) a.findViewById(R.id.hint);
        waitFor(() -> hint.getText().length() > 0);
        assertEquals("Password error (-16)", hint.getText().toString());
    }
}
