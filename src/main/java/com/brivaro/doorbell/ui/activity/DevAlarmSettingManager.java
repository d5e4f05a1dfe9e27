/*
 * Loads a device's stored motion alarm values and its alarm switch from local DAOs, shows them,
 * and lets the user edit each option through DevAlarmSettingActivity before sending them to the
 * device. onCreate works in a fixed order: it creates the DAOs and views, registers the broadcast
 * receiver, reads the device uid from BuddyInfo and sends a fresh alarm-setting request, then
 * calls loadSettings to fill the labels and widgets. Each option row click stores requestType and
 * opens the picker, and onActivityResult uses that shared requestType to decide which field the
 * returned string updates. Saving parses the string fields back to ints and passes them with the
 * volume and PIR values to setAlarmSetting, while the alarm row toggles the switch through
 * setAlarmStatus.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceAlarmSettings;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.AlarmSettingsDao;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.module.setting.AlarmSettingInfo;
import org.apache.commons.lang3.StringUtils;

/**
 * Screen for one device's motion alarm settings. It shows locally stored values for bid, lets the
 * user change one option at a time in DevAlarmSettingActivity, and sends the full set through
 * DoorBellService.brivaroUser on save. Replies arrive as broadcasts handled by AlarmSettingReceiver.
 */
public class DevAlarmSettingManager extends BaseFragment {
    /**
     * These value labels are refreshed both by loadSettings and by onActivityResult, so both must
     * format values the same way; volumeText shows the continuous capture count, not the seek bar
     * volume.
     */
    private TextView senseTimeText;//侦测区间
    private TextView ringtoneText;//提示音
    private TextView sensitivityText;//灵敏度
    private TextView pirModeText;//PIR MODE
    private TextView volumeText;//连拍次数
    
    /**
     * typeLayout is hidden for type 3 devices; for types 8 and 15 loadSettings shows extraLayout
     * and hides otherLayout, which is also the view id that triggers the alarm on/off toggle in
     * onClickMonitor.
     */
    private LinearLayout typeLayout;
    private LinearLayout otherLayout; //报警开关布局
    private LinearLayout extraLayout; //类型8和15时显示
    //设置界面中的控件
    LinearLayout senseTimeLayout;//侦测区间
    LinearLayout ringtoneLayout;//提示音
    LinearLayout sensitivityLayout;//灵敏度
    LinearLayout pirModeLayout;//PIR MODE
    /**
     * volumeLayout is bound to volume_sell_text, the continuous capture row: onClickForLinear
     * opens the capture count picker for it, and it is hidden whenever pirMode is 1.
     */
    LinearLayout volumeLayout;//连拍次数
    private LinearLayout captureLayout;
    
    // 静音图标
    private ImageView muteIcon;
    
    // 音量调节
    SeekBar senseSeekBar;
    /**
     * This records which option was opened, so onActivityResult knows how to read the returned
     * text: 0 sense time, 5 sensitivity, 2 ringtone, 4 PIR mode, 1 continuous capture. It is also
     * passed to the picker as devAlarmSetttingValuesFlag.
     */
    private int requestType ;// 标记用户具体是修改了哪个option  
    /**
     * showSensitivity matches the parsed sensitivity against optionOne and optionTwo, and
     * onActivityResult compares requestType with optionTwo to detect the ringtone picker.
     */
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree  =1;
    private final int optionFour =2;
    private final int optionFive=3;
    private final int optionSix=4;
    private final int optionSeven=5;
    private final int optionEight=6;
    private final int optionOneAlt =1 ;
    String bid;
    private DeviceDetails deviceDetails;// 设备详情
    private String doorBellUid;
    private int type;
    private BuddyInfoDao buddyInfoDao;
    AlarmSettingsDao alarmSettingsDao = null;
    DeviceDetailsDao deviceDetailsDao;
    private BuddyInfo buddyInfo;
    String uid;
    RelativeLayout rootLayout;// 根布局
    /**
     * Parsed from the stored device details and forwarded to the picker as sw_version; it stays 0
     * when no details are stored.
     */
    private int swVersion; // 固件版本
    CheckBox alarmCheckBox;
    ImageView alarmIcon;// 报警
    Button saveButton;
    AddDeviceTools addDeviceTools; 
    int screenWidth;
    /**
     * Registered in onCreate before the first getAlarmSetting request and unregistered in
     * onDestroy.
     */
    private AlarmSettingReceiver alarmSettingReceiver = null;// 报警设置广播接收器
    
