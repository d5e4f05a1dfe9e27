/*
 * Drives the main screen, which has one pager page per doorbell, after a login where the server
 * lists an online doorbell with 55% battery and an offline one. Setup adds the offline device,
 * brings the network up, waits for the doorbell details, builds the screen and lets it settle. The
 * tests cover page content by online state, the mute toggle and its confirmation dialog, and the
 * buttons that open the call, records, visitors, snapshots and details screens. They also cover
 * unbinding, deleting snapshots, changing the password, and the side menu with logout. Pages are
 * found by their fragment tag, and each click's result is read as the next started activity.
 */
package com.brivaro.doorbell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.AlarmManagerNew;
import com.brivaro.doorbell.ui.activity.DeviceTestBase;
import com.brivaro.doorbell.ui.activity.DoorBellDetailsActivity;
import com.brivaro.doorbell.ui.activity.LoginActivity;
import com.brivaro.doorbell.ui.activity.MessageInfoActivity;
import com.brivaro.doorbell.ui.activity.UpdatePassWordActivity;
import com.brivaro.doorbell.ui.activity.UpdatePassWordActivityTest;
import com.brivaro.doorbell.ui.activity.VideoCallCapture_R26Activity;
import com.brivaro.doorbell.ui.activity.filemanagement.SnapShotPicturesActivity;
import com.brivaro.doorbell.ui.activity.service.LoginUserDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// The main screen of alice, whose doorbells the server lists: "front door" (online) and "Garden gate" (offline).
public class MainFragmentTest extends DeviceTestBase {
    private MainFragment main;

    @Before
    public void mainScreen() throws Exception {
        // addDevice returns the new device, so its status can be set to 0 in place.
        server.addDevice("alice", "DB02", "Garden gate").status = 0;
        // This setting shows on the online page as Battery: 55%.
        bell.settings.put("battery", 55);
        networkUp();
        waitFor(() -> details() != null);
        main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // Lets the screen settle before tests read its pages.
        AppRunner.idle(500);
    }

