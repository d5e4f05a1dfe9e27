/*
 * Shows one device's visitor-call history or its alarm records in a pull-to-refresh list, chosen
 * by the "intentExtraActivityType" extra (0 for calls, 1 for alarms). onCreate creates the DAOs
 * and accountId, initViews binds the widgets, then initData reads the extras, registers the
 * matching broadcast receiver, looks up the device's BuddyInfo and calls loadData, which fills
 * ringList or alarmList from the database and binds one AlarmInfoAdapter. openHistoryPhoto and
 * openAlarmItem open a viewer for a single entry. In edit mode entries carry a selection flag, and
 * the delete button opens a confirm dialog whose onClick sends the selected ids to
 * DoorBellService.brivaroUser. activityType decides which list, DAO and receiver each lifecycle
 * method touches, so initData must set it before the other methods run.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.common2.DisplayStrings;
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.DevAlarmInfoDownLoad;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.CallHistoryDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmDownloadDao;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.adapter.AlarmInfoAdapter;
import com.brivaro.doorbell.ui.view.LayoutCallback;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.ui.view.RefreshCallback;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息历史和告警信息界面
 * <p>
 * 点击条目查看图片，编辑模式下可删除选中的消息。
 */
public class MessageInfoActivity extends BaseFragment implements LayoutCallback, RefreshCallback {
    /**
     * Alarm record DAO; initData and loadData both create a new one, and every use opens and
     * closes it around a single call.
     */
    DevAlarmInfoDao alarmDao;
    CallHistoryDao ringDao;
    /**
     * Queried only by getDownloadInfo, whose non-null result enables load-more in initData.
     */
    DevAlarmDownloadDao callHistoryDao;
    AlarmInfoAdapter listAdapter;
    private AlarmUnreadTagDao readStateDao;
    private BuddyInfoDao dbHelper;
    UserPrefs adapterHelper;
    /**
     * Device row for bid and accountId; its type, nick and name become deviceType, remotePath and
     * localDir.
     */
    private BuddyInfo infoRecord;
    /**
     * Set in onCreate from getDoorBellUid before initData runs, because every DAO query pairs it
     * with bid.
     */
    String accountId = null;
    String bid;
    private Navbar navbar2;
    SingleLayoutListView listView;
    ImageView checkIcon;
    TextView actionText;
    private TextView titleText;
    private TextView emptyText;
    private LinearLayout deleteLayout;
    private LinearLayout bottomBar;
    private LinearLayout containerLayout;
    private LinearLayout checkAllLayout;
    private final int unit = 1;
    boolean editMode = false;
    /**
     * 0 selects visitor calls and 1 selects alarms; a missing extra gives -1, and then no switch
     * branch in this class runs.
     */
    int activityType;
    /**
     * Number of selected entries; select-all sets it to the list size or 0, and the delete button
     * refuses to act while it is 0 or less.
     */
    int checkedCount = 0;

    ArrayList<DeviceRecord> alarmList = null;
    ArrayList selectedAlarms = null;
    ArrayList<CallHistory> ringList = null;
    ArrayList selectedRings = null;
    /**
     * 0 means the confirm dialog deletes the selection; typeThreeValue (3), set when storage is
     * low, makes the dialog's confirm do nothing.
     */
    int pendingAction = 0;
    private final int typeThreeValue = 3;
    private final int typeRingValue = 3;
    private final int typeFourValue = 4;
    private final int typeFiveValue = 5;

    private int deviceType;
    private String remotePath;
    private String localDir;
    boolean allChecked = false;
    boolean isLoadingMore = false;
    /**
     * onRefresh posts message 5 to this handler after one second.
     */
    Handler refreshHandler = new MessageInfoHandler(this);
    OnToggleListener listener = new MessageInfoStateListener(this);
    private BroadcastReceiver alarmReceiver = new MessageInfoAlarmReceiver(this);
    private BroadcastReceiver ringReceiver = new MessageInfoRingReceiver(this);
    private View dialogView;
    CheckBox checkBox;
    /**
     * Runs on a new thread each time startLoadThread is called.
     */
    Runnable loadRunnable = new MessageInfoLoadMoreTask(this);

