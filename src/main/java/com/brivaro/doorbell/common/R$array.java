/*
 * Declares fourteen int constants running 0x7f060000 to 0x7f06000d with no gap or repeat, numbered
 * in alphabetical order of name; as compile-time constants they are copied into each class that
 * reads them, which must be recompiled to see a change.
 */
package com.brivaro.doorbell.common;

public final class R$array {
    /* 门布变成抓拍张数 */
    public static final int capture_num_entries = 0x7f060000;
    /**
     * Sits one above its _entries partner, the same step each _values or _value field here keeps.
     */
    public static final int capture_num_values = 0x7f060001;

    public static final int menu_itemIconResources = 0x7f060002;
    public static final int menu_itemName = 0x7f060003;

    /* 开锁错误 */
    public static final int open_lock_error = 0x7f060004;

    /** 移动帧布防 */
    public static final int pir_format_entries = 0x7f060005;
    public static final int pir_format_values = 0x7f060006;

    /** 门铃铃声 */
    public static final int ring_list = 0x7f060007;
    public static final int ring_list_value = 0x7f060008;

    /* 切换服务器本地化 */
    public static final int switch_server_text = 0x7f060009;
    public static final int switch_server_value = 0x7f06000a;

    /* 当周描述语 */
    public static final int week_text = 0x7f06000b;
    public static final int week_value = 0x7f06000c;

    /* 锁错误码 */
    public static final int zigbee_error_code = 0x7f06000d;
}
