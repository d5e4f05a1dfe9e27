/*
 * Covers account registration reached from the login screen. The @Before step sets up the account
 * user, opens the login screen, clicks its register link and builds the register activity from the
 * intent that click started. It waits until the register screen's progress bar is gone before any
 * field is typed. fill() types all five fields and presses register. The tests follow one
 * registration into the server's account table and back into the same login screen. They also
 * cover the local refusals for captcha, empty and mismatched fields, and the taken-name check that
 * runs when the name field loses focus.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends DeviceTestBase {
    /**
     * login and toRegister are kept so the register screen's result can later be handed back to
     * this same login instance.
     */
    private LoginActivity login;
    private Intent toRegister;
    private RegisterActivity reg;

    @Before
    public void openRegisterFromLogin() {
        accountUser();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_register).performClick();
        toRegister = shadowOf(login).getNextStartedActivity();
        // Lets queued work after the click run before the register screen is built.
        AppRunner.idle(100);
        reg = open(RegisterActivity.class, toRegister);
        waitFor(() -> reg.findViewById(R.id.login_pb_progressbar).getVisibility() == View.GONE);
    }

    private void fill(String user, String email, String pwd, String confirm, String captcha) {
        type(reg, R.id.et_userName, user);
        type(reg, R.id.email, email);
        type(reg, R.id.et_passWord, pwd);
        type(reg, R.id.et_rePassword, confirm);
        type(reg, R.id.et_captcha, captcha);
        reg.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registeredAccountLogsInFromLogin() {
        // The server's current captcha is typed, so only the other fields decide the outcome.
        fill("bobby01", "bob@example.com", "bobpass1", "bobpass1", server.accountPages.captcha);
        waitFor(reg::isFinishing);
        // The server holds the MD5 of the password, not its text.
        assertEquals(AppTool.md5("bobpass1"), server.accounts.get("bobby01").pwd);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Robolectric does not deliver activity results by itself. receiveResult hands the
        // register screen's result intent to login as the answer to toRegister.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        // Login's password field is then filled with the first 12 characters of the MD5 of
        // bobpass1, not with the typed password.
        assertEquals(AppTool.md5("bobpass1").substring(0, 12), ((TextView) login.findViewById(R.id.msg_password)).getText().toString());

        login.findViewById(R.id.btn_login).performClick();
        // Pressing login with that prefilled account reaches the main screen within 10 s.
        assertEquals(MainFragment.class.getName(), AppRunner.nextActivity(10000).getComponent().getClassName());
    }

    @Test
    public void wrongCaptchaEmptyOrMismatchedFieldsAreRefused() {
        // "0000" is not the server's captcha. The refusal comes back as the auth_code_wrong toast,
        // and the screen stays open.
        fill("bobby01", "bob@example.com", "bobpass1", "bobpass1", "0000");
        waitFor(() -> app.getString(R.string.auth_code_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        // An empty captcha is refused at once, without waiting.
        fill("bobby01", "bob@example.com", "bobpass1", "bobpass1", "");
        assertEquals(app.getString(R.string.auth_code_empty), ShadowToast.getTextOfLatestToast());

        // An empty email and mismatched passwords produce both field errors at once. After a
        // second of idling no bobby01 account exists on the server.
        fill("bobby01", "", "bobpass1", "bobpass2", server.accountPages.captcha);
        assertEquals(app.getString(R.string.str_pwd_not_same), shown(R.id.confirm_error));
        assertEquals(app.getString(R.string.email_address_empty), shown(R.id.email_error));
        AppRunner.idle(1000);
        assertFalse(reg.isFinishing());
        assertNull(server.accounts.get("bobby01"));
    }

    @Test
    public void takenNameIsToldWhenTheFieldIsLeftAndMarkedOnRegister() {
        View name = reg.findViewById(R.id.et_userName);
        type(reg, R.id.et_userName, "alice01");
        // Focusing the name field and then the email field takes focus off the name, which runs
        // the availability check. alice01 is taken, so the user_name_taken toast arrives.
        name.requestFocus();
        reg.findViewById(R.id.email).requestFocus();
        waitFor(() -> app.getString(R.string.user_name_taken).equals(ShadowToast.getTextOfLatestToast()));
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.account_error).getVisibility());

        // With the name still marked taken, a full form press adds no toast within a second, and
        // the account_error mark stays visible.
        int told = ShadowToast.shownToastCount();
        type(reg, R.id.email, "alice@example.com");
        type(reg, R.id.et_passWord, "alicepw1");
        type(reg, R.id.et_rePassword, "alicepw1");
        type(reg, R.id.et_captcha, server.accountPages.captcha);
        reg.findViewById(R.id.btn_register).performClick();
        AppRunner.idle(1000);
        assertEquals(told, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.account_error).getVisibility());

        // Changing only the name lifts the block. The other fields keep their text, and alice02 is
        // stored with the MD5 of alicepw1.
        type(reg, R.id.et_userName, "alice02");
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals(AppTool.md5("alicepw1"), server.accounts.get("alice02").pwd);
    }

    /**
     * The view must be visible before its text is returned, so a hidden error view with leftover
     * text fails the test.
     */
    private String shown(int id) {
        TextView view = (TextView) reg.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