    /**
     * The first call creates the adapter with key bid and mode deviceType and binds it to the
     * list. Later calls only swap the items, so key and mode change only where onNewIntent sets
     * them.
     */
    private void initRingAdapter() {
        if (listAdapter != null) {
            this.listAdapter.setItems(this.ringList);
        } else {
            this.listAdapter = new AlarmInfoAdapter(this, this.ringList, DoorBellService.brivaroUser);
            this.listAdapter.setKey(this.bid);
            this.listAdapter.setMode(this.deviceType);
            this.listView.bindAdapter(this.listAdapter);
        }
    }

    /**
     * Each loaded entry has its selection flag cleared before it is added. Visitor rows are
     * appended to ringList without clearing it, so a caller must clear the list first, as
     * onNewIntent does. Alarm mode builds a fresh alarmList and DAO and registers the listener
     * again. The adapter is created or updated only when the result is non-empty, so an empty
     * first load leaves listAdapter null and the list shows its empty view.
     */
    final void loadData() {
        switch (this.activityType) {
            case 0:
                this.ringDao.open();
                // The argument order is bid then account here, but account then bid for the alarm
                // query below.
                ArrayList rings = this.ringDao.queryByBidAndUserName(this.bid, this.accountId);
                this.ringDao.close();
                if (!rings.isEmpty()) {
                    for (CallHistory ring : (ArrayList<CallHistory>) rings) {
                        ring.setFlag(false);
                        this.ringList.add(ring);
                    }
                    if (this.ringList != null && !this.ringList.isEmpty()) {
                        initRingAdapter();
                    }
                }
                break;
            case 1:
                this.alarmList = new ArrayList();
                ActivityHolder.setFirstActivity(this.listener);
                this.alarmDao = new DevAlarmInfoDao(this);
                this.alarmDao.open();
                ArrayList alarms = this.alarmDao.queryByBidUser(this.accountId, this.bid);
                this.alarmDao.close();
                if (alarms != null) {
                    for (int j = 0; j < alarms.size(); j++) {
                        DeviceRecord alarm = (DeviceRecord) alarms.get(j);
                        alarm.setEnabled(false);
                        this.alarmList.add(alarm);
                    }
                    if (this.alarmList != null && !this.alarmList.isEmpty()) {
                        initAlarmAdapter();
                    }
                }
                break;
        }
    }

    /**
     * Moves every flagged CallHistory from ringList into a new selectedRings list. It then sends
     * their fids in one deleteRingRecords call; nothing is sent when no entry is flagged.
     */
    private void deleteSelectedRings() {
        this.selectedRings = new ArrayList();
        for (int i = 0; i < this.ringList.size(); i++) {
            CallHistory ring = this.ringList.get(i);
            if (ring.isFlag()) {
                this.selectedRings.add(ring);
                this.ringList.remove(ring);
                // Steps back because remove shifts later entries left. Example: with [a,b,c] and b
                // and c flagged, i=1 removes b giving [a,c], i goes back to 0, and the loop's i++
                // then checks c at index 1.
                i--;
            }
        }

        if (!this.selectedRings.isEmpty()) {
            String[] ringIds = new String[this.selectedRings.size()];
            for (int i = 0; i < ringIds.length; i++) {
                ringIds[i] = ((CallHistory) this.selectedRings.get(i)).getFid();
            }
            DoorBellService.brivaroUser.deleteRingRecords(this.bid, ringIds, 0);
        }

    }

    /**
     * Runs only in edit mode with a non-empty list. It uses the same move-and-step-back loop as
     * deleteSelectedRings, and the ids sent are each record's getLocation, the same key markRead
     * uses.
     */
    private void deleteSelectedAlarms() {
        if ((!this.alarmList.isEmpty()) && (this.editMode)) {
            this.selectedAlarms = new ArrayList();
            for (int i = 0; i < this.alarmList.size(); i++) {
                DeviceRecord alarm = this.alarmList.get(i);
                if (alarm.isEnabled()) {
                    this.selectedAlarms.add(alarm);
                    this.alarmList.remove(alarm);
                    i--;
                }
            }
            if (!this.selectedAlarms.isEmpty()) {
                String[] alarmIds = new String[this.selectedAlarms.size()];
                for (int i = 0; i < alarmIds.length; i++) {
                    alarmIds[i] = ((DeviceRecord) this.selectedAlarms.get(i)).getLocation();
                }
                Logger.debug("MessageInfoActivity", "deleteSelectAlarm aids: ", alarmIds.toString());
                DoorBellService.brivaroUser.deleteAlarmRecords(this.bid, alarmIds, 0);
            }
        }
    }

