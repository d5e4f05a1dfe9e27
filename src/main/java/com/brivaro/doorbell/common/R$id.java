/*
 * Declares one fixed table of named int identifiers. Each is a public static final compile-time
 * constant in a final class with no methods, so other code reads them only by name and nothing
 * here changes at run time. Every value shares the upper 16 bits 0x7f0a and differs only in its
 * lower 16 bits. Apart from the first few uppercase names, entries are listed by name rather than
 * by value. Java copies compile-time constants into each class that uses them, so a changed value
 * reaches a caller only when that caller is recompiled.
 */
package com.brivaro.doorbell.common;

/**
 * The class is final and has no instance state, so it only groups constants. Each field is static
 * final with a literal initializer, which makes it a constant expression. It can therefore serve
 * as a case label in a switch or as an annotation argument. Two labels with the same value in one
 * switch would stop that switch from compiling.
 */
public final class R$id {
    /**
     * Worked value: 0x7f0a0001 is 0x7f0a times 65536 plus 1. That is 32522 times 65536, or
     * 2131361792, plus 1, giving 2131361793 in decimal. The top byte 0x7f is below 0x80, so every
     * constant here is a positive int. Signed comparisons therefore order them the same way as
     * their hex spellings.
     */
    public static final int FILL = 0x7f0a0001;
    public static final int STROKE = 0x7f0a0002;
    /**
     * The uppercase names near the top keep their exact spelling. Java names are case sensitive,
     * so a reference must match each letter's case to reach the intended value.
     */
    public static final int QQ = 0x7f0a0093;
    public static final int QQZone = 0x7f0a0094;
    public static final int WX = 0x7f0a0091;
    public static final int WX_Friend = 0x7f0a0092;
    /**
     * This is one place where name order and value order disagree. add433device_activity sorts
     * last of these three names but holds the lowest value, 0x0069. add433dev_voice_prompts holds
     * 0x006a, and add433dev_triggering_device holds 0x006b. Code that walks the fields in source
     * order does not see them in ascending value.
     */
    public static final int add433dev_triggering_device = 0x7f0a006b;
    public static final int add433dev_voice_prompts = 0x7f0a006a;
    public static final int add433device_activity = 0x7f0a0069;
    public static final int arrow = 0x7f0a00fb;
    /**
     * The four btn_add433 names occupy 0x0060 through 0x0063, and each Ok value sits one below its
     * matching Cancel value. TriDevOk is 0x0060 and TriDevCancel is 0x0061. VoPrmOk is 0x0062 and
     * VoPrmCancel is 0x0063. Nothing in the code depends on that spacing, so each name must still
     * be read individually.
     */
    public static final int btn_add433_TriDevCancel = 0x7f0a0061;
    public static final int btn_add433_TriDevOk = 0x7f0a0060;
    public static final int btn_add433_VoPrmCancel = 0x7f0a0063;
    public static final int btn_add433_VoPrmOk = 0x7f0a0062;
    public static final int btn_addR22 = 0x7f0a0077;
    /**
     * btn_cancel (0x006d) and btn_ok (0x006c) are adjacent values but far apart in the listing.
     * The listing is sorted by name, so a value's neighbours must be found by scanning the whole
     * table, not by looking at nearby lines.
     */
    public static final int btn_cancel = 0x7f0a006d;
    public static final int btn_countDown = 0x7f0a0191;
    public static final int btn_delete_device = 0x7f0a016b;
    public static final int btn_dialMic = 0x7f0a01bd;
    public static final int btn_forgot_passWd_submit = 0x7f0a00d1;
    public static final int btn_getAuthInfo = 0x7f0a00d9;
    public static final int btn_login = 0x7f0a0029;
    public static final int btn_next = 0x7f0a019b;
    public static final int btn_ok = 0x7f0a006c;
    public static final int btn_open_lock_failed = 0x7f0a00c0;
    public static final int btn_passwordUnLock = 0x7f0a0173;
    public static final int btn_pre = 0x7f0a0199;
    public static final int btn_register = 0x7f0a018a;
    public static final int btn_restartDevice = 0x7f0a0168;
    public static final int btn_sendwifi = 0x7f0a0111;
    public static final int btn_skipped_advert = 0x7f0a0192;
    public static final int btn_submit_open_lock = 0x7f0a00c3;
    public static final int btn_three_submit = 0x7f0a00d4;
    public static final int btn_two_submit = 0x7f0a00da;
    public static final int btn_updatePassWd = 0x7f0a01a8;
    public static final int btn_userList = 0x7f0a0105;
    public static final int btn_wifiAccount = 0x7f0a010f;
    /**
     * Every constant here is an independent literal. None is computed from another, so editing one
     * value never shifts the values around it.
     */
    public static final int call_time = 0x7f0a01b0;
    public static final int cancel = 0x7f0a0097;
    public static final int cb_alarm = 0x7f0a00a4;
    public static final int cb_delete = 0x7f0a001f;
    public static final int cb_item_checked = 0x7f0a00bd;
    public static final int cb_light = 0x7f0a014e;
    public static final int cb_lockMsgDelete = 0x7f0a0131;
    public static final int cb_messageDelete = 0x7f0a0056;
    public static final int cb_muteNotify = 0x7f0a0156;
    public static final int cb_snapshot_pictures_delete = 0x7f0a005d;
    public static final int circular_progressBar = 0x7f0a00ea;
    public static final int content = 0x7f0a0085;
    public static final int content_layout = 0x7f0a007e;
    /**
     * The eleven course_ names hold 0x002d through 0x0038, but call_time and cancel, listed just
     * above them, do not share that range. A block of related names may still hold non-adjacent
     * values, and the reverse can also happen.
     */
    public static final int course_button_time_back = 0x7f0a0033;
    public static final int course_custom_videoplay = 0x7f0a002e;
    public static final int course_skbProgress = 0x7f0a0036;
    public static final int course_surfaceview_layout_controls = 0x7f0a0035;
    public static final int course_surfaceview_layout_md = 0x7f0a002d;
    public static final int course_surfaceview_layout_title = 0x7f0a0032;
    public static final int course_textView_time_coursename = 0x7f0a0034;
    public static final int course_textView_time_end = 0x7f0a0038;
    public static final int course_textView_time_start = 0x7f0a0037;
    public static final int customMM = 0x7f0a01c1;
    public static final int custom_view = 0x7f0a003d;
    public static final int delete_equip = 0x7f0a0169;
    public static final int devNotUpdate = 0x7f0a0162;
    public static final int dev_muteState = 0x7f0a00b4;
    public static final int dev_notonline_bg = 0x7f0a016a;
    public static final int dev_offlineState = 0x7f0a00b6;
    /**
     * The dialog_generic_ names fall between 0x007f and 0x008e. Other names are interleaved in
     * that span: dialog_left_positive_btn at 0x0088, dialog_right_negative_btn at 0x0089,
     * title_layout at 0x008a and relay_baseFragment at 0x008b. A value range therefore cannot be
     * used to decide whether a value belongs to the dialog_generic_ names.
     */
    public static final int dialog_generic_btn_button1 = 0x7f0a008c;
    public static final int dialog_generic_btn_button2 = 0x7f0a008d;
    public static final int dialog_generic_btn_button3 = 0x7f0a008e;
    public static final int dialog_generic_htv_message = 0x7f0a0086;
    public static final int dialog_generic_htv_title = 0x7f0a0082;
    public static final int dialog_generic_layout_bottom = 0x7f0a0087;
    public static final int dialog_generic_layout_content = 0x7f0a0084;
    public static final int dialog_generic_layout_root = 0x7f0a007f;
    public static final int dialog_generic_layout_title = 0x7f0a0081;
    public static final int dialog_generic_layout_top = 0x7f0a0080;
    public static final int dialog_generic_view_titleline = 0x7f0a0083;
    public static final int dialog_left_positive_btn = 0x7f0a0088;
    public static final int dialog_right_negative_btn = 0x7f0a0089;
    /**
     * dialog_textViewID (0x00b9) and dialog_textViewID1 (0x00ba) differ only by a trailing digit
     * in the name and by one in value. Picking the wrong one of the pair still compiles, because
     * both are valid ints.
     */
    public static final int dialog_textViewID = 0x7f0a00b9;
    public static final int dialog_textViewID1 = 0x7f0a00ba;
    public static final int ed_devName = 0x7f0a01a1;
    public static final int ed_oldPassword = 0x7f0a01a3;
    public static final int ed_unlockPwd = 0x7f0a0172;
    public static final int et_account = 0x7f0a00cd;
    public static final int et_addR22WifiAccount = 0x7f0a001a;
    public static final int et_addR22WifiPwd = 0x7f0a001b;
    public static final int et_authInfo = 0x7f0a00d8;
    public static final int et_captcha = 0x7f0a00ce;
    public static final int et_dialogValue = 0x7f0a018e;
    public static final int et_email = 0x7f0a0185;
    public static final int et_input_lock_passwd = 0x7f0a00c2;
    public static final int et_passWord = 0x7f0a0106;
    public static final int et_rePassword = 0x7f0a0188;
    public static final int et_setting_passwd = 0x7f0a00d2;
    public static final int et_setting_passwd_again = 0x7f0a00d3;
    public static final int et_updateIpconfig = 0x7f0a01a2;
    public static final int et_updatePwd = 0x7f0a01a6;
    public static final int et_updatePwd_again = 0x7f0a01a7;
    public static final int et_update_devName = 0x7f0a019f;
    public static final int et_userName = 0x7f0a0103;
    public static final int et_wifiAccount = 0x7f0a010e;
    public static final int footer = 0x7f0a0066;
    public static final int forgot_passwd_one = 0x7f0a00cc;
    public static final int fram_layout = 0x7f0a0040;
    public static final int frame_deviceEmpty = 0x7f0a00e3;
    public static final int frame_surfaceview = 0x7f0a01aa;
    public static final int framelayout_main = 0x7f0a0139;
    /**
     * Of the very low values, only fullscreen (0x0005) falls in this part of the list. The others
     * are scattered by name order: selected_view is 0x0000, FILL is 0x0001, STROKE is 0x0002, left
     * is 0x0003, right is 0x0004, margin is 0x0006 and none is 0x0007. So values 0x0000 through
     * 0x0007 belong to eight names spread across the whole table.
     */
    public static final int fullscreen = 0x7f0a0005;
    public static final int gesture_iv_player_volume = 0x7f0a0030;
    public static final int gesture_volume_layout = 0x7f0a002f;
    public static final int geture_tv_volume_percentage = 0x7f0a0031;
    public static final int grid_image = 0x7f0a017e;
    public static final int grid_image_one = 0x7f0a0177;
    public static final int grid_text = 0x7f0a017f;
    public static final int grid_text_one = 0x7f0a0178;
    public static final int gv_alarmImage = 0x7f0a007a;
    /**
     * The five head_ names run 0x013a to 0x013e. Their value order (contentLayout, arrowImageView,
     * progressBar, tipsTextView, lastUpdatedTextView) differs from the alphabetical order shown,
     * so the source order says nothing about their numeric order.
     */
    public static final int head_arrowImageView = 0x7f0a013b;
    public static final int head_contentLayout = 0x7f0a013a;
    public static final int head_lastUpdatedTextView = 0x7f0a013e;
    public static final int head_progressBar = 0x7f0a013c;
    public static final int head_tipsTextView = 0x7f0a013d;
    public static final int header = 0x7f0a0112;
    public static final int hideKeyboard = 0x7f0a0028;
    public static final int horizontalScrollView = 0x7f0a01c0;
    public static final int image = 0x7f0a00c4;
    public static final int imageInfoActivityTitle = 0x7f0a0042;
    public static final int imageShare = 0x7f0a0100;
    public static final int include_failed = 0x7f0a0076;
    /**
     * The include_ names run in value order one, two, three, four, five, success, failed, from
     * 0x0070 to 0x0076. In name order they read five, four, one, success, three, two, with failed
     * first. For example, include_failed is 0x0076, the highest of the seven, yet it is listed
     * first.
     */
    public static final int include_five = 0x7f0a0074;
    public static final int include_four = 0x7f0a0073;
    public static final int include_one = 0x7f0a0070;
    public static final int include_success = 0x7f0a0075;
    public static final int include_three = 0x7f0a0072;
    public static final int include_two = 0x7f0a0071;
    public static final int indicator = 0x7f0a0047;
    public static final int infoOperating = 0x7f0a0132;
    public static final int input_wulan_ps = 0x7f0a0110;
    /**
     * Within the iv_ names, iv_DontDisturb and iv_LeftLayoutTitleImage come before
     * iv_addDeviceNoBind. Uppercase letters sort before lowercase in this ordering, and the same
     * rule places the uppercase names at the very top of the file.
     */
    public static final int iv_DontDisturb = 0x7f0a00ed;
    public static final int iv_LeftLayoutTitleImage = 0x7f0a011e;
    public static final int iv_addDeviceNoBind = 0x7f0a016d;
    public static final int iv_add_securityEquip = 0x7f0a0143;
    public static final int iv_alarmInfoUnReadFlag = 0x7f0a00dc;
    public static final int iv_alarm_check_box = 0x7f0a0025;
    public static final int iv_appStartLogo = 0x7f0a018f;
    public static final int iv_arrowExtend = 0x7f0a0166;
    public static final int iv_avatar = 0x7f0a0078;
    public static final int iv_batteryIcon = 0x7f0a00f3;
    public static final int iv_bindAnimation = 0x7f0a000e;
    public static final int iv_callHistoryUnReadFlag = 0x7f0a00df;
    public static final int iv_camera_Horizontal = 0x7f0a01ba;
    public static final int iv_cancelNotify = 0x7f0a00c8;
    public static final int iv_captcha = 0x7f0a00cf;
    public static final int iv_chargingBackground = 0x7f0a00f0;
    public static final int iv_clearPassWord = 0x7f0a0107;
    public static final int iv_clearUserName = 0x7f0a0104;
    public static final int iv_clear_EdText = 0x7f0a01a0;
    public static final int iv_delete = 0x7f0a007b;
    public static final int iv_devImage = 0x7f0a0022;
    public static final int iv_deviceImage = 0x7f0a00f1;
    public static final int iv_deviceSetting = 0x7f0a0136;
    public static final int iv_deviceUpdateFlag = 0x7f0a0137;
    public static final int iv_hangup_bg_Horizontal = 0x7f0a01b9;
    public static final int iv_helpOne = 0x7f0a0018;
    public static final int iv_helpTwo = 0x7f0a0019;
    public static final int iv_inComingImage = 0x7f0a001e;
    public static final int iv_leftImg = 0x7f0a000d;
    public static final int iv_leftItemIcon = 0x7f0a0115;
    public static final int iv_lockMsgIcon = 0x7f0a012d;
    public static final int iv_logo = 0x7f0a011a;
    public static final int iv_messageImage = 0x7f0a0057;
    public static final int iv_messageTypeIcon = 0x7f0a005b;
    public static final int iv_messageTypeImg = 0x7f0a0058;
    public static final int iv_mute_Horizontal = 0x7f0a01bb;
    public static final int iv_oneImage = 0x7f0a0012;
    public static final int iv_photoInfoUnReadFlag = 0x7f0a00e1;
    public static final int iv_pirIcon = 0x7f0a0052;
    public static final int iv_progress = 0x7f0a006f;
    public static final int iv_qrCode = 0x7f0a0011;
    public static final int iv_remoteUnLock = 0x7f0a01ae;
    public static final int iv_remoteUnLock_Horizontal = 0x7f0a01bc;
    public static final int iv_rightImg = 0x7f0a000f;
    public static final int iv_set433DeviceSwitch = 0x7f0a0065;
    public static final int iv_settingImage = 0x7f0a00a0;
    public static final int iv_share_img = 0x7f0a003c;
    public static final int iv_slidingMoreMenu = 0x7f0a0134;
    public static final int iv_slidingMoreMenuNoBind = 0x7f0a016c;
    public static final int iv_smartLock = 0x7f0a00ef;
    public static final int iv_snapshot_pictures_image = 0x7f0a005c;
    public static final int iv_snapshotpic_check_box = 0x7f0a004a;
    public static final int iv_soundImage = 0x7f0a009f;
    public static final int iv_start_img = 0x7f0a003a;
    public static final int iv_switchserver = 0x7f0a005e;
    public static final int iv_threeImage = 0x7f0a0013;
    public static final int lastupdate_time = 0x7f0a00fa;
    public static final int layout = 0x7f0a00f8;
    /**
     * Each layout_ name has a distinct value: one is 0x0176, mini is 0x0179, three is 0x017a, two
     * is 0x017b, net is 0x017c and lock is 0x017d. These values do not follow the counting order
     * the names suggest, so the numbers cannot be derived from the words.
     */
    public static final int layout_lock = 0x7f0a017d;
    public static final int layout_mini = 0x7f0a0179;
    public static final int layout_net = 0x7f0a017c;
    public static final int layout_one = 0x7f0a0176;
    public static final int layout_three = 0x7f0a017a;
    public static final int layout_two = 0x7f0a017b;
    public static final int layut_alarmInfoMune = 0x7f0a00e6;
    public static final int layut_callHistoryMune = 0x7f0a00e7;
    public static final int layut_photoInfoMune = 0x7f0a00e8;
    public static final int left = 0x7f0a0003;
    /**
     * Names such as liear_menu, lienar1 and linera_pirMode are used exactly as spelled. A
     * reference written with a different spelling is a separate, undeclared identifier and fails
     * to compile, so no near-miss spelling silently reaches one of these values.
     */
    public static final int liear_menu = 0x7f0a0023;
    public static final int liear_snapshotpic_menu = 0x7f0a0048;
    public static final int lienar1 = 0x7f0a000a;
    public static final int lienar_main = 0x7f0a0017;
    public static final int line_bottom = 0x7f0a01c6;
    public static final int line_layout = 0x7f0a0090;
    public static final int line_revideo = 0x7f0a01bf;
    public static final int linearLayout1 = 0x7f0a0043;
    public static final int linearParent = 0x7f0a0182;
    /**
     * The linear_ group spreads over many unrelated values, from linear_FailedHelp at 0x000b up to
     * linear_padding_default at 0x01c8. Sharing a name prefix gives no guarantee of sharing a
     * value range.
     */
    public static final int linear_433AlarmDevice = 0x7f0a0148;
    public static final int linear_CaptureDefault = 0x7f0a01b4;
    public static final int linear_CaptureHorizontal = 0x7f0a01b8;
    public static final int linear_FailedHelp = 0x7f0a000b;
    public static final int linear_NetworkSettings = 0x7f0a014a;
    public static final int linear_addr22dev = 0x7f0a006e;
    public static final int linear_alarmDisabled = 0x7f0a00a6;
    public static final int linear_alarmImageShow = 0x7f0a001c;
    public static final int linear_alarmSetting_item = 0x7f0a009d;
    public static final int linear_contentView = 0x7f0a00b7;
    public static final int linear_continuousCapture = 0x7f0a00ae;
    public static final int linear_deleteAlarm = 0x7f0a0026;
    public static final int linear_deleteSnapshotpic = 0x7f0a004b;
    public static final int linear_details_layout = 0x7f0a0144;
    public static final int linear_deviceElectricity = 0x7f0a00f2;
    public static final int linear_deviceIsOnLine = 0x7f0a0149;
    public static final int linear_deviceNotOnLine = 0x7f0a0165;
    public static final int linear_doorbell_ring = 0x7f0a0150;
    public static final int linear_hangup_bg = 0x7f0a01b3;
    public static final int linear_hideInputMethod = 0x7f0a00cb;
    public static final int linear_item = 0x7f0a00bc;
    public static final int linear_leftMain = 0x7f0a0114;
    public static final int linear_loading = 0x7f0a001d;
    public static final int linear_menuDel433Device = 0x7f0a0068;
    public static final int linear_menuUpdateDevName = 0x7f0a0067;
    public static final int linear_monitorGrandpa = 0x7f0a00eb;
    public static final int linear_mute_date = 0x7f0a0158;
    public static final int linear_mute_end_time = 0x7f0a015c;
    public static final int linear_mute_notifications = 0x7f0a0155;
    public static final int linear_mute_start_time = 0x7f0a015a;
    public static final int linear_mute_time_setting = 0x7f0a0157;
    public static final int linear_onUpload = 0x7f0a0163;
    public static final int linear_openLock = 0x7f0a0170;
    public static final int linear_padding = 0x7f0a01ab;
    public static final int linear_padding_default = 0x7f0a01c8;
    public static final int linear_pirMode = 0x7f0a00ac;
    public static final int linear_pirRingtone = 0x7f0a00b0;
    public static final int linear_pirTime = 0x7f0a00a7;
    public static final int linear_popWidth = 0x7f0a0102;
    public static final int linear_remoteUnLock = 0x7f0a01ad;
    public static final int linear_securityEquip = 0x7f0a0153;
    public static final int linear_selectAll = 0x7f0a0024;
    public static final int linear_sensitivity = 0x7f0a00a9;
    public static final int linear_setAlarm = 0x7f0a0152;
    public static final int linear_setLight = 0x7f0a014d;
    public static final int linear_snapshotpic_selectAll = 0x7f0a0049;
    public static final int linear_unlock_success = 0x7f0a019d;
    public static final int linear_upate = 0x7f0a015f;
    public static final int linear_updateDevName = 0x7f0a0146;
    public static final int linear_volume = 0x7f0a00b2;
    public static final int linearlayout_deviceCountView = 0x7f0a00e9;
    public static final int linearlayout_mainView = 0x7f0a00e2;
    public static final int linera_pirMode = 0x7f0a00ab;
    /**
     * A constant with a short, generic name such as list or pager is still just one int. Its
     * meaning comes from whatever code compares against that number, not from anything stored in
     * this class.
     */
    public static final int list = 0x7f0a003f;
    public static final int listview_devAlarmSetting = 0x7f0a009c;
    public static final int ll_bottom = 0x7f0a0198;
    public static final int ll_header = 0x7f0a0196;
    public static final int load_layout = 0x7f0a00c9;
    public static final int load_more = 0x7f0a0181;
    public static final int loading = 0x7f0a00fc;
    public static final int lv_leftMenuContent = 0x7f0a011c;
    public static final int lv_mute_date = 0x7f0a00bb;
    public static final int lv_switch_server = 0x7f0a004d;
    public static final int main_linear = 0x7f0a0138;
    public static final int margin = 0x7f0a0006;
    public static final int name = 0x7f0a00c5;
    public static final int navbar = 0x7f0a007d;
    public static final int navbar_messageActivityTitle = 0x7f0a003e;
    public static final int none = 0x7f0a0007;
    /**
     * The four notif_ names hold consecutive values in the order icon 0x0098, title 0x0099,
     * content 0x009a and time 0x009b. In the listing they appear as content, icon, time, title.
     * Any code that walks them by value must use the numbers, not the declaration order.
     */
    public static final int notif_content = 0x7f0a009a;
    public static final int notif_icon = 0x7f0a0098;
    public static final int notif_time = 0x7f0a009b;
    public static final int notif_title = 0x7f0a0099;
    public static final int off_btn = 0x7f0a0141;
    public static final int on_btn = 0x7f0a0140;
    public static final int pager = 0x7f0a0041;
    public static final int pb_update_progress = 0x7f0a01a4;
    public static final int progress = 0x7f0a00ca;
    public static final int progress_authCode = 0x7f0a00d0;
    public static final int progressbar_update = 0x7f0a00c7;
    public static final int pull_to_refresh_progress = 0x7f0a0180;
    /**
     * Names here mix several spelling styles, including underscores, camel case and mixed case
     * within a single word. Each is kept as declared because the identifier itself is how other
     * code refers to the value.
     */
    public static final int rcChat_popup = 0x7f0a01be;
    public static final int realy_clearCache = 0x7f0a0123;
    public static final int realy_messageImage = 0x7f0a005a;
    public static final int registerNavbar = 0x7f0a0183;
    public static final int relativeLayout1 = 0x7f0a0010;
    public static final int relative_layout = 0x7f0a01b2;
    public static final int relative_navbar_leftBtn = 0x7f0a00fd;
    public static final int relative_navbar_rightBtn = 0x7f0a00ff;
    public static final int relative_videocall = 0x7f0a01a9;
    public static final int relayLayout_pirIcon = 0x7f0a0059;
    public static final int relay_addDevice = 0x7f0a0120;
    public static final int relay_alarmDackgrount = 0x7f0a00a5;
    public static final int relay_appStartBg = 0x7f0a0190;
    public static final int relay_baseFragment = 0x7f0a008b;
    public static final int relay_distance = 0x7f0a00ee;
    public static final int relay_focusWechatNumber = 0x7f0a0122;
    public static final int relay_headLayout = 0x7f0a0133;
    public static final int relay_leftLayout = 0x7f0a0118;
    public static final int relay_lockMsgContent = 0x7f0a012c;
    public static final int relay_lockMsgtitleView = 0x7f0a012a;
    public static final int relay_messageContentView = 0x7f0a0051;
    public static final int relay_messageTitleView = 0x7f0a004f;
    public static final int relay_monitorFather = 0x7f0a00ec;
    public static final int relay_moreMenu = 0x7f0a0119;
    public static final int relay_softwareVersion = 0x7f0a0126;
    public static final int relay_updatePassWord = 0x7f0a0121;
    public static final int relay_uploadLog = 0x7f0a0125;
    public static final int relay_viewPagerLayout = 0x7f0a00e4;
    public static final int relay_warrantyClause = 0x7f0a0124;
    public static final int relayout_share = 0x7f0a003b;
    public static final int relayout_start = 0x7f0a0039;
    public static final int right = 0x7f0a0004;
    /**
     * The two-letter name rl and the longer rl_ names are unrelated as far as this class shows.
     * Each is a separate constant with its own value: 0x008f for rl against 0x0174, 0x01b1, 0x0145
     * and 0x013f for the rl_ names.
     */
    public static final int rl = 0x7f0a008f;
    public static final int rl_layout = 0x7f0a0174;
    public static final int rl_loading = 0x7f0a01b1;
    public static final int rl_online = 0x7f0a0145;
    public static final int rl_onoff = 0x7f0a013f;
    public static final int rootLayout = 0x7f0a0194;
    public static final int screen = 0x7f0a010d;
    public static final int scroll_hide = 0x7f0a00d5;
    public static final int seekbar_alarmSettingVolume = 0x7f0a00b3;
    /**
     * selected_view holds the lowest value in the table, 0x7f0a0000, which is 2131361792 in
     * decimal. Its lower half is 0x0000, so the first value is used.
     */
    public static final int selected_view = 0x7f0a0000;
    public static final int shadow_head_layout = 0x7f0a01c7;
    public static final int signal_icon = 0x7f0a014c;
    public static final int sina_WB = 0x7f0a0095;
    public static final int slidingmenumain = 0x7f0a018c;
    public static final int smart_monitor_switch = 0x7f0a00a3;
    public static final int submit = 0x7f0a00b5;
    public static final int surface_view = 0x7f0a01ac;
    public static final int tengXun_WB = 0x7f0a0096;
    public static final int text = 0x7f0a019e;
    public static final int textView1 = 0x7f0a0008;
    public static final int textView2 = 0x7f0a0009;
    public static final int tip = 0x7f0a00f9;
    public static final int title_layout = 0x7f0a008a;
    /**
     * The tv_ names form the largest block in the file. As with the other groups, their values are
     * scattered across the whole range rather than kept in one run. For example, tv_433deviceName
     * is 0x0064 while tv_Hangup, just below it, is 0x010a.
     */
    public static final int tv_433deviceName = 0x7f0a0064;
    public static final int tv_Hangup = 0x7f0a010a;
    public static final int tv_LeftLayoutTitleText = 0x7f0a011f;
    public static final int tv_VideoCall = 0x7f0a010c;
    public static final int tv_VoiceCalls = 0x7f0a010b;
    public static final int tv_alarmInfoCount = 0x7f0a00db;
    public static final int tv_alarmTime = 0x7f0a0079;
    public static final int tv_alarm_setting = 0x7f0a00de;
    public static final int tv_batteryState = 0x7f0a00f4;
    public static final int tv_batteryValue = 0x7f0a00f5;
    public static final int tv_callHistoryCount = 0x7f0a00dd;
    public static final int tv_camera = 0x7f0a01b6;
    public static final int tv_continuousCapture = 0x7f0a00af;
    public static final int tv_delete = 0x7f0a0027;
    public static final int tv_delete_text = 0x7f0a007c;
    public static final int tv_devId = 0x7f0a0164;
    public static final int tv_devName = 0x7f0a0020;
    public static final int tv_devVersion = 0x7f0a0160;
    public static final int tv_dev_detailsName = 0x7f0a0147;
    public static final int tv_deviceName = 0x7f0a0135;
    public static final int tv_deviceOffline = 0x7f0a00f6;
    public static final int tv_deviceOffline_note = 0x7f0a0167;
    public static final int tv_doorbell_ring = 0x7f0a0151;
    public static final int tv_emailItem = 0x7f0a018b;
    public static final int tv_email_msg = 0x7f0a0186;
    public static final int tv_forgotPasswd = 0x7f0a002b;
    public static final int tv_getAuthinfoPrompt = 0x7f0a00d7;
    public static final int tv_hangup_bg = 0x7f0a01b5;
    public static final int tv_incomingDevImage = 0x7f0a0108;
    public static final int tv_incomingDevName = 0x7f0a0109;
    public static final int tv_item_text = 0x7f0a00be;
    public static final int tv_leftItemInfo = 0x7f0a0117;
    public static final int tv_leftItemName = 0x7f0a0116;
    public static final int tv_loading = 0x7f0a0128;
    public static final int tv_lockMsgContent = 0x7f0a012f;
    public static final int tv_lockMsgContentNick = 0x7f0a0130;
    public static final int tv_lockMsgContentTime = 0x7f0a012e;
    public static final int tv_lockMsgTitleDate = 0x7f0a012b;
    public static final int tv_logOutAccount = 0x7f0a011d;
    public static final int tv_messageContentNickName = 0x7f0a0055;
    public static final int tv_messageContentText = 0x7f0a0054;
    public static final int tv_messageContentTime = 0x7f0a0053;
    public static final int tv_messageTitleDate = 0x7f0a0050;
    public static final int tv_mute = 0x7f0a01b7;
    public static final int tv_mute_date = 0x7f0a0159;
    public static final int tv_mute_end_time = 0x7f0a015d;
    public static final int tv_mute_notifications_line = 0x7f0a015e;
    public static final int tv_mute_start_time = 0x7f0a015b;
    public static final int tv_navbar_leftText = 0x7f0a00fe;
    public static final int tv_navbar_rightText = 0x7f0a0142;
    public static final int tv_navbar_titleText = 0x7f0a0101;
    public static final int tv_noData = 0x7f0a0113;
    public static final int tv_open_lock_failed = 0x7f0a00bf;
    public static final int tv_open_lock_message = 0x7f0a00c1;
    public static final int tv_page = 0x7f0a0197;
    public static final int tv_password_msg = 0x7f0a0187;
    public static final int tv_photoInfoCount = 0x7f0a00e0;
    public static final int tv_photopagerContentTextDate = 0x7f0a0044;
    public static final int tv_photopagerContentTextPath = 0x7f0a0046;
    public static final int tv_photopagerContentTextTime = 0x7f0a0045;
    public static final int tv_pic_name = 0x7f0a019a;
    public static final int tv_pirMode = 0x7f0a00ad;
    public static final int tv_pirRingtone = 0x7f0a00b1;
    public static final int tv_pirState = 0x7f0a00f7;
    public static final int tv_pirTime = 0x7f0a00a8;
    public static final int tv_pir_note = 0x7f0a00a2;
    public static final int tv_pir_note_layout = 0x7f0a00a1;
    public static final int tv_popupDelete = 0x7f0a016f;
    public static final int tv_popupUserName = 0x7f0a016e;
    public static final int tv_progress = 0x7f0a01a5;
    public static final int tv_progressInfo = 0x7f0a00c6;
    public static final int tv_pwdUnlockError = 0x7f0a0171;
    public static final int tv_rePassword_msg = 0x7f0a0189;
    public static final int tv_register = 0x7f0a002c;
    public static final int tv_remoteUnLock = 0x7f0a01af;
    public static final int tv_restinfo_pop_tel_content = 0x7f0a00b8;
    public static final int tv_sensitivity = 0x7f0a00aa;
    public static final int tv_servicePhone = 0x7f0a000c;
    public static final int tv_setAlarm_line = 0x7f0a0154;
    public static final int tv_setLight_line = 0x7f0a014f;
    public static final int tv_settingValue = 0x7f0a009e;
    public static final int tv_snapshotpic_delete = 0x7f0a004c;
    public static final int tv_softwareVersionNumber = 0x7f0a0127;
    /**
     * tv_switchServer (0x002a) and tv_switchserver (0x005f) differ only in the case of one letter,
     * yet hold different values. iv_switchserver is a third value, 0x005e. Because Java names are
     * case sensitive, a typo in that one letter compiles and quietly selects the other number.
     */
    public static final int tv_switchServer = 0x7f0a002a;
    public static final int tv_switchserver = 0x7f0a005f;
    public static final int tv_tabItem_alarm = 0x7f0a0193;
    public static final int tv_three_bodyOne = 0x7f0a0015;
    public static final int tv_three_bodyTwo = 0x7f0a0016;
    public static final int tv_three_title = 0x7f0a0014;
    public static final int tv_time = 0x7f0a0021;
    public static final int tv_titleNote = 0x7f0a018d;
    public static final int tv_update = 0x7f0a0161;
    public static final int tv_userInfo = 0x7f0a00d6;
    public static final int tv_userName = 0x7f0a011b;
    public static final int tv_userName_msg = 0x7f0a0184;
    public static final int tv_videocall_loading = 0x7f0a01c4;
    public static final int tv_videocall_timeout = 0x7f0a01c3;
    public static final int tv_wifiConfig = 0x7f0a014b;
    /**
     * The v_ names follow the rule that uppercase sorts first, but v comes after tv in name order.
     * That places them near the end of the listing even though their values, 0x0129 and 0x004e,
     * are low.
     */
    public static final int v_lockMsgLine = 0x7f0a0129;
    public static final int v_messageLine = 0x7f0a004e;
    public static final int video_loading = 0x7f0a01c2;
    public static final int viewPager = 0x7f0a0195;
    public static final int viewPager_deviceList = 0x7f0a00e5;
    public static final int wait = 0x7f0a01c5;
    public static final int webview = 0x7f0a01c9;
    /**
     * The nine xlistview_ names take the last block of values, 0x01ca through 0x01d2. Footer
     * content, progressbar and hint come first, then header content, text, hint, time, arrow and
     * progressbar. So xlistview_header_arrow (0x01d1) is listed after the header content but sits
     * one below the highest value.
     */
    public static final int xlistview_footer_content = 0x7f0a01ca;
    public static final int xlistview_footer_hint_textview = 0x7f0a01cc;
    public static final int xlistview_footer_progressbar = 0x7f0a01cb;
    public static final int xlistview_header_arrow = 0x7f0a01d1;
    public static final int xlistview_header_content = 0x7f0a01cd;
    public static final int xlistview_header_hint_textview = 0x7f0a01cf;
    /**
     * xlistview_header_progressbar holds the highest lower half in the table, 0x01d2. That is
     * 2131361792 plus 466, or 2131362258 in decimal. A new constant given 0x7f0a01d3 or above
     * therefore cannot equal any value already declared here.
     */
    public static final int xlistview_header_progressbar = 0x7f0a01d2;
    public static final int xlistview_header_text = 0x7f0a01ce;
    public static final int xlistview_header_time = 0x7f0a01d0;
    /**
     * The lowest lower half is 0x0000 and the highest is 0x01d2, a span of 467 values. This file
     * also declares 467 constants. Any value added inside that span must be checked against the
     * existing entries, since a repeated value would make two names indistinguishable to any code
     * that matches on the number.
     */
    public static final int zoomButtons = 0x7f0a019c;
    /**
     * zoom_image_view comes last by name, but its value 0x0175 is in the middle of the range. The
     * end of the file is therefore not where the largest value is, and appending a new line here
     * says nothing about which number it should take.
     */
    public static final int zoom_image_view = 0x7f0a0175;
}