    /**
     * Defaults used when no stored settings exist for bid; the string values must parse as
     * integers because the save click and the show methods call Integer.parseInt on them.
     */
    private String senseTime = "5";// 侦测间隔区间
    private String senseSensitivity = "1";// 侦测灵敏度
    private String ringtone = "1";// 提示音乐
    /**
     * Holds the stored 1-based level until loadSettings subtracts 1 to use it as the seek bar
     * progress; on save it is rebuilt from progressValue plus 1.
     */
    int volume = 3;// 当前的音量
    int progressValue;
    private int pirMode = 0;//默认值为0,
    private int continuousCapture = 1;//默认值
    
    /**
     * Created during field initialisation with a reference to this screen, and attached to
     * senseSeekBar in findViews.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new AlarmSeekBarListener(this);

    /**
     * Throws NumberFormatException for null or non-numeric strings; only onActivityResult catches
     * it, so a bad stored value makes loadSettings or the save click throw.
     */
    private int parseValue(String value) { // 解析数据
        return Integer.parseInt(value);
    }

    /**
     * Value 1 shows the middle label and 2 the low label; any other value leaves the previous text
     * in place.
     */
    private void showSensitivity(String value) { // 显示灵敏度data
        switch (parseValue(value)) {
            case optionOne:
                sensitivityText.setText(R.string.sensitivity_middle); //中灵敏度
                break;
            case optionTwo:
                sensitivityText.setText(R.string.sensitivity_low); // 低灵敏度
                break;
            default:
                break;
        }
    }

    /**
     * 显示门铃提示音，静音模式下禁用进度条并显示静音图标
     * 
     * @param value
     *            门铃提示音
     */
    private void showRingtone(String value) {               
        // The seek bar and mute icon are reset before the switch so that moving from mute (5) to
        // any other tone re-enables the seek bar and hides the icon; values outside 1 to 6 still
        // get this reset but keep the old text.
        int level = parseValue(value);
        senseSeekBar.setEnabled(true);
        muteIcon.setFocusable(false);
        muteIcon.setVisibility(View.GONE);
        switch (level) {        
       
            case 1:
                ringtoneText.setText(getString(R.string.snapping));
                break;
            case 2:
                ringtoneText.setText(getString(R.string.long_ring));
                break;
            case 3:
                ringtoneText.setText(getString(R.string.quick_ring));
                break;
            case 4:
                ringtoneText.setText(getString(R.string.music_mild));
                break;          
            case 5: // 静音模式
                Logger.info("mute_devsetmanager--->","静音模式");
                senseSeekBar.setEnabled(false);
                ringtoneText.setText(getString(R.string.quite_ring));
                showMuteIcon(); // 显示静音图标
                break;
            case 6:
                ringtoneText.setText(getString(R.string.music_low));
                break;
            default:
                break;
        }
    }

    /**
     * Must run before loadSettings and showRingtone, which dereference these views.
     */
    private void findViews() {
        senseSeekBar = (SeekBar) findViewById(R.id.sense_time_seekbar);
        alarmCheckBox = (CheckBox) findViewById(R.id.set_checkbox);// 报警 
        saveButton = (Button) findViewById(R.id.set_saving);// 保存按钮

        senseTimeText = (TextView) findViewById(R.id.sense_time_value);// 侦测区间当前值
        ringtoneText = (TextView) findViewById(R.id.ringtone_value);// 提示音
        sensitivityText = (TextView) findViewById(R.id.sense_sensitivity_value);// 敏感度
        pirModeText = (TextView) findViewById(R.id.pirmode_value);
        volumeText = (TextView) findViewById(R.id.ccapture_value);//连拍次数
        
        volumeLayout = (LinearLayout) findViewById(R.id.volume_sell_text);
        rootLayout = (RelativeLayout) findViewById(R.id.alarm_root_layout);// 获得根节点Layout
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        otherLayout = (LinearLayout) findViewById(R.id.other_layout);
        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
        senseTimeLayout = (LinearLayout) findViewById(R.id.sense_time_layout); // 间隔时间
        sensitivityLayout = (LinearLayout) findViewById(R.id.sense_sensitivity_layout); // 灵敏度
        pirModeLayout = (LinearLayout) findViewById(R.id.pirmode_sell_text); // pirmode
        ringtoneLayout = (LinearLayout) findViewById(R.id.ringtone_layout); // 提示音乐
        captureLayout = (LinearLayout) findViewById(R.id.ccapture_sell_text);
        
        senseSeekBar.setOnSeekBarChangeListener(seekListener);
        alarmIcon = (ImageView) findViewById(R.id.set_img);// 报警图象
        muteIcon = (ImageView) findViewById(R.id.widget_img); // 静音图标
        
    }

