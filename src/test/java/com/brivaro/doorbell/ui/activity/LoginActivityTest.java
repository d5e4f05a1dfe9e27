/*
 * Tests the login screen against an IcvssServer started for each test, without DeviceTestBase.
 * Setup adds alice01 with AppTool.md5 of secret, points the distributeServerIp preference at the
 * server and starts the app service; teardown terminates the app before stopping the server. open
 * builds the screen with window focus, and signIn types both fields and taps login, after which
 * AppRunner.nextActivity reports where the app went. The tests cover a good sign-in, a wrong
 * password, field checks, the saved-account picker, an account that opens a server address dialog,
 * and sign-in over a database left at version 7.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.LoginUserInfo;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IcvssServer server;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice01", AppTool.md5("secret"));
        // The preference is written before the service starts, so the server's address is already
        // set when the service runs.
        new UserPrefs(app).putString3("distributeServerIp", server.distributeAddress());
        AppRunner.startService();
    }

    @After
    public void stop() {
        app.onTerminate();
        server.stop();
    }

    private void open() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.windowFocusChanged(true);
        login = controller.get();
    }

    private void signIn(String user, String pwd) {
        ((EditText) login.findViewById(R.id.msg_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.msg_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void standInAccountReachesMainAndIsKept() {
        open();
        signIn("alice01", "secret");
        Intent next = AppRunner.nextActivity(10000);
        assertEquals(MainFragment.class.getName(), next.getComponent().getClassName());
        // A successful sign-in saves the user name, turns automaticLogon on and keeps AppTool.md5
        // of the password in LoginUserDao.
        assertEquals("alice01", new UserPrefs(app).getString("userName"));
        assertTrue(new UserPrefs(app).getBoolean("automaticLogon"));
        LoginUserDao dao = new LoginUserDao(app);
        dao.open();
        assertEquals(AppTool.md5("secret"), dao.getPasswordByUserName("alice01"));
        dao.close();
        // Idling 31 seconds after success must not bring up the action timeout toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.toast_action_timeout_string)));
    }

    @Test
    public void wrongPasswordShowsItsToast() {
        open();
        signIn("alice01", "not-the-one");
        // Polls up to 100 times at 100 ms each, about 10 seconds, for the error toast. The
        // assertion after the loop reports the failure if the toast never came.
        for (int t = 0; t < 100 && !app.getString(R.string.login_result_error).equals(ShadowToast.getTextOfLatestToast()); t++) {
            AppRunner.idle(100);
        }
        assertEquals(app.getString(R.string.login_result_error), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextActivity(100));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefused() {
        open();
        // Cases and toasts pair by index: empty name, empty password, a 2-letter name, and a
        // 5-character password, each refused with its own toast.
        String[][] cases = {{"", "secret"}, {"alice01", ""}, {"al", "secret"}, {"alice01", "12345"}};
        int[] toasts = {R.string.error_account_null, R.string.error_password_null, R.string.error_account,
                R.string.error_format};
        for (int i = 0; i < cases.length; i++) {
            signIn(cases[i][0], cases[i][1]);
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // After 2 seconds of idling, no screen has been started by any of the four attempts.
        AppRunner.idle(2000);
        assertNull(AppRunner.nextActivity(100));
    }

    @Test
    public void savedAccountsCanBePickedAndDeleted() {
        AppRunner.storeAccount("bob", "bobsecret");
        AppRunner.storeAccount("carol", "carolsecret");
        open();
        login.findViewById(R.id.login_input_imageview2).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.account_list);
        // The test does not fix the picker's order, so carol's row index is worked out from item
        // 0.
        int carol = ((LoginUserInfo) list.getAdapter().getItem(0)).getUserName().equals("carol") ? 0 : 1;
        list.getAdapter().getView(carol, null, list).findViewById(R.id.login_user_name).performClick();
        AppRunner.idle(100);
        assertEquals("carol", ((EditText) login.findViewById(R.id.msg_user_name)).getText().toString());
        // Picking a saved account fills the password field with the first 12 characters of the
        // stored AppTool.md5 value, not with the password itself.
        assertEquals(AppTool.md5("carolsecret").substring(0, 12),
                ((EditText) login.findViewById(R.id.msg_password)).getText().toString());

        login.findViewById(R.id.login_input_imageview2).performClick();
        // The picker is reopened before deleting. Removing carol's row leaves one row, clears the
        // name field and deletes only carol from LoginUserDao.
        list.getAdapter().getView(carol, null, list).findViewById(R.id.login_user_delete).performClick();
        AppRunner.idle(100);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", ((EditText) login.findViewById(R.id.msg_user_name)).getText().toString());
        LoginUserDao dao = new LoginUserDao(app);
        dao.open();
        assertNull(dao.findByUserName("carol"));
        assertNotNull(dao.findByUserName("bob"));
        dao.close();
    }

    @Test
    public void hiddenAccountSetsTheServerAddress() {
        open();
        // Signing in with this account opens an address dialog instead of logging in. The address
        // entered there is saved as distributeServerIp, and serverIpDisplay is turned on.
        signIn("<HIDDEN_ACCOUNT>", "<HIDDEN_PASSWORD>");
        View dialog = com.brivaro.doorbell.tools.DialogTool.currentDialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_input_ip_et)).setText("127.0.0.1:9999");
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("127.0.0.1:9999", new UserPrefs(app).getString("distributeServerIp"));
        assertTrue(new UserPrefs(app).getBoolean("serverIpDisplay"));
    }

    @Test
    public void afterAnUpdateFromADatabaseBeforeVersion8SignInReachesMainAndIsKept() {
        // Creates the app's database file at version 7 before the screen opens. Sign-in over it
        // must still reach MainFragment and store the password.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("com.brivaro.doorphone.db"), null);
        old.setVersion(7);
        old.close();
        open();
        signIn("alice01", "secret");
        assertEquals(MainFragment.class.getName(), AppRunner.nextActivity(10000).getComponent().getClassName());
        LoginUserDao dao = new LoginUserDao(app);
        dao.open();
        assertEquals(AppTool.md5("secret"), dao.getPasswordByUserName("alice01"));
        dao.close();
    }
}
