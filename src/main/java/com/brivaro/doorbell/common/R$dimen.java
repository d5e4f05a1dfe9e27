/*
 * Declares forty-six int constants filling 0x7f090000 to 0x7f09002d with no gap or repeat,
 * numbered in ASCII order of name rather than written order, so activity_horizontal_margin gets
 * 0x00 and twenty 0x2d. The number-named fields such as five, fiveteen, thirteen and twenty take
 * scattered values because their spelled names sort among the rest. The values are compile-time
 * constants inlined into callers.
 */
package com.brivaro.doorbell.common;

public final class R$dimen {
    /** 默认界面的左右边距 */
    public static final int activity_horizontal_margin = 0x7f090000;
    /** 默认界面的上下边距 */
    public static final int activity_vertical_margin = 0x7f090001;
    /** 通话界面来电字体大小 */
    public static final int incoming_text_size = 0x7f090013;
    /** 添加门铃介绍的文字大小 */
    public static final int add_doorbell_text_size = 0x7f090002;
    /** R22添加流程中简单说明字体大小 */
    public static final int add_r22_body_textsize = 0x7f090003;
    /**
     * Gets 0x04, after add_r22_body_textsize (0x03), since te sorts before ti.
     */
    public static final int add_r22_body_title_textsize = 0x7f090004;
    public static final int add_r22_help_image_margin_left = 0x7f090005;
    /** 门铃详情的响应时间和设备固件的字体大小 */
    public static final int doorbell_details_textsize = 0x7f090006;
    /** 智能界面中主要的字体大小 */
    public static final int main_text_size = 0x7f090019;
    /** 智能界面中主要的字体--较小 */
    public static final int smaller_text_size = 0x7f090023;
    /**
     * Highest value here, 0x7f09002d; fontsize_twenty_eight and fontsize_twenty_six are separate
     * fields at 0x10 and 0x11.
     */
    public static final int twenty = 0x7f09002d;
    public static final int thirty = 0x7f09002b;
    /**
     * third (0x29) sorts between teen (0x28) and thirteen (0x2a), which are declared on the lines
     * around it.
     */
    public static final int third = 0x7f090029;
    public static final int fourteen = 0x7f090012;
    public static final int fiveteen = 0x7f090008;
    public static final int sixteen = 0x7f090021;
    public static final int seventeen = 0x7f09001f;
    public static final int teen = 0x7f090028;
    public static final int thirteen = 0x7f09002a;
    /**
     * 0x07 follows doorbell_details_textsize (0x06) and precedes fiveteen (0x08).
     */
    public static final int five = 0x7f090007;
    /** 环形进度条的字体大小 */
    public static final int tv_text_size = 0x7f09002c;
    /**
     * 0x14, one below listview_is_empty_textsize (0x15); the two are separate IDs.
     */
    public static final int listview_empty_textsize = 0x7f090014;
    /** listview为空需要显示的字体大小 */
    public static final int listview_is_empty_textsize = 0x7f090015;
    /** spinner字体大小 */
    public static final int spinner_item_textsize = 0x7f090027;
    /** sp值为15像素 */
    public static final int sp_fiveteen = 0x7f090024;
    /** sp值为20像素 */
    public static final int sp_twenty = 0x7f090026;
    /** sp值为30像素 */
    public static final int sp_thirty = 0x7f090025;
    /** 主界面导航栏的字体大小 */
    public static final int navbar_tv_size = 0x7f09001b;
    /** 界面第一级别字体大小 */
    public static final int fontsize_twenty_eight = 0x7f090010;
    /** 界面第二级别字体大小 */
    public static final int fontsize_twenty_six = 0x7f090011;
    /** 界面第三级别字体大小 */
    public static final int fontsize_twenty = 0x7f09000f;
    /** 界面第四级别字体大小 */
    public static final int fontsize_eighteenth = 0x7f090009;
    /** 界面第五级别字体大小 */
    public static final int fontsize_fifteen = 0x7f09000b;
    /** 界面第六级别字体大小 */
    public static final int fontsize_fourteen = 0x7f09000c;
    public static final int fontsize_sixteen = 0x7f09000d;
    /**
     * fontsize_eleven takes 0x0a, ahead of fontsize_fifteen (0x0b), because the fontsize_ fields
     * are numbered by spelled name, not by the size in the name.
     */
    public static final int fontsize_eleven = 0x7f09000a;
    public static final int fontsize_twelve = 0x7f09000e;
    /** 导航条上的按钮/标题的字体大小 */
    public static final int navbar_textview_size = 0x7f09001a;
    /** 异性登录中的登录按钮的有效字体大小 */
    public static final int login_btn_size = 0x7f090016;
    /** 异性登录中的非登录按钮的字体大小 */
    public static final int login_textview_size = 0x7f090017;
    /** 异性登录中的登录按钮的非有效字体大小 */
    public static final int login_tv_login = 0x7f090018;
    /** 侧边的滑动值 */
    public static final int slidingmenu_offset = 0x7f090022;
    /** 修改名称界面，下一步字体大小 */
    public static final int nextStep_btn_size = 0x7f09001c;
    /** 修改名称界面，上一步字体大小 */
    public static final int previous_btn_size = 0x7f09001d;
    /** 非界面宽度 */
    public static final int show_width = 0x7f090020;
    /** 设备离线时提示文字的大小 */
    public static final int register_msg_textsize = 0x7f09001e;
}
