package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePassWordActivityTest extends DeviceTestBase {

    @Before
    public void loggedIn() {
        accountUser();
        AppRunner.storeAccount("alice01", "secret");
        networkUp();
        waitFor(() -> DoorBellService.brivaroUser.isLoggedIn());
    }

    private UpdatePassWordActivity change(String old, String pwd, String confirm) {
        UpdatePassWordActivity up = open(UpdatePassWordActivity.class,
                new Intent(app, UpdatePassWordActivity.class).putExtra("oldPassWord", old));
        type(up, R.id.modify_new_password_input, pwd);
        type(up, R.id.modify_confirm_new_password_input, confirm);
        up.findViewById(R.id.modify_save_password_btn).performClick();
        return up;
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        UpdatePassWordActivity up = change("secret", "newpass1", "newpass1");
        waitFor(up::isFinishing);
        assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(up).getResultIntent().getBooleanExtra("activityResult", false));
        assertEquals(AppTool.md5("newpass1"), server.accounts.get("alice01").pwd);
        LoginUserDao dao = new LoginUserDao(app);
        dao.open();
        assertEquals("", dao.getPasswordByUserName("alice01"));
        dao.close();
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordAreRefused() {
        change("secret", "", "newpass1");
        assertEquals(app.getString(R.string.new_password_empty), ShadowToast.getTextOfLatestToast());
        change("secret", "newpass1", "newpass2");
        assertEquals(app.getString(R.string.passwords_not_same), ShadowToast.getTextOfLatestToast());

        UpdatePassWordActivity up = change("wrong1", "newpass1", "newpass1");
        waitFor(() -> app.getString(R.string.password_change_err_4203).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(up.isFinishing());
        assertEquals(AppTool.md5("secret"), server.accounts.get("alice01").pwd);
    }
}