    /**
     * pirMode indexes array_pirmode directly, so it must lie between 0 and the array length minus
     * 1, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void showPirModeTitle() { // 显示pirmode标题
        String[] pirArry = getResources().getStringArray(R.array.array_pirmode);
        pirModeText.setText(pirArry[pirMode]);
    }

    /**
     * 读取本地保存的报警设置并显示
     */
    final void loadSettings() {

        // Type 3 devices hide typeLayout; the -1 default for a missing type extra leaves it
        // visible.
        if (type == 3) {
            typeLayout.setVisibility(View.GONE);
        }

        // Each DAO is opened for a single query and closed right after; when no row exists for
        // bid, the defaults declared on the fields stay in effect.
        alarmSettingsDao.open();
        DeviceAlarmSettings alarmSettings = alarmSettingsDao.queryByBid(bid);
        alarmSettingsDao.close();
        
        if (alarmSettings != null) {
            // getVolume returns a string that must be numeric here, since this parseInt is not
            // guarded.
            volume  = Integer.parseInt(alarmSettings.getVolume());
            senseTime = alarmSettings.getSenseTime();
            senseSensitivity = alarmSettings.getSenseSensitivity();
            ringtone = alarmSettings.getRingtone();
            pirMode  = alarmSettings.getPirMode(); 
            continuousCapture = alarmSettings.getContinuousCapture();
        }

        // pirMode为1时隐藏该项
        if(pirMode==1) {
            volumeLayout.setVisibility(View.GONE);
        } else {
            volumeLayout.setVisibility(View.VISIBLE);
        }
        // The seek bar is 0-based while the stored level is 1-based: a stored volume of 3 becomes
        // progress 2, and the save click adds the 1 back.
        volume=volume-1; // 进度条取值比保存值小1
        
        senseTimeText.setText(senseTime + getString(R.string.sena_time_value));
        senseSeekBar.setProgress(volume);
        //显示连拍次数
        volumeText.setText(StringUtil.concat(String.valueOf(continuousCapture), getString(R.string.time)));
        showPirModeTitle(); //显示pir_mode
        showSensitivity(senseSensitivity);
        showRingtone(ringtone);
        deviceDetailsDao.open();
        // Device details are looked up with the login uid from getDoorBellUid, not with the device
        // uid from BuddyInfo that the service calls use.
        deviceDetails = deviceDetailsDao.findByBidAndUser(bid, doorBellUid);
        deviceDetailsDao.close();
        if (deviceDetails != null) { // 是否开启报警       
            // Only an alarm value of exactly 1 checks the box; any other value unchecks it.
            if (deviceDetails.getAlarm() == 1) {
                alarmCheckBox.setChecked(true);
            } else {
                alarmCheckBox.setChecked(false);
            }
            if (type == 8||type == 15) {
                extraLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
            }
            // The stored firmware version must be a numeric string, or parseInt throws and the
            // view update below is skipped.
            swVersion = Integer.parseInt(deviceDetails.getSwVersion());
            // 根据报警状态更新界面
            addDeviceTools.updateAlarmViews(deviceDetails.getAlarm(), alarmIcon, senseTimeLayout, sensitivityLayout, volumeLayout,pirModeLayout, ringtoneLayout, senseSeekBar,saveButton);
        }
    }