    /**
     * Clears all selection state and hides the bottom bar, then pushes allChecked and editMode to
     * the adapter, so listAdapter must already exist. Visitor mode resets the navbar's right text;
     * alarm mode instead tells the listener stored as ActivityHolder's fourth activity, if there
     * is one.
     */
    final void exitEditMode() {
        this.editMode = false;
        this.bottomBar.setVisibility(View.GONE);
        this.allChecked = false;
        this.checkedCount = 0;
        this.checkIcon.setBackgroundResource(R.drawable.select_all_unselected);
        this.listAdapter.setAllChecked(this.allChecked);
        this.listAdapter.setEditMode(this.editMode);
        this.listAdapter.notifyDataSetChanged();

        switch (this.activityType) {
            case 0:
                this.titleText.setText(this.getString(R.string.visitor_call_label));
                break;
            case 1:
                OnToggleListener listener = ActivityHolder.getFourthActivity();
                if (listener != null)
                    listener.onToggled(this.editMode);
                break;
        }
    }

    /**
     * Type 1 is queried for visitor mode and 0 for every other mode. The result is the row
     * queryForMax returns for this device and account, or null.
     */
    final DevAlarmInfoDownLoad getDownloadInfo() {
        int type = 0;
        switch (this.activityType) {
            case 0:
                type = 1;
                break;
        }
        this.callHistoryDao.open();
        DevAlarmInfoDownLoad alarmInfo = this.callHistoryDao.queryForMax(this.bid, this.accountId, type);
        this.callHistoryDao.close();

        return alarmInfo;
    }

    /**
     * Used only in visitor mode. titleText is the navbar's right text view, which toggleEditMode
     * and exitEditMode switch between the two labels; both navbar sides route taps to
     * onClick(View).
     */
    public void showNavbar() {
        this.navbar2.setVisibility(View.VISIBLE);

        TextView v = this.navbar2.getTitleView();
        this.titleText = this.navbar2.getRightTextView();
        v.setText(getString(R.string.setting_msg_label));
        this.navbar2.getLeftLayout().setOnClickListener(this);
        this.titleText.setText(getString(R.string.visitor_call_label));
        this.navbar2.getRightLayout().setOnClickListener(this);
    }

    public void hideNavbar() {
        this.navbar2.setVisibility(View.GONE);
    }

