package com.brivaro.doorbell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.AlarmManagerNew;
import com.brivaro.doorbell.ui.activity.DoorBellDetailsActivity;
import com.brivaro.doorbell.ui.activity.LoginActivity;
import com.brivaro.doorbell.ui.activity.MessageInfoActivity;
import com.brivaro.doorbell.ui.activity.PassWordUnLockActivity;
import com.brivaro.doorbell.ui.activity.VideoCallCapture_R26Activity;
import com.brivaro.doorbell.ui.activity.filemanagement.SnapShotPicturesActivity;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.Doorbell;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IcvssServer server;
    private Doorbell front;
    private Doorbell gate;
    private MainFragment main;

    @Before
    public void start() throws Exception {
        server = new IcvssServer().start();
        server.addAccount("alice01", AppTool.md5("secret"));
        front = server.addDevice("alice01", "DB01", "Front door");
        gate = server.addDevice("alice01", "DB02", "Garden gate");
        front.role = 6;
        gate.status = 0;
        new UserPrefs(app).putString3("distributeServerIp", server.distributeAddress());
        AppRunner.storeAccount("alice01", "secret");
        store(front, 1, 6);
        store(gate, 0, 1);
        LockInfoDao locks = new LockInfoDao(app);
        locks.open();
        locks.insert(new SmartLockInfo("L1", front.bid, "gate lock", 1, "2024-01-01"));
        locks.close();
        AppRunner.startService();
        main = Robolectric.buildActivity(MainFragment.class).setup().get();
        AppRunner.idle(500);
    }

    @After
    public void stop() {
        app.onTerminate();
        server.stop();
    }

    // The device as the device list and device info leave it in the database.
    private void store(Doorbell bell, int status, int type) {
        BuddyInfo buddy = new BuddyInfo();
        buddy.setUid(bell.uid);
        buddy.setBid(bell.bid);
        buddy.setName(bell.name);
        buddy.setNick(bell.nick);
        buddy.setBuddyStatus(status);
        buddy.setType(type);
        buddy.setUserName("alice01");
        BuddyInfoDao buddies = new BuddyInfoDao(app);
        buddies.open();
        buddies.save(buddy);
        buddies.close();
        DeviceDetails details = new DeviceDetails();
        details.setBid(bell.bid);
        details.setUserName("alice01");
        details.setBatteryLevel("80");
        DeviceDetailsDao dao = new DeviceDetailsDao(app);
        dao.open();
        dao.insert(details);
        dao.close();
    }

    private View page(int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_deviceList);
        pager.setCurrentItem(position);
        AppRunner.idle(300);
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    private String title() {
        return main.getNavTitle().getText().toString();
    }

    private Intent opened(int viewId) {
        main.findViewById(viewId).performClick();
        return AppRunner.nextActivity(2000);
    }

    private int muteFlag() {
        DeviceDetailsDao dao = new DeviceDetailsDao(app);
        dao.open();
        int mute = dao.findByBidAndUser(front.bid, "alice01").getMuteNotifications();
        dao.close();
        return mute;
    }

    @Test
    public void showsOnePageADeviceWithItsOnlineState() {
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_deviceList)).getAdapter().getCount());
        View online = page(0);
        assertEquals("Front door", title());
        assertEquals(View.VISIBLE, online.findViewById(R.id.device_fragment_button_layout).getVisibility());
        assertEquals("Battery: 80%", ((TextView) online.findViewById(R.id.device_fragment_device_status)).getText().toString());
        View offline = page(1);
        assertEquals("Garden gate", title());
        assertEquals(View.GONE, offline.findViewById(R.id.device_fragment_button_layout).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.device_fragment_time).getVisibility());
    }

    @Test
    public void bellTogglesMuteAndKeepsIt() {
        View bell = page(0).findViewById(R.id.device_fragment_notification_button);
        for (int expected : new int[]{1, 0}) {
            bell.performClick();
            DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
            assertEquals(expected, muteFlag());
            assertEquals(expected == 1 ? R.drawable.bell_bkg_close : R.drawable.bell_bkg_open,
                    shadowOf(bell.getBackground()).getCreatedFromResId());
        }
        page(1).findViewById(R.id.device_fragment_notification_button).performClick();
        assertEquals(app.getString(R.string.device_offline_state_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAndKeyButtonsOpenTheirScreens() {
        for (int t = 0; t < 100 && !DoorBellService.brivaroUser.isLoggedIn(); t++) {
            AppRunner.idle(100);
        }
        View card = page(0);
        card.findViewById(R.id.device_fragment_unlock_button).performClick();
        Intent call = AppRunner.nextActivity(2000);
        assertEquals(VideoCallCapture_R26Activity.class.getName(), call.getComponent().getClassName());
        assertEquals(front.bid, call.getStringExtra("bid"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.device_fragment_key_button).getVisibility());
        card.findViewById(R.id.device_fragment_key_button).performClick();
        Intent unlock = AppRunner.nextActivity(2000);
        assertEquals(PassWordUnLockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("L1", unlock.getStringExtra("lid"));
    }

    @Test
    public void tilesOpenRecordsVisitorsSnapshotsAndDetails() {
        Intent alarms = opened(R.id.layut_alarmInfoMune);
        assertEquals(AlarmManagerNew.class.getName(), alarms.getComponent().getClassName());
        assertEquals(front.bid, alarms.getStringExtra("bid"));
        assertEquals("alice01", alarms.getStringExtra("userName"));
        Intent visitors = opened(R.id.layut_callHistoryMune);
        assertEquals(MessageInfoActivity.class.getName(), visitors.getComponent().getClassName());
        assertEquals(0, visitors.getIntExtra("intentExtraActivityType", -1));
        assertEquals(SnapShotPicturesActivity.class.getName(), opened(R.id.layut_photoInfoMune).getComponent().getClassName());
        assertEquals(DoorBellDetailsActivity.class.getName(), opened(R.id.nav_right_layout).getComponent().getClassName());
    }

    @Test
    public void unbindingInTheDetailsScreenLeavesTheMainScreenWithTheOtherDoorbell() throws Exception {
        for (int t = 0; t < 100 && com.brivaro.doorbell.ui.activity.DeviceTestBase.broadcast("deviceListRefresh") == null; t++) {
            AppRunner.idle(100);
        }
        android.app.Activity details = AppRunner.launch(opened(R.id.nav_right_layout));
        details.findViewById(R.id.unbind_device_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        for (int t = 0; t < 100 && !details.isFinishing(); t++) {
            AppRunner.idle(100);
        }
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager_deviceList)).getAdapter().getCount());
        assertEquals("Garden gate", title());
    }

    @Test
    public void snapshotsTileEditDeletesTwoPicturesAndBackLeaves() throws Exception {
        File day = new File(AppTool.buildCapturePath(app, front.name, "20240101", "alice01"));
        day.mkdirs();
        File[] shots = {new File(day, "20240101080000.jpg"), new File(day, "20240101090000.jpg"), new File(day, "20240101100000.jpg")};
        for (File shot : shots) shot.createNewFile();
        SnapShotPicturesActivity snaps = Robolectric.buildActivity(SnapShotPicturesActivity.class, opened(R.id.layut_photoInfoMune)).setup().get();
        snaps.findViewById(R.id.actionbar_right_more_btn).performClick();
        GridView grid = (GridView) snaps.findViewById(android.R.id.list);
        // cells 0-2 are the day's header row, then the pictures newest first
        for (int cell = 3; cell < 5; cell++) grid.performItemClick(grid.getChildAt(cell), cell, cell);
        snaps.findViewById(R.id.actionbar_delete_layout).performClick();
        for (int t = 0; t < 50 && shots[1].exists(); t++) AppRunner.idle(20);
        assertFalse(shots[2].exists() || shots[1].exists());
        assertTrue(shots[0].exists());
        snaps.findViewById(R.id.actionbar_home_btn).performClick();
        assertTrue(snaps.isFinishing());
    }

    @Test
    public void changePasswordItemChecksTheOldPassword() {
        android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.menu_list_view);
        for (String old : new String[]{"wrong1", "secret"}) {
            menu.getAdapter().getView(1, null, menu).findViewById(R.id.menu_item_container).performClick();
            ((android.widget.EditText) DialogTool.currentDialog.findViewById(R.id.old_password_nput)).setText(old);
            DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        }
        Intent change = AppRunner.nextActivity(2000);
        assertEquals(com.brivaro.doorbell.ui.activity.UpdatePassWordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("secret", change.getStringExtra("oldPassWord"));
        // the changed-password result asks to log in again
        shadowOf(main).receiveResult(change, android.app.Activity.RESULT_OK, new Intent().putExtra("activityResult", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextActivity(2000).getComponent().getClassName());
    }

    @Test
    public void leftMenuOpensClosesAndLogsOut() {
        main.findViewById(R.id.navbar_left_layout).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals("alice01", ((TextView) main.findViewById(R.id.current_user)).getText().toString());
        main.findViewById(R.id.navbar_left_layout).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        main.findViewById(R.id.logout_button).performClick();
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextActivity(2000).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