    /**
     * Listens for the three actions that match the service calls this screen makes:
     * setAlarmStatus, getAlarmSetting and setAlarmSetting.
     */
    private void registerAlarmReceiver() {// 注册报警设置相关广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("setAlarmStatus");// 设置报警状态
        filter.addAction("getAlarmSetting");// 获得报警设置
        filter.addAction("setAlarmSetting");// 设置报警设置
        alarmSettingReceiver = new AlarmSettingReceiver(this);
        registerReceiver(alarmSettingReceiver, filter);
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        getNavTitle().setText(getString(R.string.motion_setting));
        getNavLeftLayout().setOnClickListener(this);
    }

    // 监听根布局的布局变化
    public void attachLayoutListener() {
        // Adds a new LayoutSizeListener on each call; onCreate calls this once, after
        // loadSettings.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this)); 
    }

    //显示静音
    public void showMuteIcon() {
        // Called from showRingtone for the mute value; showRingtone hides the icon and clears its
        // focusability again on the next non-mute tone.
        muteIcon.setClickable(true);
        muteIcon.setFocusable(true); 
        muteIcon.requestFocus();
        muteIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored, and the branch comes from the requestType set by
        // the last onClickForLinear. If the picker returns no data, data.getExtras() throws, the
        // catch logs it and every field keeps its old value.
        try {
            String value = data.getExtras().getString("devAlarmSetttingValues");// 获得返回参数
            if (requestType == optionTwo) { // 提示音
                // The display is updated before the field, so a non-numeric value throws inside
                // showRingtone and leaves ringtone unchanged.
                showRingtone(value);
                ringtone = value;
            } else if (requestType == 5) { // 侦测灵敏度
                showSensitivity(value);
                senseSensitivity = value;
             
            } else if (requestType == 0) { // 间隔时间
                senseTimeText.setText(value + getString(R.string.sena_time_value));
                senseTime = value;
                
            } else if(requestType == 4){ // PIR模式       
                // parseInt runs first, so a bad value leaves both pirMode and its title unchanged.
                pirMode = Integer.parseInt(value);
                showPirModeTitle();
                if(pirMode==1) {
                    volumeLayout.setVisibility(View.GONE);
                } else {
                    volumeLayout.setVisibility(View.VISIBLE);
                }
 
                
            }else if(requestType == 1){ // 连拍次数 
                // Here the label is set before parsing, so a non-numeric value changes the text
                // but not continuousCapture.
                volumeText.setText(StringUtils.join(new String[]{value, getString(R.string.time)}));
                continuousCapture = Integer.parseInt(value);
                 
            }
            
        } catch (Exception e) {
            Logger.error("", " alarmInfo onActivityResult error!");
        }
        
    }

    public void onClickForLinear(View v) {
        // Any view not matched below, such as the sense time row, opens the sense time picker with
        // requestType 0.
        String items = senseTime;
        requestType = 0;
        if (v.getId() == R.id.ringtone_layout) { // 铃声
            items = ringtone;

            requestType = 2;
            
        } else if (v.getId() == R.id.sense_sensitivity_layout) { // 灵敏度
            items = senseSensitivity;

            requestType = 5;
            
        }else if (v.getId() == R.id.pirmode_sell_text) { // pirmode
            items = String.valueOf(pirMode);

            requestType = 4;
            
        }else if (v.getId() == R.id.volume_sell_text) { // 连拍次数 
            items = String.valueOf(continuousCapture);
   
            requestType = 1;
            
        }
     
        // The picker receives the device type, firmware version, the current value as a string and
        // requestType; the request code is always 1.
        Intent intent = new Intent(this, DevAlarmSettingActivity.class);
        intent.putExtra("type", type); // 设备类型
        intent.putExtra("sw_version", swVersion);
        intent.putExtra("devAlarmSetttingValues", items);
        intent.putExtra("devAlarmSetttingValuesFlag", requestType);
        
        startActivityForResult(intent, 1);
        
    }  

