/*
 * Shows the stored messages of the smart lock linked to a doorbell and lets the user select and
 * delete them. onCreate reads the bell id from the intent and builds the data stores, then loads
 * the messages into a RecordAdapter. Edit mode, select-all and the delete button change the
 * selection state, and a confirmation dialog triggers the deletion request through
 * DoorBellService. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * listens for new, unread and deleted lock messages. Pull-to-refresh is enabled only when a
 * download record exists for the current bell and lock.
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
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.model.LockMessageDownLoad;
import com.brivaro.doorbell.model.LockMessageItem;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.base.OnToggleListener;
import com.brivaro.doorbell.ui.activity.service.LockMessageDownloadDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockMessageStore;
import com.brivaro.doorbell.ui.adapter.RecordAdapter;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class LockMessageActivity extends BaseFragment {

    SmartLockMessageStore messageDao;
    private LockInfoDao lockDao;
    String userId;
    LockMessageDownloadDao messageRecordDao;
    String bellId;
    private String nickName;
    /**
     * Set only by loadMessages, from the first lock found for the bell; while it is null,
     * queryMessageRecord returns null and pull-to-refresh stays off.
     */
    String lockId;
    
    RecordAdapter messageAdapter;
    SingleLayoutListView listView;
    private LinearLayout editLayout;
    private LinearLayout selectAllLayout;
    ImageView selectAllIcon;
    private LinearLayout deleteLayout;
    TextView tvEditButton;
    
    boolean editMode;
    boolean allSelected;
    /**
     * Set to the list size on select-all and to zero on every reset; the delete button needs a
     * value above zero before it shows the confirmation dialog.
     */
    int selectedCount;
    /**
     * Zero is the only value assigned here, and it is the only case onClick(DialogInterface, int)
     * handles, where it means deleting the selected messages.
     */
    int pendingAction;
    UserPrefs prefs;
    
    private View dialogView;
    private CheckBox deleteCheckBox;
    
    /**
     * loadMessages replaces this list with the one from the store, and updateAdapter gives that
     * same list to the adapter.
     */
    ArrayList<LockMessageItem> messages;
    
    /**
     * Null until a delete runs; after that it holds the items that were just removed from
     * messages.
     */
    ArrayList<LockMessageItem> selectedMessages;
    
    private final String logTag8;

    Handler messageHandler;
    
    public LockMessageActivity() {
        
        messages = new ArrayList<LockMessageItem>();
        selectedMessages = null;
        selectedCount = 0;
        
        logTag8 = "LockMessageActivity";
        pendingAction = 0;

        messageHandler = new LockMessageHandler(this);
        messageListener = new LockMessageSelectionListener(this);
        
    }
    
    /**
     * Registered with ActivityHolder in onCreate so that other screens can reach this screen's
     * toggle callback.
     */
    OnToggleListener messageListener;
    
    /**
     * The stores and userId must exist before setupListView, because loadMessages queries them
     * with the bell id that initViews reads from the intent.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        
        ActivityStack.getInstance().addActivity(this);
        prefs = helper;
        
        setContentView(R.layout.fragment_lock_message);
        
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.lock_color), 100);
        
        registerMessageReceiver();
        
        ActivityHolder.setSecondActivity(messageListener);
        
        messageDao = new SmartLockMessageStore(this);
        lockDao = new LockInfoDao(this);
        messageRecordDao = new LockMessageDownloadDao(this);
        
        userId = getDoorBellUid();
        
        initViews();
        
        setupListView();
        
    }

    /**
     * Loads the messages first, so that lockId is set before queryMessageRecord decides whether
     * pull-to-refresh is enabled.
     */
    private void setupListView() {
        
        loadMessages();
        
        listView.setOnRefreshListener(new LockMessageRefreshListener(this));
        listView.setOnItemClickListener(new LockMessageItemClickListener(this));
        
        // Pull-to-refresh only when a download record exists for this lock
        listView.setPullRefreshEnabled(queryMessageRecord() != null);
        listView.setHeaderEnabled(false);
        listView.setFooterEnabled(false);
        listView.setDraggable(false);
        listView.setSelectorEnabled(false);
        
    }

    /**
     * Returns null unless both bellId and lockId are known; otherwise it returns the latest
     * download record for this bell, lock and user, with "2" as the last query argument, and opens
     * and closes the store around that single query.
     */
    final LockMessageDownLoad queryMessageRecord() {
        LockMessageDownLoad record = null;

        if ((this.bellId != null) && (this.lockId != null)) {
            this.messageRecordDao.open();
            record = this.messageRecordDao.findLatestWithMax(this.bellId, this.lockId, this.userId,
                    String.valueOf(2));
            this.messageRecordDao.close();
        }

        return record;
    }

    private void initViews() {
        
        bellId = getIntent().getStringExtra("bid");
        nickName = getIntent().getStringExtra("nick");
        getIntent().getIntExtra("type", -1);
        
        // The list and its empty view use the platform ids, and the list shows the empty view with
        // the no-message text when it has no items.
        listView = (SingleLayoutListView)findViewById(android.R.id.list);
        View emptyView = this.findViewById(android.R.id.empty);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.text_tip);
        
        editLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_frame);
        selectAllLayout.setOnClickListener(this);
        
        selectAllIcon = (ImageView) findViewById(R.id.iv_all_select);
        
        deleteLayout = (LinearLayout) findViewById(R.id.delete_frame);
        deleteLayout.setOnClickListener(this);
        
        tvEditButton = (TextView) this.findViewById(R.id.edit_button);
        
        listView.setEmptyView(emptyView);
        tvEmpty.setText(R.string.lock_no_message);
    }

    /**
     * The adapter is created lazily on the first call, with nickName and mode 1, and then
     * attached; later calls reuse it and give it the current list.
     */
    final void updateAdapter() {
        if (messageAdapter != null) {
            messageAdapter.setRecordList(messages);
            messageAdapter.refresh();
        } else {
            messageAdapter = new RecordAdapter(this, nickName, 1);
            messageAdapter.setRecordList(messages);
            listView.attachAdapter(messageAdapter);
        }
    }

    /**
     * Expects messageAdapter to exist, which holds because edit mode can only start with a
     * non-empty list, and such a list only arrives through loadMessages, which builds the adapter.
     * The fourth registered listener, if any, is told that edit mode has ended.
     */
    final void exitEditMode() {
        editMode = false;
        editLayout.setVisibility(View.GONE);
        allSelected = false;
        selectedCount = 0;
        selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
        messageAdapter.setAllChecked(allSelected);
        OnToggleListener listener = ActivityHolder.getFourthActivity();
        if (listener != null) {
            listener.onToggled(editMode);
        }
    }

    /**
     * If the bell has no lock, lockId and messages keep their old values. If the store returns an
     * empty list, messages becomes that empty list but the adapter is left as it was. Otherwise
     * every item is unselected before the adapter is updated.
     */
    final void loadMessages() {
        lockDao.open();
        ArrayList<SmartLockInfo> lockList = lockDao.queryByDevId(this.bellId);
        lockDao.close();
        
        if (!lockList.isEmpty()) {
            lockId = lockList.get(0).getLid();
            
            messageDao.open();
            messages = messageDao.listMessages(this.bellId, lockId, userId);
            messageDao.close();
            
            if (!messages.isEmpty()) {
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).setSelected(false);
                }
                updateAdapter();
            }
        }
    }

    /**
     * Entering edit mode needs at least one message and clears every selection first; in both
     * directions the adapter is switched to match editMode.
     */
    public void toggleEditMode() {

        if (editMode) {
            exitEditMode();
        } else if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setSelected(false);
            }
            selectedCount = 0;
            tvEditButton.setText(getString(R.string.btn_alarm_edit));
            editMode = true;
            editLayout.setVisibility(View.VISIBLE);
        }

        if (messageAdapter != null) {
            messageAdapter.setCheckable(editMode);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call starts a new thread that runs the shared refreshTask.
     */
    public void startRefreshThread() {
        new Thread(this.refreshTask).start();
    }

    Handler refreshHandler = new LockMessageTimeoutHandler(this);
    
    Runnable refreshTask = new LockMessageDownloadTask(this);

    /**
     * In edit mode, Back only leaves edit mode and redraws the list; otherwise it closes the
     * screen.
     */
    public void onBackPressed() {
        
        if (this.editMode) {
            this.exitEditMode();
            
            this.messageAdapter.notifyDataSetChanged();
            
        } else {
            this.closeActivity();
        }
    }

    /**
     * Button index 0 confirms the dialog: it opens a dialog with argument -1, starts the long
     * timeout, and then runs the action saved in pendingAction.
     */
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        int id = which;
        dialog.dismiss();
        switch (id) {
        case 0:
            createDialog(-1);
            startLongTimeout();
            switch (this.pendingAction) {
            case 0:
                deleteSelectedMessages();
                break;
            }
            
        }
    }    
    
    /**
     * Moves each selected item from messages to selectedMessages. The i-- keeps the index on the
     * element that shifted down after a removal. For example, [A*, B, C*] becomes messages [B] and
     * selected [A, C], and the oids of A and C are sent in one delete request.
     */
    private void deleteSelectedMessages() {
        
        if (this.messages.isEmpty()) {
            return;
        }
        if (this.editMode) {
            this.selectedMessages = new ArrayList<LockMessageItem>();

            for (int i = 0; i < this.messages.size(); i++) {
                LockMessageItem message = this.messages.get(i);
                if (message.isSelected()) {
                    this.selectedMessages.add(message);
                    this.messages.remove(message);
                    i--;
                    
                }
            }

            String[] messageIds = new String[this.selectedMessages.size()];
            for (int i = 0; i < messageIds.length; i++) {
                messageIds[i] = this.selectedMessages.get(i).getOid();
            }

            DoorBellService.brivaroUser.deleteMessages(this.bellId, this.lockId, 0, messageIds);
        }

    }

    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.back_button_p:
            this.closeActivity();
            break;
        case R.id.select_all_frame:
            // Select-all counts every message as selected without checking the items one by one;
            // the adapter applies the checked state to all rows.
            this.allSelected = (!this.allSelected);
            if (this.allSelected) {
                this.selectedCount = this.messages.size();
                this.selectAllIcon
                        .setBackgroundResource(R.drawable.select_all_selected);
            } else {
                this.selectedCount = 0;
                this.selectAllIcon
                        .setBackgroundResource(R.drawable.select_all_unselected);
            }
            this.messageAdapter.setAllChecked(this.allSelected);
            this.tvEditButton.setText(getString(

                    R.string.btn_alarm_edit));
            break;

        // With nothing selected only a toast appears. Otherwise the confirmation dialog opens with
        // its checkbox and tip text hidden, and the deletion waits for onClick(DialogInterface,
        // int).
        case R.id.delete_frame:
            if (this.selectedCount <= 0) {
                Logger.showToast(this, R.string.user_no_select);
            } else {
                this.pendingAction = 0;
                this.dialogView = this.getDialogTool().showDialogWithButtonAndView(
                        R.string.string_delete_message, R.layout.layout_check_tip);
                this.deleteCheckBox = ((CheckBox) this.dialogView.findViewById(
                        R.id.delete_checkbox));
                TextView messageView = (TextView) this.dialogView
                        .findViewById(R.id.tip_message);
                this.deleteCheckBox.setVisibility(View.GONE);
                messageView.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    /**
     * The three actions are handled by LockMessageReceiver; the receiver is unregistered in
     * onDestroy.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("lockNewMessage");
        filter.addAction("lockGetUnreadMessage");
        filter.addAction("lockDeleteMessage");
        registerReceiver(this.messageReceiver, filter);
    }

    private BroadcastReceiver messageReceiver = new LockMessageReceiver(this);
    
    /**
     * A new bell id can point to a different lock, so the messages are reloaded and the
     * pull-to-refresh check runs again with the new lockId.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.bellId = intent.getStringExtra("bid");
        this.nickName = intent.getStringExtra("nick");

        if ((this.messages != null) && (!this.messages.isEmpty())) {
            this.messages.clear();
        }

        loadMessages();
        if (this.messageAdapter != null) {
            updateAdapter();
        }

        this.listView.setPullRefreshEnabled(queryMessageRecord() != null);
    }

    protected void onPause() {
        super.onPause();
        
    }

    /**
     * The field is set to null after unregistering, so a later call cannot unregister the same
     * receiver twice.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }
}