    /**
     * Registered in visitor mode only; onDestroy unregisters it on the same activityType branch.
     */
    private void registerRingReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("deleteRing");
        filter.addAction("get_unread_ringlist");
        registerReceiver(this.ringReceiver, filter);
    }

    /**
     * Registered in alarm mode only; onDestroy unregisters it on the matching branch.
     */
    private void registerAlarmReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("New_AlarmInfo");
        filter.addAction("get_unread_alarm");
        filter.addAction("deleteAlarm");
        filter.addAction("EditAlarm");
        filter.addAction("checkAlarmList");
        registerReceiver(this.alarmReceiver, filter);
    }

    /**
     * Tries the stored path first. If that file is missing or invalid, it tries the path returned
     * by DisplayStrings.fixJpegExtension, and shows a toast if neither works. Request code 0 lets
     * onActivityResult redraw the list when the viewer returns.
     */
    void openHistoryPhoto(int index) {
        String path = this.ringList.get(index).getPath();
        String time = DateUtil.formatCompactTimestamp(this.ringList.get(index).getTime());
        boolean isExist = false;
        if ((FileUtils.fileExists(path)) && (FileUtils.isValidFile(path))) {
            isExist = true;
        } else {
            path = DisplayStrings.fixJpegExtension(this, path);
            Logger.info("MessageInfoActivity", " callHistory FileHelper.fileNotIsExist(path): ", path);

            if ((FileUtils.fileExists(path)) && (FileUtils.isValidFile(path)))
                isExist = true;
        }

        if (isExist) {
            Intent intent = new Intent(this, PhotoBrowser.class);
            intent.putExtra("filePath", path);
            intent.putExtra("dateAndTime", time);

            Logger.debug("MessageInfoActivity", " callHistory FileHelper.fileIsExist(time): ", time);
            Logger.debug("MessageInfoActivity", " callHistory FileHelper.fileIsExist(path): ", path);
            this.startActivityForResult(intent, 0);
        } else {
            Logger.showToast(this, this.getString(R.string.file_not_found));
        }
    }

    /**
     * Must run before initData, which writes emptyText and configures listView.
     */
    private void initViews() {
        this.navbar2 = ((Navbar) this.findViewById(R.id.navbar2));
        this.containerLayout = ((LinearLayout) this.findViewById(R.id.container));

        //底部菜单
        this.bottomBar = ((LinearLayout) this.findViewById(R.id.bottom_bar));
        this.checkAllLayout = ((LinearLayout) this.findViewById(R.id.check_all_layout));
        this.checkAllLayout.setOnClickListener(this);
        this.checkIcon = ((ImageView) this.findViewById(R.id.check_all_icon));
        this.deleteLayout = ((LinearLayout) this.findViewById(R.id.delete_layout));
        this.deleteLayout.setOnClickListener(this);
        this.actionText = ((TextView) this.findViewById(R.id.delete_text));
        this.listView = ((SingleLayoutListView) this.findViewById(R.id.list));
        this.listView.setOnItemClickListener(new MessageInfoItemClickListener(this));
        // The list shows this view while it has no entries or no adapter.
        View empty = this.findViewById(android.R.id.empty);
        this.listView.setEmptyView(empty);
        this.emptyText = ((TextView) empty.findViewById(R.id.empty_view));
    }

    /**
     * A height of 0 marks an unread alarm here: it is set to 1 and marked read in the database, so
     * later taps skip the write. The record's id cancels its notification, and its version
     * timestamp becomes the file name both viewers receive.
     */
    final void openAlarmItem(int position) {
        DeviceRecord alarmRecord = this.alarmList.get(position);
        if (alarmRecord.getHeight() == 0) {
            alarmRecord.setHeight(1);
            this.alarmDao.open();
            this.alarmDao.markRead(alarmRecord.getLocation(), this.accountId);
            this.alarmDao.close();
        }

        AppTool.cancelNotification(alarmRecord.getId(), this);
        String fileName = DateUtil.formatCompactTimestamp(alarmRecord.getVersion());
        String localPath = AppTool.getNotifyPath(this, this.localDir, this.accountId);
        String path = alarmRecord.getPath();
        // indexOf must be greater than 0, so ".jpg" at the very start of the path does not count.
        // A path without it is treated as remote and loaded by URL.
        boolean isJpg = path.indexOf(".jpg") > 0;
        if (isJpg) {
            if (!FileUtils.fileExists(path)) {
                // A missing JPEG is looked up under the notify path instead. The first match of
                // localDir is replaced with remotePath, then the timestamp name and ".jpg" are
                // appended. Both localDir and remotePath are matched and inserted literally.
                path = localPath.replaceFirst(Pattern.quote(this.localDir), Matcher.quoteReplacement(this.remotePath)) + fileName + ".jpg";
            }
            Intent intent = new Intent(this, PhotoBrowser.class);
            intent.putExtra("filePath", path);
            intent.putExtra("dateAndTime", fileName);
            this.startActivityForResult(intent, 1);
        } else {
            // The record's width is passed on unchanged as the viewer's type extra.
            int type = alarmRecord.getWidth();
            String url = getImageUrl(alarmRecord.getStatusText(), alarmRecord.getModel());
            Logger.debug("MessageInfoActivity", "alarmOnClick url------------>", url);
            Intent intent = new Intent(this, AlarmImageShowActivity.class);
            intent.putExtra("path", localPath);
            intent.putExtra("fileName", fileName);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            this.startActivity(intent);
        }
    }

    /**
     * After the per-type setup, the device row must exist, since its getType is called directly.
     * The list then allows load-more only when getDownloadInfo finds a row, always allows refresh,
     * and sends load-more and refresh to onLayoutChanged and onRefresh.
     */
    private void initData() {
        this.activityType = this.getIntent().getIntExtra("intentExtraActivityType", -1);
        this.bid = this.getIntent().getStringExtra("bid");

        if (this.bid == null) {
            Logger.error("MessageInfoActivity", "alarmResume bid == null ");
        } else {
            Logger.error("MessageInfoActivity", "alarmResume bid: ", this.bid);
        }
        switch (this.activityType) {
            case 0:
                this.emptyText.setText(R.string.tip_empty_visitor_call);
                registerRingReceiver();
                this.ringList = new ArrayList();
                this.ringDao = new CallHistoryDao(this);
                showNavbar();
                break;
            case 1:
                this.emptyText.setText(R.string.tip_empty_alarm);
                registerAlarmReceiver();
                ActivityHolder.setFirstActivity(this.listener);
                this.alarmDao = new DevAlarmInfoDao(this);
                this.alarmList = new ArrayList();
                hideNavbar();
                break;
        }

        this.dbHelper.open();
        infoRecord = this.dbHelper.findByBidAndUserName(this.bid, this.accountId);
        this.dbHelper.close();
        this.deviceType = infoRecord.getType();
        this.remotePath = infoRecord.getNick();
        this.localDir = infoRecord.getName();
        loadData();

        boolean hasMoreData = false;
        // The second getDownloadInfo call below repeats the same query only for logging.
        if (getDownloadInfo() != null) {
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }

        if (hasMoreData) {
            Logger.debug("MessageInfoActivity", " getDownloadInfo--------------->", getDownloadInfo().toString());
        } else {
            Logger.debug("MessageInfoActivity", " getDownloadInfo  is Null --------------->");
        }

        this.listView.setCanLoadMore(hasMoreData);
        this.listView.setCanRefresh(true);
        this.listView.setAutoLoadMore(true);
        this.listView.setScrollToTopAfterRefresh(true);
        this.listView.setRefreshOnShow(false);
        this.listView.setLayoutCallback((LayoutCallback) this);
        this.listView.setRefreshCallback((RefreshCallback) this);
        Logger.debug("MessageInfoActivity", " MessageInfoActivity pull2RefreshManually start---------->");
    }

    /**
     * Same create-once, then swap-items behaviour as initRingAdapter, for alarmList.
     */
    final void initAlarmAdapter() {
        if (this.listAdapter != null) {
            this.listAdapter.setItems(this.alarmList);
        } else {
            this.listAdapter = new AlarmInfoAdapter(this, this.alarmList, DoorBellService.brivaroUser);
            this.listAdapter.setKey(this.bid);
            this.listAdapter.setMode(this.deviceType);
            this.listView.bindAdapter(this.listAdapter);
        }
    }

    /**
     * Builds the alarm image address from the record's status text and model through the service
     * user.
     */
    public String getImageUrl(String imageId, String deviceId) {
        return DoorBellService.brivaroUser.getAlarmImageUrl(imageId, deviceId).toString();
    }

    /**
     * The list's load-more trigger; loading runs off the UI thread through startLoadThread.
     */
    @Override
    public void onLayoutChanged() {
        Logger.debug("MessageInfoActivity", " MessageInfoActivity, onLoadMore start---------------->");
        startLoadThread();
    }

    /**
     * Entering edit mode clears every selection flag and checkedCount, labels the action button as
     * delete and shows the bottom bar. The title text changes only in visitor mode.
     */
    public void toggleEditMode() {
        if (this.editMode) {
            exitEditMode();
        } else {
            switch (this.activityType) {
                case 0:
                    for (CallHistory ring : this.ringList) {
                        ring.setFlag(false);
                    }
                    this.titleText.setText(this.getString(R.string.visitor_call_checked_label));
                    break;
                case 1:
                    for (DeviceRecord alarm : this.alarmList) {
                        alarm.setEnabled(false);
                    }
                    break;
            }
            this.checkedCount = 0;
            this.actionText.setText(this.getString(R.string.delete));
            this.editMode = true;
            this.bottomBar.setVisibility(View.VISIBLE);
            this.listAdapter.setEditMode(this.editMode);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isLoadingMore is set before the thread starts, and onRefresh clears it.
     */
    public void startLoadThread() {
        this.isLoadingMore = true;
        new Thread(this.loadRunnable).start();
    }

    @Override
    public void onRefresh() {
        Logger.debug("MessageInfoActivity", " MessageInfoActivity, onRefresh start---------------->");
        this.isLoadingMore = false;
        // Message 5 arrives on refreshHandler 1000 ms later.
        this.refreshHandler.sendEmptyMessageDelayed(5, 1000L);
    }

    /**
     * Both viewer request codes are handled alike: a "result" extra equal to "result" redraws the
     * list. A null intent or missing extras ends in the catch and is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            String result = intent.getExtras().getString("result");
            if (result.equals("result")) {
                if (this.listAdapter == null) {
                    Logger.info("MessageInfoActivity", " onActivityResult adapter == null ");
                }
                this.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.info("MessageInfoActivity", " alarmInfo onActivityResult error!");
        }
    }

    @Override
    public void onBackPressed() {
        if (this.editMode)
            exitEditMode();
        else
            closeActivity();
    }

    /**
     * Only button index 0 acts. With pendingAction 3 (the low-space notice) it just dismisses.
     * Otherwise it shows a loading dialog, starts the base class's long timeout, and deletes the
     * selection for the current type.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();

        switch (which) {
            case 0:
                if (this.pendingAction != typeThreeValue) {
                    createDialog(-1);
                    startLongTimeout();
                    switch (this.pendingAction) {
                        case 0:
                            switch (this.activityType) {
                                case 0:
                                    deleteSelectedRings();
                                    break;
                                case 1:
                                    deleteSelectedAlarms();
                                    break;
                            }

                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navbar_left_layout:
                closeActivity();
                break;
            case R.id.nav_right_layout:
                // The right navbar text is shown only in visitor mode, where ringList exists; an
                // empty list blocks edit mode with a toast.
                if (this.ringList.isEmpty()) {
                    Logger.showToast(this, "数据为空");
                    return;
                }

                toggleEditMode();
                break;
            // Each tap flips allChecked and sets checkedCount to the full list size or 0. Example:
            // with 4 calls, the first tap gives 4 and the selected icon, and the second gives 0
            // and the unselected icon.
            case R.id.check_all_layout:
                this.allChecked = (!this.allChecked);
                int total = 0;
                switch (this.activityType) {
                    case 0:
                        total = this.ringList.size();
                        break;
                    case 1:
                        total = this.alarmList.size();
                        break;
                }
                int drawable;
                if (this.allChecked) {
                    this.checkedCount = total;
                    drawable = R.drawable.select_all_selected;
                } else {
                    this.checkedCount = 0;
                    drawable = R.drawable.select_all_unselected;
                }
                this.checkIcon.setBackgroundResource(drawable);
                this.listAdapter.setAllChecked(this.allChecked);
                Logger.debug("MessageInfoActivity", "checkNum: ", Integer.valueOf(this.checkedCount));
                break;
            // Needs at least one checked entry. pendingAction 0 makes the dialog's confirm delete,
            // and the dialog layout's checkbox is kept in checkBox.
            case R.id.delete_layout:
                if (this.checkedCount <= 0) {
                    Logger.showToastRes(this, R.string.delete_warn1);
                    break;
                }
                this.pendingAction = 0;
                this.dialogView = getDialogTool().showDialogWithButtonAndView(R.string.delete_title, R.layout.alarminfo_delete_dialog_item);
                this.checkBox = ((CheckBox) this.dialogView.findViewById(R.id.next_remind_flag));
                break;
        }
    }

    /**
     * The DAOs and accountId are created before initViews and initData because initData queries
     * with them. The space check comes after, setting pendingAction to 3 so that notice's confirm
     * deletes nothing. A "visitors" extra of 1 adds virtual-bar padding to the container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_telecontroller_messageinfo);

        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.blue_2298), 100);
        // Initialize tools and data
        this.dbHelper = new BuddyInfoDao(this);
        this.callHistoryDao = new DevAlarmDownloadDao(this);
        this.readStateDao = new AlarmUnreadTagDao(this);
        this.accountId = this.getDoorBellUid();
        this.adapterHelper = new UserPrefs(this);
        // Initialize views
        initViews();
        initData();

        if (!FileUtils.hasEnoughSpace(this)) {
            this.pendingAction = this.typeThreeValue;
            this.getDialogTool().showTwoButtonDialog(R.string.space_not_enough_msg);
        }

        int isVisitor = this.getIntent().getIntExtra("visitors", 0);

        if (isVisitor != 0) {
            switch (isVisitor) {
                case 1:
                    AddDeviceTools tools = new AddDeviceTools(this);
                    tools.applyVirtualBarPadding(this, this.containerLayout);
                    break;
            }
        }
    }

    /**
     * Each receiver is nulled after unregistering, so the null check stops a second unregister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        switch (this.activityType) {
            case 0:
                if (this.ringReceiver != null) {
                    unregisterReceiver(this.ringReceiver);
                    this.ringReceiver = null;
                    Logger.info("MessageInfoActivity", " MessageInfoActivity onDestroy mCallHistoryReceiver = null....");
                }
                break;
            case 1:
                if (this.alarmReceiver != null) {
                    unregisterReceiver(this.alarmReceiver);
                    this.alarmReceiver = null;
                    Logger.info("MessageInfoActivity", " MessageInfoActivity onDestroy mDevAlarmReceiver = null....");
                }
                break;
        }
    }

    /**
     * A new intent changes bid, deviceType and the two image paths, and reloads the list.
     * activityType stays as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.error("MessageInfoActivity", " testAlarm onNewIntent start ");

        this.bid = intent.getStringExtra("bid");

        if (this.bid == null) {
            Logger.error("MessageInfoActivity", "alarmResume bid == null ");
        } else {
            Logger.error("MessageInfoActivity", "alarmResume bid: ", this.bid);
        }
        this.dbHelper.open();
        this.infoRecord = this.dbHelper.findByBidAndUserName(this.bid, this.accountId);
        this.dbHelper.close();

        this.remotePath = this.infoRecord.getNick();
        this.localDir = this.infoRecord.getName();
        this.deviceType = this.infoRecord.getType();

        // Leaves edit mode so selection flags from the previous device do not carry over.
        if (this.editMode)
            exitEditMode();
        // Cleared because loadData appends visitor rows, while it rebuilds alarmList itself.
        if (this.ringList != null)
            this.ringList.clear();
        loadData();
        // loadData creates the adapter only for a non-empty result. When the adapter already
        // exists, its key and mode are switched to the new device here.
        if (this.listAdapter != null) {
            this.listAdapter.setKey(this.bid);
            this.listAdapter.setMode(this.deviceType);
            if (this.activityType == 0)
                this.listAdapter.setItems(this.ringList);
            else if (this.activityType == 1)
                this.listAdapter.setItems(this.alarmList);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes 0 to the unread flag for this device and account, the visitor flag in mode 0 and the
     * alarm flag in mode 1, and only when a tag row exists for them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        this.readStateDao.open();
        if (this.readStateDao.findByBidAndUserName(this.bid, this.accountId) != null) {
            switch (this.activityType) {
                case 0:
                    this.readStateDao.updateVisitorUnreadFlag(0, this.accountId, this.bid);
                    break;
                case 1:
                    this.readStateDao.updateAlarmFlag(0, this.accountId, this.bid);
                    break;
            }
        }
        this.readStateDao.close();
    }

    /**
     * Warns when no network is connected or storage is unavailable, then redraws the list to pick
     * up changes made while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.error("MessageInfoActivity", " testAlarm onResume start ");

        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            Logger.showToast(this, this.getString(R.string.net_err));
        }
        if (!FileUtils.isStorageAvailable()) {
            Logger.showLongToast(this, this.getString(R.string.space_full));
        }
        if (this.listAdapter != null)
            this.listAdapter.notifyDataSetChanged();
    }
}