    /**
     * Routes clicks by view id, and ids other than the save button and other_layout do nothing.
     * Both actions show a dialog and start a short timeout before calling the service.
     */
    public void onClickMonitor(View view) {
        int type = view.getId();
        switch (type) {           
            case R.id.set_saving:// 保存按钮
            	 // Without a network connection the save click does nothing, with no dialog or
            	 // message.
            	 if (NetworkUtils.isAnyNetworkConnected(DevAlarmSettingManager.this)) {
                     createDialog(-1);
                     startShortTimeout();
                     //构造参数如下
                     AlarmSettingInfo ai  =  new AlarmSettingInfo();
                     // The stored strings are parsed here, so a non-numeric sense time,
                     // sensitivity or ringtone throws before anything is sent.
                     int ringtoneInt = parseValue(ringtone);
                     int seneSeneSensitivyInt =  parseValue(senseSensitivity);
                     int senseNumberInt =  parseValue(senseTime);
                     
                     ai.setRingtone(ringtoneInt); // set ringtone
                     ai.setSenseSensitivity(seneSeneSensitivyInt); //set sensitivity
                     ai.setSenseTime(senseNumberInt); // set duty time
             
                     // Example: seek bar progress 2 sends volume 3, matching the subtraction done
                     // in loadSettings.
                     volume=progressValue+1;// 恢复进度条取值减掉的1
                     ai.setVolume(volume);
                     ai.setCaptureNum(continuousCapture);
                     ai.setFormat(pirMode);
                     
                     // ai is only written to the debug log; setAlarmSetting receives the same
                     // values as separate arguments, with pirMode last.
                     Logger.debug("", ai.toString() );
                     DoorBellService.brivaroUser.setAlarmSetting(uid,senseNumberInt, seneSeneSensitivyInt,
                     ringtoneInt, volume,continuousCapture,pirMode);
                 }
                 break;
                 
            case R.id.other_layout:// 报警开关
                 {
                     createDialog(-1);
                     startShortTimeout();
                     // Requests the opposite of the current checkbox state: checked sends 0 and
                     // unchecked sends 1. The checkbox itself is not changed here, and unlike the
                     // save branch this one does not check the network first.
                     boolean isOpen = !alarmCheckBox.isChecked();
                     int result = (isOpen ? 1 : 0);
                     DoorBellService.brivaroUser.setAlarmStatus(uid, result);
                 }
                 break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);//加入到活动栈中
        
        setContentLayout(R.layout.dev_alarmmsettingmanager2);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 100);
        
        // alarmSettingsDao must exist before loadSettings runs.
        alarmSettingsDao = new AlarmSettingsDao(this);
        // Registered before getAlarmSetting is sent, so a receiver already exists when the
        // matching broadcast arrives.
        registerAlarmReceiver();
        findViews();//初始化GUI
        addDeviceTools = new AddDeviceTools(this);
        screenWidth = addDeviceTools.getScreenWidth();
        // doorBellUid keys the local DAO lookups, while uid from BuddyInfo addresses the device in
        // service calls.
        doorBellUid = getDoorBellUid();//获得UID

        bid = getIntent().getStringExtra("bid");
        // -1 when the extra is missing, which matches none of the type checks (3, 8, 15).
        type = getIntent().getIntExtra("type", -1); // 设备类型
        deviceDetailsDao = new DeviceDetailsDao(this);// 获得设备详情信息

        buddyInfoDao = new BuddyInfoDao(this);// 查询设备信息
        buddyInfoDao.open();
        buddyInfo = buddyInfoDao.findByBidAndUserName(bid, doorBellUid);
        buddyInfoDao.close();
        // If no BuddyInfo row matches bid and doorBellUid, this throws NullPointerException and
        // the screen fails to open.
        uid = buddyInfo.getUid();       
        DoorBellService.brivaroUser.getAlarmSetting(uid);// 请求报警设置

        loadSettings(); //初始化相关数据
        attachLayoutListener();        
        // Repeats the view update that loadSettings already made when details exist, now after the
        // layout listener is attached.
        if (deviceDetails != null) {// 根据报警状态更新界面
            addDeviceTools.updateAlarmViews(deviceDetails.getAlarm(), alarmIcon, senseTimeLayout,sensitivityLayout, volumeLayout,pirModeLayout,ringtoneLayout, senseSeekBar, saveButton);
        }
        
    }
 
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);// 从活动栈中移除
        // Clearing the field after unregistering means a repeated call skips unregisterReceiver.
        if (alarmSettingReceiver != null) {
            unregisterReceiver(alarmSettingReceiver);// 取消注册广播
            alarmSettingReceiver = null;
        }
    }

}
