/*
 * Drives the PIN unlock screen end to end. open() registers lock L2 with its PIN on the server and
 * the doorbell, logs in, and waits for the lockListRefresh broadcast. It then builds the main
 * screen, clicks the key button on the first pager page, and starts the unlock activity from the
 * intent that click produced. enter() types a PIN and presses the open button. The tests check
 * that the right PIN reaches the doorbell as a zigbee_open_lock message for L2 and leads to the
 * success screen. They also check that a short PIN is refused on the phone and a wrong full-length
 * one shows the doorbell's error text.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PassWordUnLockActivityTest extends DeviceTestBase {
    // The doorbell's lock L2 (PIN 246810), opened from the key button on the doorbell's page of the main screen.
    private PassWordUnLockActivity open() {
        // The role, the lock and its PIN are all in place before login(), and the lock list
        // refresh is awaited before the main screen is built, so that screen starts with L2 known.
        bell.role = 22;
        server.locks.add(json("lid", "L2", "devid", bell.bid, "nick", "front lock"));
        bell.lockPins.put("L2", "246810");
        login();
        waitFor(() -> broadcast("lockListRefresh") != null);
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_deviceList);
        // Pages added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>", so this waits until page 0 is attached before its key button is
        // clicked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0") != null);
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView()
                .findViewById(R.id.device_fragment_key_button).performClick();
        // The intent is popped from the main screen's started list, so the unlock activity gets
        // exactly the extras the key button put there.
        Intent unlock = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PassWordUnLockActivity.class, unlock).setup().get();
    }

    private void enter(PassWordUnLockActivity a, String pin) {
        ((EditText) a.findViewById(R.id.pwd)).setText(pin);
        a.findViewById(R.id.opendoor).performClick();
    }

    @Test
    public void rightPinOpensTheLockAndShowsSuccess() {
        PassWordUnLockActivity a = open();
        enter(a, "246810");
        assertEquals("L2", sentToBell("zigbee_open_lock").optString("lid"));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(UnLockSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsItsMessageAndShortPinIsNotSent() {
        PassWordUnLockActivity a = open();
        // Three digits are refused on the spot with the incorrect toast, and no zigbee_open_lock
        // message reaches the doorbell.
        enter(a, "123");
        assertEquals(a.getString(R.string.incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(last(bell.received, "zigbee_open_lock"));
        // 654321 has the full length but is not L2's PIN 246810, so it is sent, and the doorbell's
        // refusal appears in the hint view rather than as a toast.
        enter(a, "654321");
        TextView hint = (TextView) a.findViewById(R.id.hint);
        waitFor(() -> hint.getText().length() > 0);
        assertEquals("Password error (-16)", hint.getText().toString());
    }
}
