/*
 * Maps each layout resource name to the integer ID that Android code passes to calls such as
 * setContentView or LayoutInflater.inflate. Each ID follows the Android resource-ID form: the high
 * byte 0x7f marks the app's own package, the next byte (03 in every field here) the resource type,
 * and the low two bytes an entry index. Indexes run without gaps, one per field, in ASCII order of
 * the field names, so adding or renaming a layout can shift every ID after it. All fields are
 * compile-time constants that Java inlines into the classes reading them, so those classes must be
 * rebuilt whenever these values change.
 */
package com.brivaro.doorbell.common;

public final class R$layout {
    /**
     * a_spinner_item sorts first and takes index 0, giving 0x7f030000, because '_' (0x5F) orders
     * before the 'c' of activity.
     */
    public static final int a_spinner_item=0x7f030000;
    public static final int activity_add_r22_failed=0x7f030001;
    public static final int activity_add_r22_failed_help=0x7f030002;
    /**
     * The r22 names sort by spelling, not by step: failed, failed_help, five, four, one, success,
     * three, three_help, two. So activity_add_r22_one holds index 5 while activity_add_r22_five
     * holds index 3.
     */
    public static final int activity_add_r22_five=0x7f030003;
    public static final int activity_add_r22_four=0x7f030004;
    public static final int activity_add_r22_one=0x7f030005;
    public static final int activity_add_r22_success=0x7f030006;
    public static final int activity_add_r22_three=0x7f030007;
    public static final int activity_add_r22_three_help=0x7f030008;
    public static final int activity_add_r22_two=0x7f030009;
    public static final int activity_alarm_image_show=0x7f03000a;
    public static final int activity_call_history_item=0x7f03000b;
    public static final int activity_lock_msg=0x7f03000c;
    public static final int activity_login=0x7f03000d;
    public static final int activity_mediaplay_main=0x7f03000e;
    public static final int activity_messageinfo=0x7f03000f;
    public static final int activity_options=0x7f030010;
    public static final int activity_photo_pager=0x7f030011;
    public static final int activity_snapshot_pictures=0x7f030012;
    public static final int activity_switch_server=0x7f030013;
    /**
     * adapter_ entries follow every activity_ entry since 'd' sorts after 'c'. The index goes on
     * from 0x13 at activity_switch_server to 0x14 = 20 here.
     */
    public static final int adapter_alarminfo_item=0x7f030014;
    public static final int adapter_messageinfo_item=0x7f030015;
    public static final int adapter_snapshot_pictures_item=0x7f030016;
    public static final int adapter_switch_server_listivew_item=0x7f030017;
    /**
     * add433 names come before add_doorphone because the digit '4' (0x34) sorts below '_' (0x5F).
     * Among them '_' also sorts below 'i', so add433dev_triggering_device (0x18) precedes
     * add433device_activity (0x1a).
     */
    public static final int add433dev_triggering_device=0x7f030018;
    public static final int add433dev_voice_prompts=0x7f030019;
    public static final int add433device_activity=0x7f03001a;
    public static final int add433device_activity_item=0x7f03001b;
    public static final int add433device_main=0x7f03001c;
    public static final int add_doorphone=0x7f03001d;
    public static final int add_r22_device_activity=0x7f03001e;
    public static final int add_r22_device_content_layout=0x7f03001f;
    public static final int alarminfo_activity=0x7f030020;
    public static final int alarminfo_adapter_item=0x7f030021;
    public static final int alarminfo_delete_dialog_item=0x7f030022;
    public static final int base_activity=0x7f030023;
    public static final int base_custom_dialog_layout=0x7f030024;
    public static final int base_fragmentactivity=0x7f030025;
    public static final int common_dialog_generic=0x7f030026;
    public static final int custom_layout=0x7f030027;
    public static final int custom_loading=0x7f030028;
    public static final int custom_loading_upgrade=0x7f030029;
    public static final int custom_notif=0x7f03002a;
    public static final int dev_alarm_setting_adapter=0x7f03002b;
    public static final int device_alarmsetting_adapter_item=0x7f03002c;
    public static final int device_alarmsetting_manager=0x7f03002d;
    public static final int dialog_custom=0x7f03002e;
    public static final int dialog_mute_setdate=0x7f03002f;
    public static final int dialog_mute_setdate_listview_item=0x7f030030;
    public static final int dialog_open_lock_failed=0x7f030031;
    public static final int dialog_view_open_lock=0x7f030032;
    public static final int download_notification_layout=0x7f030033;
    public static final int footer_layout=0x7f030034;
    public static final int forgot_passwd_one=0x7f030035;
    public static final int forgot_passwd_three=0x7f030036;
    public static final int forgot_passwd_two=0x7f030037;
    /**
     * Field names match the layout resource names character for character, so any reference must
     * use the spelling shown here, mune included.
     */
    public static final int fragment_main_mune_alarminfo=0x7f030038;
    public static final int fragment_main_mune_callhistory=0x7f030039;
    public static final int fragment_main_mune_photoinfo=0x7f03003a;
    public static final int fragment_mainlayout=0x7f03003b;
    public static final int fragment_viewpager_device_item=0x7f03003c;
    public static final int header_layout=0x7f03003d;
    public static final int image_detail_fragment=0x7f03003e;
    public static final int imageinfo_layout=0x7f03003f;
    public static final int include_login_unamepwd_edittext=0x7f030040;
    public static final int incoming_call_new=0x7f030041;
    public static final int input_wifiinfo_activity=0x7f030042;
    public static final int item_stickygrid_head=0x7f030043;
    public static final int layout_listgridview_empty=0x7f030044;
    public static final int left_fragment_item_layout=0x7f030045;
    public static final int left_fragment_layout=0x7f030046;
    public static final int left_layout_menu=0x7f030047;
    public static final int loading_activity=0x7f030048;
    public static final int lock_message_adapter_item=0x7f030049;
    public static final int loding_ip_camera=0x7f03004a;
    public static final int main_head=0x7f03004b;
    public static final int main_monitor_manager=0x7f03004c;
    public static final int main_tab_layout=0x7f03004d;
    public static final int menu_frame_left=0x7f03004e;
    public static final int my_listview_head=0x7f03004f;
    public static final int my_switch=0x7f030050;
    public static final int navbar_view=0x7f030051;
    public static final int new_device_details_activity=0x7f030052;
    public static final int no_add_equipment_layout=0x7f030053;
    public static final int option_item=0x7f030054;
    public static final int password_unlock_activity=0x7f030055;
    public static final int photo_browser=0x7f030056;
    public static final int pop_adddevice_layout=0x7f030057;
    public static final int pull_to_refresh_head=0x7f030058;
    public static final int pull_to_refresh_load_more=0x7f030059;
    public static final int register_activity=0x7f03005a;
    public static final int register_auto_complete_item=0x7f03005b;
    public static final int slidingmenumain=0x7f03005c;
    public static final int smart_locks_dialog_item=0x7f03005d;
    public static final int splash_activity=0x7f03005e;
    public static final int tab_item_view_alarm=0x7f03005f;
    public static final int tab_layout_alarm_manager=0x7f030060;
    public static final int toast_activity=0x7f030061;
    public static final int touch_image_main=0x7f030062;
    public static final int unlock_success_acitivity=0x7f030063;
    public static final int update_433device_dialog_item=0x7f030064;
    public static final int update_dev_name=0x7f030065;
    public static final int update_devname_dialog_item=0x7f030066;
    public static final int update_ipconfig_dialog_item=0x7f030067;
    public static final int update_password_dialog_item=0x7f030068;
    public static final int update_progress=0x7f030069;
    public static final int update_user_passwd=0x7f03006a;
    public static final int videocall_capture_activity=0x7f03006b;
    /**
     * videocall_capture_activity_r26 sits right after videocall_capture_activity because a name
     * that is a prefix of another sorts first, giving 0x6b then 0x6c.
     */
    public static final int videocall_capture_activity_r26=0x7f03006c;
    public static final int videocall_default_activty=0x7f03006d;
    public static final int webview_activity=0x7f03006e;
    public static final int xlistview_footer=0x7f03006f;
    /**
     * xlistview_header holds the last index, 0x70 = 112, so the class defines 113 layout IDs, 0x00
     * through 0x70.
     */
    public static final int xlistview_header=0x7f030070;
}
