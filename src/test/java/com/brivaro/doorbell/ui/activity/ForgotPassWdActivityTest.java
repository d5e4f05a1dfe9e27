/*
 * Drives the two-screen password recovery reached from the login screen's forgot-password link,
 * against the server fixtures from DeviceTestBase. Setup stores a saved account, brings the
 * network up and opens step one. stepTwo fills account, email and captcha, then follows the intent
 * that step one starts. submit fills step two's code and both password fields. The tests chain
 * these to check a full reset that then signs in, and the refusals at each step.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPassWdActivityTest extends DeviceTestBase {
    private LoginActivity login;
    private ForgotPassWdOneActivity one;

    @Before
    public void openStepOneFromLogin() {
        accountUser();
        AppRunner.storeAccount("alice01", "secret");
        networkUp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_forgot_password).performClick();
        one = open(ForgotPassWdOneActivity.class, shadowOf(login).getNextStartedActivity());
        // Every test reads server.accountPages.captcha, so setup waits until step one's progress
        // bar is gone before any typing can happen.
        waitFor(() -> one.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }

    private ForgotPassWdTwoActivity stepTwo(String captcha) {
        type(one, R.id.account_input, "alice01");
        type(one, R.id.email_input, "alice@example.com");
        type(one, R.id.et_captcha, captcha);
        // back_button is the control that submits step one here. Success shows as the activity
        // finishing and starting step two with the account name as the userName extra.
        one.findViewById(R.id.back_button).performClick();
        waitFor(one::isFinishing);
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals("alice01", next.getStringExtra("userName"));
        return open(ForgotPassWdTwoActivity.class, next);
    }

    private void submit(ForgotPassWdTwoActivity two, String code, String pwd, String confirm) {
        type(two, R.id.rpwd_vc, code);
        type(two, R.id.rpwd_pwd, pwd);
        type(two, R.id.rpwd_confirm, confirm);
        two.findViewById(R.id.rpwd_button_submit).performClick();
    }

    @Test
    public void passwordResetInTwoStepsIsAcceptedAtLogin() {
        ForgotPassWdTwoActivity two = stepTwo(server.accountPages.captcha);
        // rpwd_button_cancel asks the server to send a code. The test waits until the server
        // records sentCode and only then submits that code.
        two.findViewById(R.id.rpwd_button_cancel).performClick();
        waitFor(() -> server.accountPages.sentCode != null);
        submit(two, server.accountPages.sentCode, "newpass1", "newpass1");
        waitFor(two::isFinishing);
        // The reset is checked in two places: the server's account and the local saved-login table
        // must both hold AppTool.md5 of the new password.
        assertEquals(AppTool.md5("newpass1"), server.accounts.get("alice01").pwd);
        LoginUserDao dao = new LoginUserDao(app);
        dao.open();
        assertEquals(AppTool.md5("newpass1"), dao.getPasswordByUserName("alice01"));
        dao.close();

        // The login screen built in setup is still alive beneath the recovery screens, so signing
        // in there with the new password must reach MainFragment within the 10000 ms wait.
        type(login, R.id.msg_user_name, "alice01");
        type(login, R.id.msg_password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainFragment.class.getName(), AppRunner.nextActivity(10000).getComponent().getClassName());
    }

    @Test
    public void wrongCaptchaOrEmptyEmailStayOnStepOne() {
        type(one, R.id.account_input, "alice01");
        type(one, R.id.et_captcha, server.accountPages.captcha);
        one.findViewById(R.id.back_button).performClick();
        // With the email field left empty, the refusal toast is checked right after the click with
        // no wait, so this check runs before anything asynchronous.
        assertEquals(app.getString(R.string.prompt_no_email_account), ShadowToast.getTextOfLatestToast());

        // The first captcha is kept so the test can wait for the server to issue a different one
        // after a wrong entry. Step one must stay open throughout.
        String first = server.accountPages.captcha;
        type(one, R.id.email_input, "alice@example.com");
        type(one, R.id.et_captcha, "0000");
        one.findViewById(R.id.back_button).performClick();
        waitFor(() -> app.getString(R.string.get_auth_code_toast).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !first.equals(server.accountPages.captcha));
        assertFalse(one.isFinishing());
    }

    @Test
    public void stepTwoRefusesUnsentMismatchedOrWrongCodes() {
        ForgotPassWdTwoActivity two = stepTwo(server.accountPages.captcha);
        // A code submitted before any was requested is refused with reset_password_failed, checked
        // immediately after the click.
        submit(two, "123456", "newpass1", "newpass1");
        assertEquals(app.getString(R.string.reset_password_failed), ShadowToast.getTextOfLatestToast());

        two.findViewById(R.id.rpwd_button_cancel).performClick();
        waitFor(() -> server.accountPages.sentCode != null);
        submit(two, server.accountPages.sentCode, "newpass1", "newpass2");
        assertEquals(app.getString(R.string.prompt_editpassword_confirmkey_error), ShadowToast.getTextOfLatestToast());

        // Prefixing the real code with x gives a code the server rejects with err_code. The server
        // password stays AppTool.md5 of the original secret.
        submit(two, "x" + server.accountPages.sentCode, "newpass1", "newpass1");
        waitFor(() -> app.getString(R.string.err_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppTool.md5("secret"), server.accounts.get("alice01").pwd);
    }
}
