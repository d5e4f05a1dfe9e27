/*
 * Declares seventy-eight int constants filling 0x7f080000 to 0x7f08004d with no gap or repeat,
 * numbered in ASCII order of their names rather than in the order written: add_r22_help_textcolor
 * gets 0x00 and white 0x4d. Because an uppercase letter sorts before an underscore,
 * nextStep_btn_color (0x31) lands just below next_step_btn_bgcolor (0x32). The values are
 * compile-time constants and are inlined where they are used.
 */
package com.brivaro.doorbell.common;

public final class R$color {
    /**
     * Holds the highest value, 0x7f08004d, since white sorts last by name.
     */
    public static final int white = 0x7f08004d;
    /** 子标题字体颜色 */
    public static final int gray = 0x7f08001c;
    public static final int black = 0x7f080009;
    public static final int btn_default = 0x7f08000b;
    /**
     * btn_press takes 0x0d, not 0x0c, because btn_edge, declared much lower, sorts between
     * btn_default (0x0b) and btn_press.
     */
    public static final int btn_press = 0x7f08000d;
    /** 标题字体颜色 */
    public static final int font_color = 0x7f080019;
    /**
     * gold at 0x1b and gray at 0x1c sit next to each other in value because their names are
     * adjacent, even though they are declared far apart.
     */
    public static final int gold = 0x7f08001b;
    public static final int red = 0x7f080043;
    public static final int orange = 0x7f08003b;
    public static final int narbar_bg_color = 0x7f080030;
    public static final int previous_btn_color = 0x7f08003e;
    public static final int nextStep_btn_color = 0x7f080031;
    public static final int notif_content_color = 0x7f08003a;
    public static final int home_bg_color = 0x7f08001d;
    public static final int blue = 0x7f08000a;
    public static final int light_blue = 0x7f080020;
    public static final int dove_gray = 0x7f080016;
    public static final int note_color = 0x7f080039;
    public static final int menu_background = 0x7f080026;
    public static final int out_login = 0x7f08003c;
    /**
     * registered_btn takes 0x45, one above register_color (0x44), because the underscore in
     * register_color sorts before the e in registered.
     */
    public static final int registered_btn = 0x7f080045;
    public static final int forgot_password_btn = 0x7f08001a;
    /**
     * Each _high variant is one above its base name, 0x2c against 0x2b here and 0x2e against 0x2d
     * for the alarmsetting pair, since a name sorts before any longer name it starts.
     */
    public static final int mydevice_alarminfo_color_high = 0x7f08002c;
    public static final int mydevice_alarminfo_color = 0x7f08002b;
    public static final int mydevice_alarmsetting_color_high = 0x7f08002e;
    public static final int mydevice_alarmsetting_color = 0x7f08002d;
    /**
     * Takes 0x10, one above color_login_edittext_uname_password declared three lines down, because
     * that shorter name sorts first.
     */
    public static final int color_login_edittext_uname_password_dividing_line = 0x7f080010;
    /** 登录界面的输入框字体颜色 */
    public static final int color_login_edittext_uname_password_hint = 0x7f080011;
    /** 登录界面的输入框字体颜色 */
    public static final int color_login_edittext_uname_password = 0x7f08000f;
    /** 登录界面的登录及忘记密码字体颜色 */
    public static final int login_forgot_password_color = 0x7f080025;
    /** 登录界面的注册按钮默认颜色 */
    public static final int login_btn_default = 0x7f080023;
    /** 登录界面的注册按钮按压颜色 */
    public static final int login_btn_press = 0x7f080024;
    /** 修改名称界面的”下一步”&&完成按钮颜色 */
    public static final int next_step_btn_bgcolor = 0x7f080032;
    /** 修改名称界面的”下一步”&&完成按钮颜色透明值为220 */
    public static final int next_step_btn_bgcolor_a = 0x7f080033;
    /** 修改名称界面的”下一步”&&完成按钮可以编辑的颜色 */
    public static final int next_step_btn_bgcolor_enable = 0x7f080034;
    /** 修改名称界面的”下一步”&&完成按钮颜色透明值为220 */
    public static final int next_step_btn_bgcolor_enable_a = 0x7f080035;
    /** 修改名称界面的”下一步”&&完成按钮按下颜色 */
    public static final int next_step_btn_bgcolor_pressed = 0x7f080036;
    /** 修改名称界面的”下一步”&&完成按钮颜色 */
    public static final int next_step_btn_bgcolor_pressed_a = 0x7f080037;
    /** 修改名称界面的”上一步”颜色 */
    public static final int previous_step_btn_bgcolor = 0x7f08003f;
    /** 修改名称界面的”上一步”可编辑颜色 */
    public static final int previous_step_btn_bgcolor_enable = 0x7f080040;
    /** 修改名称界面的”上一步”按下颜色 */
    public static final int previous_step_btn_bgcolor_pressed = 0x7f080041;
    /** 圆圈的颜色 */
    public static final int circle_bg = 0x7f08000e;
    /** 渐变颜色 */
    public static final int btn_edge = 0x7f08000c;
    /** 间隔带颜色 */
    public static final int interval = 0x7f08001e;
    /**
     * One above interval (0x1e), as a longer name follows the name it extends.
     */
    public static final int interval_bg = 0x7f08001f;
    /** icon添加设备中的请将门铃指示灯调整到慢闪或常亮 */
    public static final int add_r22_help_textcolor = 0x7f080000;
    /** 进入中状态字体颜色 */
    public static final int loading_device_textcolor = 0x7f080021;
    /** 分割线 */
    public static final int divider = 0x7f080015;
    /** 消息界面 */
    public static final int lockmsg_devicenick_color = 0x7f080022;
    /** 消息－访客记录界面下方添加设备背景颜色 */
    public static final int message_callhistory_devicenick_color = 0x7f080027;
    /** 图库界面的删除背景颜色 */
    public static final int message_edit_delete_color = 0x7f080029;
    /** 图库界面的全选和取消背景颜色 */
    public static final int message_edit_checkall_color = 0x7f080028;
    /** 消息－PIR文字框 */
    public static final int message_pir_devicenick_color = 0x7f08002a;
    /** 智能界面中设备报警信息的颜色 */
    public static final int alarm_info_font_color = 0x7f080003;
    /** 智能界面中设备报警信息的分割线 */
    public static final int alarm_info_divider_color = 0x7f080002;
    /** 智能界面中设备报警信息的报警次数颜色 */
    public static final int alarm_info_amount_color = 0x7f080001;
    /**
     * The four alarm_manager_tabitem fields take 0x04 to 0x07 in the order written here, which
     * matches their name order.
     */
    public static final int alarm_manager_tabitem_color = 0x7f080004;
    public static final int alarm_manager_tabitem_color_press = 0x7f080005;
    public static final int alarm_manager_tabitem_font_color = 0x7f080006;
    public static final int alarm_manager_tabitem_font_color_press = 0x7f080007;
    /** 智能界面中tab点击时背景颜色 */
    public static final int background_tab_pressed = 0x7f080008;
    /** 检测状态的字体颜色 */
    public static final int detect_state_font_color = 0x7f080012;
    /** 设备名称的字体颜色 */
    public static final int device_name_font_color = 0x7f080013;
    /**
     * 0x38 sits between next_step_btn_bgcolor_pressed_a (0x37) and note_color (0x39).
     */
    public static final int nomal_text_color = 0x7f080038;
    /** 选中时的颜色 */
    public static final int text_color = 0x7f080046;
    /**
     * 0x14 places it between device_name_font_color (0x13) and divider (0x15).
     */
    public static final int dingdong_blue = 0x7f080014;
    /** 注册界面中获取验证码的背景颜色 */
    public static final int verification_code_bg = 0x7f080048;
    /** 注册界面中获取验证码的背景边线颜色 */
    public static final int verification_code_border_lines = 0x7f080049;
    /** 注册界面中获取验证码的按钮背景颜色 */
    public static final int verification_code_btn_bg_color = 0x7f08004a;
    /** 注册界面中获取验证码的按钮按下背景颜色 */
    public static final int verification_code_press_bg = 0x7f08004b;
    /** 添加门铃重新进入进入按钮界面字体颜色 */
    public static final int register_color = 0x7f080044;
    /** 视频通话界面-来电中字体颜色 */
    public static final int videocall_title_color = 0x7f08004c;
    /** 大图浏览中电量的字体颜色 */
    public static final int ele_font_color = 0x7f080017;
    /** 大图浏览中电量的背景颜色 */
    public static final int electricity_roundprogress_color = 0x7f080018;
    /**
     * 0x3d sits between out_login (0x3c) and previous_btn_color (0x3e).
     */
    public static final int photo_pager_contenttext_color = 0x7f08003d;
    /** 透明字体颜色 */
    public static final int transparent = 0x7f080047;
    /** 下拉刷新listview中的字体颜色 */
    public static final int pull_refresh_textview = 0x7f080042;
    /** 设备离线 */
    public static final int mydevice_network_disconnected = 0x7f08002f;
}
