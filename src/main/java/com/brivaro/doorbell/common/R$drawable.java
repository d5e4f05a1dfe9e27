/*
 * Declares one final class whose only members are public static final int constants, each binding
 * a name to a fixed integer. The 353 values are all distinct and together fill the range
 * 2130837504 through 2130837856 with no gaps. Most fields appear in ascending value order, but the
 * top three values sit elsewhere: draw_temp (2130837854) at the end of the class, and
 * list_backgroud_normal (2130837855) and transparent (2130837856) in the middle of the file.
 * Nothing here runs or holds mutable state; other code only reads these values.
 */
package com.brivaro.doorbell.common;

/**
 * The class is final, so it cannot be subclassed. The dollar sign is an ordinary identifier
 * character here, so source code names this type exactly as R$drawable. Every field is a constant
 * variable: a final primitive with a constant initializer. The compiler therefore copies each
 * value into any class that reads it. Changing a number here has no effect on already compiled
 * users until they are rebuilt.
 */
public final class R$drawable
{
  /**
   * The opening run starts at 2130837504 and rises by one per field. For example, add_r22_help is
   * 2130837504 + 4 = 2130837508. Because the values are constant expressions and pairwise
   * distinct, any of them can be used as a case label, and a switch that lists several of them
   * never has a duplicate label.
   */
  public static final int add_camera_keypress = 2130837504;
  public static final int add_camera_light_g = 2130837505;
  public static final int add_camera_light_r = 2130837506;
  public static final int add_camera_light_y = 2130837507;
  public static final int add_r22_help = 2130837508;
  public static final int alarm_loading_image_1 = 2130837509;
  public static final int alarm_setting_select = 2130837510;
  /**
   * A numbered name does not give a predictable value. animation_1 is 2130837511, but animation_2
   * is 2130837514, because animation_1_r22 and animation_1_r22_device take 2130837512 and
   * 2130837513. Code that computes animation_n as animation_1 + (n - 1) would land on the wrong
   * field. For example, animation_8 is animation_1 + 9, not + 7.
   */
  public static final int animation_1 = 2130837511;
  public static final int animation_1_r22 = 2130837512;
  public static final int animation_1_r22_device = 2130837513;
  public static final int animation_2 = 2130837514;
  public static final int animation_3 = 2130837515;
  public static final int animation_4 = 2130837516;
  public static final int animation_5 = 2130837517;
  public static final int animation_6 = 2130837518;
  public static final int animation_7 = 2130837519;
  public static final int animation_8 = 2130837520;
  public static final int animation_c01 = 2130837521;
  /**
   * These eight loading fields are consecutive, so animation_loading_n = 2130837521 + n holds for
   * n from 1 to 8. For example, n = 5 gives 2130837526, the value of animation_loading_5. The
   * formula does not extend past 8: n = 9 would give 2130837530, which belongs to animation_r23.
   */
  public static final int animation_loading_1 = 2130837522;
  public static final int animation_loading_2 = 2130837523;
  public static final int animation_loading_3 = 2130837524;
  public static final int animation_loading_4 = 2130837525;
  public static final int animation_loading_5 = 2130837526;
  public static final int animation_loading_6 = 2130837527;
  public static final int animation_loading_7 = 2130837528;
  public static final int animation_loading_8 = 2130837529;
  public static final int animation_r23 = 2130837530;
  /**
   * The size suffixes do not follow numeric order. app_logo_120 has the lowest value (2130837531),
   * ahead of app_logo_32 (2130837532), app_logo_40 (2130837533) and app_logo_80 (2130837534). The
   * suffix therefore says nothing about relative value.
   */
  public static final int app_logo_120 = 2130837531;
  public static final int app_logo_32 = 2130837532;
  public static final int app_logo_40 = 2130837533;
  public static final int app_logo_80 = 2130837534;
  public static final int arrow = 2130837535;
  public static final int arrow_icon_default = 2130837536;
  public static final int arrow_icon_press = 2130837537;
  public static final int back_icon = 2130837538;
  public static final int back_icon_press = 2130837539;
  public static final int background_tab = 2130837540;
  public static final int bg_popwindow = 2130837541;
  /**
   * Each button family here is a run of three adjacent values: disable, normal, press. For the
   * normal family these are 2130837542, 2130837543 and 2130837544; the popsubmit family follows at
   * 2130837545 through 2130837547.
   */
  public static final int btn_big_normal_disable = 2130837542;
  public static final int btn_big_normal_normal = 2130837543;
  public static final int btn_big_normal_press = 2130837544;
  public static final int btn_big_popsubmit_disable = 2130837545;
  public static final int btn_big_popsubmit_normal = 2130837546;
  public static final int btn_big_popsubmit_press = 2130837547;
  public static final int btn_camera_selector = 2130837548;
  public static final int btn_default = 2130837549;
  public static final int btn_default_popsubmit = 2130837550;
  public static final int btn_menu_selector = 2130837551;
  /**
   * The word suffixes run five, four, three, one, two across values 2130837552 to 2130837556.
   * Stepping from the one field to the two field is + 1, but stepping from two to three is not.
   * The names btn_style_detials_one and btn_style_detials_two are spelled as they stand and must
   * be referenced exactly so.
   */
  public static final int btn_style_details_five = 2130837552;
  public static final int btn_style_details_four = 2130837553;
  public static final int btn_style_details_three = 2130837554;
  public static final int btn_style_detials_one = 2130837555;
  public static final int btn_style_detials_two = 2130837556;
  public static final int btn_style_login = 2130837557;
  public static final int btn_style_login_one = 2130837558;
  public static final int btn_style_login_two = 2130837559;
  public static final int btn_style_menu_out = 2130837560;
  public static final int button_add = 2130837561;
  public static final int button_answer = 2130837562;
  public static final int button_answer_highlighted = 2130837563;
  public static final int button_answer_selector = 2130837564;
  public static final int button_camera = 2130837565;
  public static final int button_camera_highlighted = 2130837566;
  public static final int button_close_the_microphone = 2130837567;
  public static final int button_hang_up = 2130837568;
  public static final int button_hang_up_highlighted = 2130837569;
  public static final int button_hang_up_selector = 2130837570;
  public static final int button_hold_to_talk = 2130837571;
  public static final int button_swith_off = 2130837572;
  public static final int button_swith_on = 2130837573;
  public static final int button_turn_on_the_microphone = 2130837574;
  public static final int button_video = 2130837575;
  public static final int button_video_highlighted = 2130837576;
  public static final int button_video_selector = 2130837577;
  public static final int camera_tab_bar_bg = 2130837578;
  public static final int checkbox_style = 2130837579;
  public static final int clip_loading = 2130837580;
  public static final int continuous_shooting = 2130837581;
  public static final int custom_dialog_share = 2130837582;
  public static final int day_dot = 2130837583;
  public static final int device_alarmsetting_volume = 2130837584;
  public static final int device_alarmsetting_volume_1 = 2130837585;
  public static final int draw_dingdong_ip_camera_bg = 2130837586;
  public static final int draw_dingdong_mini_bg = 2130837587;
  public static final int draw_dingdong_one_bg = 2130837588;
  public static final int draw_dingdong_three_bg = 2130837589;
  public static final int draw_dingdong_two_bg = 2130837590;
  public static final int edittext_register_ok = 2130837591;
  public static final int empty_photo = 2130837592;
  /**
   * frame_animation_battery (2130837593) sits directly below the seven battery fields.
   * ic_devices_battery_n = 2130837593 + n holds for n from 1 to 7; for example, n = 7 gives
   * 2130837600. An index of 0 would yield the frame_animation_battery value, not a battery entry.
   */
  public static final int frame_animation_battery = 2130837593;
  public static final int ic_devices_battery_1 = 2130837594;
  public static final int ic_devices_battery_2 = 2130837595;
  public static final int ic_devices_battery_3 = 2130837596;
  public static final int ic_devices_battery_4 = 2130837597;
  public static final int ic_devices_battery_5 = 2130837598;
  public static final int ic_devices_battery_6 = 2130837599;
  public static final int ic_devices_battery_7 = 2130837600;
  public static final int ic_devices_c01 = 2130837601;
  public static final int ic_devices_day_dot = 2130837602;
  public static final int ic_devices_dontdisturb_close = 2130837603;
  public static final int ic_devices_dontdisturb_open = 2130837604;
  public static final int ic_devices_power_anim = 2130837605;
  public static final int ic_devices_r20 = 2130837606;
  public static final int ic_devices_r21 = 2130837607;
  public static final int ic_devices_r22 = 2130837608;
  public static final int ic_devices_r26 = 2130837609;
  public static final int ic_devices_smartlock_bind = 2130837610;
  public static final int ic_devices_smartlock_unbind = 2130837611;
  public static final int ic_doorbell_bg = 2130837612;
  public static final int ic_incoming_calls_bg = 2130837613;
  public static final int ic_loading = 2130837614;
  public static final int ic_login_neutral = 2130837615;
  public static final int ic_login_switchserver_arrow = 2130837616;
  public static final int ic_main_add_device = 2130837617;
  public static final int ic_main_fragment_bg = 2130837618;
  public static final int ic_menu_add_equip = 2130837619;
  public static final int ic_menu_change_password = 2130837620;
  public static final int ic_menu_clear_cache = 2130837621;
  public static final int ic_menu_brivaro_logo = 2130837622;
  public static final int ic_menu_focus_wechat = 2130837623;
  public static final int ic_menu_help = 2130837624;
  public static final int ic_menu_software_version = 2130837625;
  public static final int ic_menu_upload_log = 2130837626;
  public static final int ic_menu_warranty_clause = 2130837627;
  public static final int icon_alarm_checkbox = 2130837628;
  public static final int icon_alarm_checkbox_press = 2130837629;
  public static final int icon_alarm_delete_press = 2130837630;
  public static final int icon_arrow_selector = 2130837631;
  public static final int icon_delete = 2130837632;
  public static final int icon_dot = 2130837633;
  public static final int icon_mainfragment_deviceflag_select = 2130837634;
  public static final int icon_mainfragment_deviceflag_unselect = 2130837635;
  public static final int icon_mediaplay_seekthumb = 2130837636;
  public static final int icon_message_incoming = 2130837637;
  public static final int icon_message_lock = 2130837638;
  public static final int icon_message_lock_alarm = 2130837639;
  public static final int icon_message_pir = 2130837640;
  public static final int icon_message_pir_video = 2130837641;
  public static final int icon_messages_lock = 2130837642;
  public static final int icon_messages_lock_1 = 2130837643;
  public static final int icon_pause = 2130837644;
  public static final int icon_pir = 2130837645;
  public static final int icon_pir_1 = 2130837646;
  public static final int icon_play = 2130837647;
  public static final int icon_rename = 2130837648;
  public static final int icon_share = 2130837649;
  public static final int icon_smartlock = 2130837650;
  public static final int icon_smartlock_1 = 2130837651;
  public static final int icon_to_alarm = 2130837652;
  public static final int image_animition_lock_off_6 = 2130837653;
  public static final int image_attention = 2130837654;
  public static final int image_buttons_cancel = 2130837655;
  public static final int image_buttons_cancel_press = 2130837656;
  public static final int image_buttons_cancel_selector = 2130837657;
  public static final int image_buttons_ok = 2130837658;
  public static final int image_buttons_ok_press = 2130837659;
  public static final int image_buttons_ok_selector = 2130837660;
  public static final int image_c01_operating_instructions = 2130837661;
  public static final int image_dingdong_ip_camera = 2130837662;
  public static final int image_dingdong_ip_camera_press = 2130837663;
  public static final int image_dingdong_mini = 2130837664;
  public static final int image_dingdong_mini_press = 2130837665;
  public static final int image_dingdong_one = 2130837666;
  public static final int image_dingdong_one_press = 2130837667;
  public static final int image_dingdong_three = 2130837668;
  public static final int image_dingdong_three_press = 2130837669;
  public static final int image_dingdong_two = 2130837670;
  public static final int image_dingdong_two_press = 2130837671;
  public static final int image_help_r22_idle = 2130837672;
  public static final int image_help_r22_idle_settings = 2130837673;
  public static final int image_help_r23_idle = 2130837674;
  public static final int image_help_r23_idle_settings = 2130837675;
  public static final int image_input_box = 2130837676;
  public static final int image_loading_logo = 2130837677;
  /**
   * The nine lock-key-failed fields have single-digit suffixes and are consecutive:
   * image_lock_key_failed_an_n = 2130837677 + n for n from 1 to 9. For example, n = 4 gives
   * 2130837681.
   */
  public static final int image_lock_key_failed_an_1 = 2130837678;
  public static final int image_lock_key_failed_an_2 = 2130837679;
  public static final int image_lock_key_failed_an_3 = 2130837680;
  public static final int image_lock_key_failed_an_4 = 2130837681;
  public static final int image_lock_key_failed_an_5 = 2130837682;
  public static final int image_lock_key_failed_an_6 = 2130837683;
  public static final int image_lock_key_failed_an_7 = 2130837684;
  public static final int image_lock_key_failed_an_8 = 2130837685;
  public static final int image_lock_key_failed_an_9 = 2130837686;
  public static final int image_login_arrow = 2130837687;
  public static final int image_login_btn_bg = 2130837688;
  public static final int image_login_logo = 2130837689;
  public static final int image_login_password = 2130837690;
  public static final int image_login_top_bg = 2130837691;
  public static final int image_login_username = 2130837692;
  /**
   * The five progress indicator fields follow image_progress_indicator_n = 2130837692 + n for n
   * from 1 to 5. For example, n = 3 gives 2130837695.
   */
  public static final int image_progress_indicator_1 = 2130837693;
  public static final int image_progress_indicator_2 = 2130837694;
  public static final int image_progress_indicator_3 = 2130837695;
  public static final int image_progress_indicator_4 = 2130837696;
  public static final int image_progress_indicator_5 = 2130837697;
  public static final int image_r22_operating_instructions = 2130837698;
  public static final int image_r23_operating_instructions = 2130837699;
  public static final int image_remote_unlock = 2130837700;
  public static final int image_router = 2130837701;
  public static final int image_smart_lock = 2130837702;
  public static final int image_success = 2130837703;
  public static final int image_trigger = 2130837704;
  public static final int image_trigger_1 = 2130837705;
  /**
   * Two-digit suffixes sit between 1 and 2, so value order is 1, 10, 11, 2 through 9. The values
   * are: _1 = 2130837706, _10 = 2130837707, _11 = 2130837708, and for n from 2 to 9, _n =
   * 2130837707 + n. For example, _5 = 2130837712. A plain base + (n - 1) calculation is wrong for
   * every suffix from 2 up.
   */
  public static final int image_unlock_key_an_1 = 2130837706;
  public static final int image_unlock_key_an_10 = 2130837707;
  public static final int image_unlock_key_an_11 = 2130837708;
  public static final int image_unlock_key_an_2 = 2130837709;
  public static final int image_unlock_key_an_3 = 2130837710;
  public static final int image_unlock_key_an_4 = 2130837711;
  public static final int image_unlock_key_an_5 = 2130837712;
  public static final int image_unlock_key_an_6 = 2130837713;
  public static final int image_unlock_key_an_7 = 2130837714;
  public static final int image_unlock_key_an_8 = 2130837715;
  public static final int image_unlock_key_an_9 = 2130837716;
  /**
   * Same ordering as the unlock-key run, with one more two-digit suffix. The values are: _1 =
   * 2130837717, _10 = 2130837718, _11 = 2130837719, _12 = 2130837720, and for n from 2 to 9, _n =
   * 2130837719 + n. For example, _6 = 2130837725 and _9 = 2130837728.
   */
  public static final int image_verify_password_loading_1 = 2130837717;
  public static final int image_verify_password_loading_10 = 2130837718;
  public static final int image_verify_password_loading_11 = 2130837719;
  public static final int image_verify_password_loading_12 = 2130837720;
  public static final int image_verify_password_loading_2 = 2130837721;
  public static final int image_verify_password_loading_3 = 2130837722;
  public static final int image_verify_password_loading_4 = 2130837723;
  public static final int image_verify_password_loading_5 = 2130837724;
  public static final int image_verify_password_loading_6 = 2130837725;
  public static final int image_verify_password_loading_7 = 2130837726;
  public static final int image_verify_password_loading_8 = 2130837727;
  public static final int image_verify_password_loading_9 = 2130837728;
  public static final int image_videocall_title_bg = 2130837729;
  public static final int image_welcome_logo = 2130837730;
  public static final int image_wifi_diagram = 2130837731;
  public static final int image_wifi_diagram_c01 = 2130837732;
  public static final int image_wifi_diagram_r23 = 2130837733;
  public static final int images_noinfo_bg = 2130837734;
  /**
   * The five failure fields are consecutive: img_add_device_failed_n = 2130837734 + n for n from 1
   * to 5. For example, n = 5 gives 2130837739.
   */
  public static final int img_add_device_failed_1 = 2130837735;
  public static final int img_add_device_failed_2 = 2130837736;
  public static final int img_add_device_failed_3 = 2130837737;
  public static final int img_add_device_failed_4 = 2130837738;
  public static final int img_add_device_failed_5 = 2130837739;
  public static final int incoming_call = 2130837740;
  public static final int input_box = 2130837741;
  public static final int input_box_b = 2130837742;
  public static final int input_wifiinfo_arrow = 2130837743;
  public static final int input_wifiinfo_arrow_pressed = 2130837744;
  public static final int input_wifiinfo_arrow_selector = 2130837745;
  public static final int landing_interface_button1_norma = 2130837746;
  public static final int landing_interface_button1_press = 2130837747;
  public static final int landing_interface_input_box = 2130837748;
  /**
   * This value does not follow its neighbours. landing_interface_input_box just above is
   * 2130837748, loading_bg just below continues at 2130837749, and this field is 2130837855, which
   * is 107 higher. Any logic that assumes adjacent fields in this file hold adjacent values breaks
   * here.
   */
  public static final int list_backgroud_normal = 2130837855;
  public static final int loading_bg = 2130837749;
  public static final int loading_icon = 2130837750;
  public static final int locking = 2130837751;
  public static final int login_edittext_delete = 2130837752;
  public static final int login_error_icon = 2130837753;
  public static final int login_tittle_left_btn = 2130837754;
  public static final int logon_list_cutting_line = 2130837755;
  public static final int main_background = 2130837756;
  public static final int menu_btn = 2130837757;
  public static final int menu_button_bg = 2130837758;
  public static final int menu_button_bg_p = 2130837759;
  public static final int missed_call = 2130837760;
  public static final int my_switch_selector = 2130837761;
  public static final int mydeivce_alarmsetting = 2130837762;
  public static final int mydeivce_alarmsetting_press = 2130837763;
  public static final int mydevice_alarm = 2130837764;
  public static final int mydevice_alarm_press = 2130837765;
  public static final int mydevice_callhistory = 2130837766;
  public static final int mydevice_callhistory_press = 2130837767;
  public static final int mydevice_image_details = 2130837768;
  public static final int mydevice_image_details_press = 2130837769;
  public static final int nextbtn_shape_style = 2130837770;
  public static final int nextstep_btn_shape_selector = 2130837771;
  public static final int nextstep_btn_shape_selector_a = 2130837772;
  public static final int nextstep_btn_shape_selector_b = 2130837773;
  public static final int open_speaker = 2130837774;
  /**
   * open_speaker_selector (2130837775) and open_speaker_seletor (2130837776) are two separate
   * constants with different values. Code that names one never receives the other's number.
   */
  public static final int open_speaker_selector = 2130837775;
  public static final int open_speaker_seletor = 2130837776;
  public static final int outgo_call_icon = 2130837777;
  public static final int pir_icon = 2130837778;
  public static final int player_progress = 2130837779;
  public static final int player_progress_background = 2130837780;
  public static final int pop_menu_delete_press = 2130837781;
  public static final int pop_menu_edit_press = 2130837782;
  public static final int popwindow_btn_circle = 2130837783;
  public static final int popwindow_lr_circle = 2130837784;
  public static final int press_and_hold_the_button_icon = 2130837785;
  public static final int previous_btn_shape_selector = 2130837786;
  public static final int previousbtn_shape_style = 2130837787;
  public static final int progress_inner_holo = 2130837788;
  public static final int progress_outer_holo = 2130837789;
  public static final int progressbar = 2130837790;
  public static final int progressbar_bg = 2130837791;
  public static final int progressbar_style = 2130837792;
  public static final int pull_to_refresh_arrow = 2130837793;
  public static final int reader_item_divider = 2130837794;
  public static final int right_round = 2130837795;
  public static final int save_img_def = 2130837796;
  public static final int save_img_press = 2130837797;
  public static final int seek_bar = 2130837798;
  public static final int seekbar_button = 2130837799;
  public static final int service_select_default = 2130837800;
  public static final int service_select_success = 2130837801;
  public static final int setting_btn = 2130837802;
  public static final int share_bt = 2130837803;
  public static final int share_btntx_bg = 2130837804;
  public static final int share_content_def = 2130837805;
  public static final int share_qq_btn = 2130837806;
  public static final int share_qqzone_btn = 2130837807;
  public static final int share_sina_btn = 2130837808;
  public static final int share_tencen_btn = 2130837809;
  public static final int share_tx_bg = 2130837810;
  public static final int share_wx_btn = 2130837811;
  public static final int share_wx_circle_btn = 2130837812;
  /**
   * Each platform here has an off and on pair in which on = off + 1: qq is 2130837813/2130837814,
   * qzone is 2130837815/2130837816, sina is 2130837817/2130837818, and tx is
   * 2130837819/2130837820. The wechat and wxcircle pairs instead use a gray variant at base + 1.
   */
  public static final int sharesdk_socialize_qq_off = 2130837813;
  public static final int sharesdk_socialize_qq_on = 2130837814;
  public static final int sharesdk_socialize_qzone_off = 2130837815;
  public static final int sharesdk_socialize_qzone_on = 2130837816;
  public static final int sharesdk_socialize_sina_off = 2130837817;
  public static final int sharesdk_socialize_sina_on = 2130837818;
  public static final int sharesdk_socialize_tx_off = 2130837819;
  public static final int sharesdk_socialize_tx_on = 2130837820;
  public static final int sharesdk_socialize_wechat = 2130837821;
  public static final int sharesdk_socialize_wechat_gray = 2130837822;
  public static final int sharesdk_socialize_wxcircle = 2130837823;
  public static final int sharesdk_socialize_wxcircle_gray = 2130837824;
  /**
   * The five signal fields start at suffix 0, so signal_n = 2130837825 + n for n from 0 to 4. For
   * example, signal_3 = 2130837828. The value just above signal_4 belongs to
   * souhu_player_gesture_bg, so n = 5 does not yield a signal field.
   */
  public static final int signal_0 = 2130837825;
  public static final int signal_1 = 2130837826;
  public static final int signal_2 = 2130837827;
  public static final int signal_3 = 2130837828;
  public static final int signal_4 = 2130837829;
  public static final int souhu_player_gesture_bg = 2130837830;
  public static final int souhu_player_silence = 2130837831;
  public static final int souhu_player_volume = 2130837832;
  public static final int spinner_48_inner_holo = 2130837833;
  public static final int spinner_48_outer_holo = 2130837834;
  public static final int submenu_line = 2130837835;
  public static final int tab_alarm_textviewcolor = 2130837836;
  public static final int tab_selector_alarm_notify = 2130837837;
  public static final int tab_selector_camera_bg = 2130837838;
  public static final int tab_selector_lock_alarm = 2130837839;
  public static final int tab_selector_lock_notify = 2130837840;
  public static final int thumb = 2130837841;
  public static final int title_btn_data = 2130837842;
  /**
   * This is the highest value in the class, 2130837856, even though it is placed between
   * title_btn_data (2130837842) and transverse_divider (2130837843). Code that needs the maximum
   * must use this field, not the last declared one.
   */
  public static final int transparent = 2130837856;
  /**
   * The ascending run resumes here at 2130837843, one above title_btn_data, and continues to
   * video_tab_back_off at 2130837853.
   */
  public static final int transverse_divider = 2130837843;
  public static final int two_dimension_5_code = 2130837844;
  public static final int unlocked = 2130837845;
  public static final int unread_icon = 2130837846;
  public static final int update_btn = 2130837847;
  public static final int update_clip_loading = 2130837848;
  public static final int updating_bg = 2130837849;
  public static final int updating_progress = 2130837850;
  public static final int updating_progress_n = 2130837851;
  public static final int video_animation_loading = 2130837852;
  public static final int video_tab_back_off = 2130837853;
  /**
   * The last declared field, 2130837854, is one above video_tab_back_off but is not the largest
   * value. The largest value, 2130837856, is 16645791 below Integer.MAX_VALUE. Adding a larger
   * offset to it in int arithmetic would wrap to a negative number.
   */
  public static final int draw_temp = 2130837854;
}