    private View page(int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_deviceList);
        pager.setCurrentItem(position);
        AppRunner.idle(300);
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> form, so
        // this finds the page just selected.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    private String title() {
        return main.getNavTitle().getText().toString();
    }

    /**
     * Clicks the view and returns the intent of the activity it starts.
     */
    private Intent opened(int viewId) {
        main.findViewById(viewId).performClick();
        return AppRunner.nextActivity(2000);
    }

    @Test
    public void showsOnePageADeviceWithItsOnlineState() {
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_deviceList)).getAdapter().getCount());
        View online = page(0);
        assertEquals("front door", title());
        assertEquals(View.VISIBLE, online.findViewById(R.id.device_fragment_button_layout).getVisibility());
        assertEquals("Battery: 55%", ((TextView) online.findViewById(R.id.device_fragment_device_status)).getText().toString());
        View offline = page(1);
        assertEquals("Garden gate", title());
        // The offline page hides its buttons and shows a time instead.
        assertEquals(View.GONE, offline.findViewById(R.id.device_fragment_button_layout).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.device_fragment_time).getVisibility());
    }

    @Test
    public void bellTogglesMuteAndKeepsIt() {
        View mute = page(0).findViewById(R.id.device_fragment_notification_button);
        // The first press mutes (1, closed-bell drawable) and the second unmutes (0, open-bell
        // drawable); each press is confirmed in the dialog and must be stored before the next one.
        for (int expected : new int[]{1, 0}) {
            mute.performClick();
            DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
            assertEquals(expected, details().getMuteNotifications());
            assertEquals(expected == 1 ? R.drawable.bell_bkg_close : R.drawable.bell_bkg_open,
                    shadowOf(mute.getBackground()).getCreatedFromResId());
        }
        // The offline doorbell answers a press with the offline toast.
        page(1).findViewById(R.id.device_fragment_notification_button).performClick();
        assertEquals(app.getString(R.string.device_offline_state_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callButtonOpensTheCallScreen() {
        // Despite its id, this button starts the capture call screen with the doorbell's id.
        page(0).findViewById(R.id.device_fragment_unlock_button).performClick();
        Intent call = AppRunner.nextActivity(2000);
        assertEquals(VideoCallCapture_R26Activity.class.getName(), call.getComponent().getClassName());
        assertEquals(bell.bid, call.getStringExtra("bid"));
    }

    @Test
    public void tilesOpenRecordsVisitorsSnapshotsAndDetails() {
        Intent alarms = opened(R.id.layut_alarmInfoMune);
        assertEquals(AlarmManagerNew.class.getName(), alarms.getComponent().getClassName());
        assertEquals(bell.bid, alarms.getStringExtra("bid"));
        assertEquals("alice", alarms.getStringExtra("userName"));
        Intent visitors = opened(R.id.layut_callHistoryMune);
        assertEquals(MessageInfoActivity.class.getName(), visitors.getComponent().getClassName());
        // Visitors opens the message screen with a type extra of 0.
        assertEquals(0, visitors.getIntExtra("intentExtraActivityType", -1));
        assertEquals(SnapShotPicturesActivity.class.getName(), opened(R.id.layut_photoInfoMune).getComponent().getClassName());
        assertEquals(DoorBellDetailsActivity.class.getName(), opened(R.id.nav_right_layout).getComponent().getClassName());
    }

    @Test
    public void unbindingInTheDetailsScreenLeavesTheMainScreenWithTheOtherDoorbell() throws Exception {
        // The details screen is launched so its unbind can run; after confirming, it must finish
        // and the pager drop to one page, titled with the other doorbell.
        Activity details = AppRunner.launch(opened(R.id.nav_right_layout));
        details.findViewById(R.id.unbind_device_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> details.isFinishing() && ((ViewPager) main.findViewById(R.id.viewPager_deviceList)).getAdapter().getCount() == 1);
        assertEquals("Garden gate", title());
    }

    @Test
    public void snapshotsTileEditDeletesTwoPicturesAndBackLeaves() throws Exception {
        // Files go in the folder the app builds for this doorbell, day and user, so the snapshots
        // tile finds them.
        File day = new File(AppTool.buildCapturePath(app, bell.name, "20240101", "alice"));
        day.mkdirs();
        File[] shots = {new File(day, "20240101080000.jpg"), new File(day, "20240101090000.jpg"), new File(day, "20240101100000.jpg")};
        for (File shot : shots) shot.createNewFile();
        SnapShotPicturesActivity snaps = Robolectric.buildActivity(SnapShotPicturesActivity.class, opened(R.id.layut_photoInfoMune)).setup().get();
        // The more button turns on edit mode, in which taps select cells.
        snaps.findViewById(R.id.actionbar_right_more_btn).performClick();
        GridView grid = (GridView) snaps.findViewById(android.R.id.list);
        // cells 0-2 are the day's header row, then the pictures newest first
        for (int cell = 3; cell < 5; cell++) grid.performItemClick(grid.getChildAt(cell), cell, cell);
        snaps.findViewById(R.id.actionbar_delete_layout).performClick();
        // Cells 3 and 4 are shots[2] and shots[1], the two latest; deletion is polled for up to 50
        // steps before checking that only shots[0] is left.
        for (int t = 0; t < 50 && shots[1].exists(); t++) AppRunner.idle(20);
        assertFalse(shots[2].exists() || shots[1].exists());
        assertTrue(shots[0].exists());
        snaps.findViewById(R.id.actionbar_home_btn).performClick();
        assertTrue(snaps.isFinishing());
    }

    @Test
    public void changePasswordTakesOnlyTheRightOldPasswordAndAChangeAsksToLogInAgain() {
        // A wrong old password shows the password-error dialog; the right one gives the intent of
        // the change screen.
        UpdatePassWordActivityTest.changeScreen(main, "wrong1");
        assertEquals(app.getString(R.string.password_error), ((TextView) DialogTool.currentDialog.findViewById(R.id.tv_message)).getText().toString());
        Intent change = UpdatePassWordActivityTest.changeScreen(main, "secret");
        UpdatePassWordActivity up = UpdatePassWordActivityTest.change(change, "newpass1", "newpass1");
        waitFor(up::isFinishing);
        assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // The server keeps the MD5 of the new password, and the locally saved password is emptied.
        assertEquals(AppTool.md5("newpass1"), server.accounts.get("alice").pwd);
        LoginUserDao users = new LoginUserDao(app);
        users.open();
        assertEquals("", users.getPasswordByUserName("alice"));
        users.close();
        // Handing the change screen's result back to the main screen brings up a dialog whose
        // confirm opens the login screen.
        shadowOf(main).receiveResult(change, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextActivity(2000).getComponent().getClassName());
    }

    @Test
    public void leftMenuOpensClosesAndLogsOut() {
        // The left nav button toggles the sliding menu, which shows the logged-in user.
        main.findViewById(R.id.navbar_left_layout).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals("alice", ((TextView) main.findViewById(R.id.current_user)).getText().toString());
        main.findViewById(R.id.navbar_left_layout).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // Logout needs the dialog's confirm, then opens login and finishes the main screen.
        main.findViewById(R.id.logout_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextActivity(2000).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
