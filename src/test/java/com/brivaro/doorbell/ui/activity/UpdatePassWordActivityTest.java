/*
 * The public static changeScreen and change let other test classes drive the same path.
 * changeScreen clicks the second menu row (index 1), types the old password into
 * DialogTool.currentDialog, confirms, and returns the intent that was started. change builds the
 * password screen from that intent, types the new password and its confirmation, and presses save.
 * The test here checks the local refusals for an empty or mismatched new password. It also checks
 * the server's refusal when the stored password changed after the old one was confirmed.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The screen as the main screen's menu item "change password" opens it (the change itself: MainFragmentTest).
public class UpdatePassWordActivityTest extends DeviceTestBase {

    // The menu item with this old password confirmed: the screen it opens, or null.
    public static Intent changeScreen(MainFragment main, String old) {
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // getView with a null convertView makes a new row view. Clicking its container opens the
        // old password dialog that the next lines fill in.
        menu.getAdapter().getView(1, null, menu).findViewById(R.id.menu_item_container).performClick();
        ((EditText) DialogTool.currentDialog.findViewById(R.id.old_password_nput)).setText(old);
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    public static UpdatePassWordActivity change(Intent screen, String pwd, String confirm) {
        // Each call builds a new activity from the same intent, so one confirmed intent serves all
        // three attempts below.
        UpdatePassWordActivity up = open(UpdatePassWordActivity.class, screen);
        type(up, R.id.modify_new_password_input, pwd);
        type(up, R.id.modify_confirm_new_password_input, confirm);
        up.findViewById(R.id.modify_save_password_btn).performClick();
        return up;
    }

    @Test
    public void emptyMismatchedOrAnOldPasswordTheServerNoLongerHasAreRefused() {
        networkUp();
        Intent screen = changeScreen(Robolectric.buildActivity(MainFragment.class).setup().get(), "secret");
        change(screen, "", "newpass1");
        assertEquals(app.getString(R.string.new_password_empty), ShadowToast.getTextOfLatestToast());
        change(screen, "newpass1", "newpass2");
        assertEquals(app.getString(R.string.passwords_not_same), ShadowToast.getTextOfLatestToast());

        // The server's stored hash is replaced after the old password was confirmed. The save then
        // fails with password_change_err_4203, the screen stays open, and the server keeps the
        // replaced hash.
        server.accounts.get("alice").pwd = AppTool.md5("other1"); // changed on another phone
        UpdatePassWordActivity up = change(screen, "newpass1", "newpass1");
        waitFor(() -> app.getString(R.string.password_change_err_4203).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(up.isFinishing());
        assertEquals(AppTool.md5("other1"), server.accounts.get("alice").pwd);
    }
}
