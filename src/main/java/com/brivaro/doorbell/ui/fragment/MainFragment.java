/*
 * Loads the account's devices into buddyList, which the ViewPager's adapter shares, and shows the
 * selected device's alarm, visitor and picture counts with their unread badges. refreshOnBroadcast
 * rebuilds the list and counts, and onPageSelected moves selectedPosition and refreshes the
 * counts. The listed broadcasts reach the receiver, which is built with this fragment. Each DAO is
 * opened, queried and closed inside the method that uses it. Taps on the record tiles start an
 * activity for the selected device, always carrying its bid.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.AlarmUnreadTag;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.AlarmManagerNew;
import com.brivaro.doorbell.ui.activity.DoorBellDetailsActivity;
import com.brivaro.doorbell.ui.activity.MessageInfoActivity;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.filemanagement.SnapShotPicturesActivity;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.fragment.menu.MenuPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen: one page a device of the account, the device's record tiles, and the left menu
 * behind it.
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    int pendingAction;
    AlarmUnreadTagDao alarmInfoService;
    TextView photoCountView;
    /**
     * Shared with pagerAdapter and changed only in place, so both see the same devices.
     */
    ArrayList<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();
    /**
     * Index into buddyList of the page in view; refreshOnBroadcast keeps it within the list.
     */
    int selectedPosition = 0;
    Handler handler = new Handler(new MainFragmentHandlerCallback(this));
    private ViewPager pager;
    private MenuPagerAdapter pagerAdapter;
    private MainFragmentReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDoorBellService(DoorBellService.getServiceInstance());
        getSlidingMenu().setBehindOffset(getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));
        // Fills the sliding menu's left frame with LeftMenuFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_left, new LeftMenuFragment()).commit();
        setContentLayout(R.layout.fragment_mainlayout);
        alarmInfoService = new AlarmUnreadTagDao(this);
        photoCountView = (TextView) findViewById(R.id.tv_photoInfoCount);
        pager = (ViewPager) findViewById(R.id.viewPager_deviceList);
        pagerAdapter = new MenuPagerAdapter(this, getSupportFragmentManager(), buddyList);
        pagerAdapter.setDoorBellService(doorBellService);
        pagerAdapter.setEventHandler(new DeviceDetailsDao(this));
        pagerAdapter.setStatusListener(new LockInfoDao(this));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Every one of these views reports to onClick(View), which tells them apart by id.
        int[] clickable = {R.id.layut_alarmInfoMune, R.id.layut_callHistoryMune, R.id.layut_photoInfoMune,
                R.id.iv_addDeviceNoBind, R.id.navbar_left_layout, R.id.nav_right_layout};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // The title bar's right button opens the selected device's details, its left one the menu.
        getNavIcon().setImageResource(R.drawable.mydevice_image_details);
        ((ImageView) findViewById(R.id.navbar_back_button)).setImageResource(R.drawable.ic_navbar_menu);
        receiver = new MainFragmentReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver is registered for these six actions here and unregistered in onDestroy, so
        // the two must stay paired.
        for (String action : new String[]{"deviceStatusRefresh", "lockListRefresh", "deviceListRefresh",
                "get_unread_alarm", "get_unread_ringlist", "incomingDeviceBackGround"}) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
        // Loads the devices first, so selectDevice below has pages to search.
        refreshOnBroadcast();
        selectDevice(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectDevice(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /** Shows the page of the device named by the extra "bid" (from a notification). */
    private void selectDevice(Intent intent) {
        String bid = intent.getStringExtra("bid");
        // A missing extra skips the loop. A device matches on bid or on name, and the loop never
        // breaks, so with several matches the last one is shown; with no match the page stays
        // where it is.
        for (int i = 0; bid != null && i < buddyList.size(); i++) {
            if (bid.equals(buddyList.get(i).getBid()) || bid.equals(buddyList.get(i).getName())) {
                // When this moves to another page, ViewPager calls onPageSelected, which updates
                // selectedPosition and the counts.
                pager.setCurrentItem(i);
            }
        }
    }

    /** Reloads the account's devices and the selected device's counts. */
    void refreshOnBroadcast() {
        BuddyInfoDao buddyDao = new BuddyInfoDao(this);
        buddyDao.open();
        ArrayList<BuddyInfo> buddies = buddyDao.queryByUserName(getDoorBellUid());
        buddyDao.close();
        // Clearing and refilling keeps the list instance the adapter holds.
        buddyList.clear();
        buddyList.addAll(buddies);
        pagerAdapter.setData(this, buddyList);
        // An empty account shows the empty frame instead of the main view.
        findViewById(R.id.frame_deviceEmpty).setVisibility(buddyList.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.linearlayout_mainView).setVisibility(buddyList.isEmpty() ? View.GONE : View.VISIBLE);
        // Clamps the old index to the new list. Position 3 with 2 devices left becomes 1. An empty
        // list gives 0, which refreshSelected never reads because it returns first.
        selectedPosition = Math.min(selectedPosition, Math.max(buddyList.size() - 1, 0));
        refreshSelected();
    }

    private void refreshSelected() {
        if (buddyList.isEmpty()) {
            setTitle2(getString(R.string.app_name));
            return;
        }
        BuddyInfo buddy = buddyList.get(selectedPosition);
        setTitle2(buddy.getNick());
        alarmInfoService.open();
        // Null when the device has no unread row; the picture count then shows 0 and all three
        // badges stay hidden.
        AlarmUnreadTag tag = alarmInfoService.findByBidAndUserName(buddy.getBid(), buddy.getUserName());
        alarmInfoService.close();
        refreshAlarmCount(buddy);
        showAlarmBadge(buddy, tag);
        refreshRingCount(buddy);
        refreshBellBadge(buddy, tag);
        photoCountView.setText(String.valueOf(tag == null ? 0 : tag.getImageInfoAmount()));
        showBadge(R.id.iv_photoInfoUnReadFlag, tag != null && tag.getImageInfoUnreadFlag() == 1);
    }

    void refreshAlarmCount(BuddyInfo buddy) {
        DevAlarmInfoDao alarmDao = new DevAlarmInfoDao(this);
        alarmDao.open();
        // Each refresh opens its own DAO and closes it right after the one query.
        int count = alarmDao.countByBidUser(buddy.getBid(), buddy.getUserName());
        alarmDao.close();
        ((TextView) findViewById(R.id.tv_alarmInfoCount)).setText(String.valueOf(count));
    }

    void showAlarmBadge(BuddyInfo buddy, AlarmUnreadTag tag) {
        showBadge(R.id.iv_alarmInfoUnReadFlag, tag != null && tag.getAlarmFlag() == 1);
    }

    void refreshRingCount(BuddyInfo buddy) {
        CallHistoryDao ringDao = new CallHistoryDao(this);
        ringDao.open();
        // The count is the size of the full list the query returns.
        int count = ringDao.queryByBidAndUserName(buddy.getBid(), buddy.getUserName()).size();
        ringDao.close();
        ((TextView) findViewById(R.id.tv_callHistoryCount)).setText(String.valueOf(count));
    }

    void refreshBellBadge(BuddyInfo buddy, AlarmUnreadTag tag) {
        showBadge(R.id.iv_callHistoryUnReadFlag, tag != null && tag.getVisitorUnreadFlag() == 1);
    }

    private void showBadge(int id, boolean show) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // the badge appears.
        findViewById(id).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** The add-device hints (pendingAction 1: no Wi-Fi) only need closing. */
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The menu and add-device buttons work with no devices; every other tile needs a selected
        // device and is ignored while the list is empty.
        if (v.getId() == R.id.navbar_left_layout) {
            toggleMenu();
            return;
        }
        if (v.getId() == R.id.iv_addDeviceNoBind) {
            // Posted to the handler rather than run now, so it runs on a later pass of the main
            // loop.
            handler.post(new AddDeviceRunnable(this));
            return;
        }
        if (buddyList.isEmpty()) {
            return;
        }
        BuddyInfo buddy = buddyList.get(selectedPosition);
        Intent intent;
        // The default case covers the title bar's right button, the only other registered view
        // that reaches this switch.
        switch (v.getId()) {
            case R.id.layut_alarmInfoMune:
                intent = new Intent(this, AlarmManagerNew.class);
                intent.putExtra("userName", buddy.getUserName());
                intent.putExtra("alarmManagerTabPosition", 0);
                break;
            case R.id.layut_callHistoryMune:
                intent = new Intent(this, MessageInfoActivity.class);
                // Visitor history gets only the type extra here and the bid added below, with no
                // userName.
                intent.putExtra("intentExtraActivityType", 0);
                break;
            case R.id.layut_photoInfoMune:
                intent = new Intent(this, SnapShotPicturesActivity.class);
                intent.putExtra("userName", buddy.getUserName());
                intent.putExtra("path", AppTool.buildCapturePath(this, buddy.getName(), null, buddy.getUserName()));
                break;
            default:
                intent = new Intent(this, DoorBellDetailsActivity.class);
                break;
        }
        // Added after the switch, so every screen opened here gets the selected device's bid.
        intent.putExtra("bid", buddy.getBid());
        startActivity(intent);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        refreshSelected();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
