/*
 * Holds the Android integer IDs of raw resources, written in decimal; the eleven values rise by
 * one in ASCII order of the names.
 */
package com.brivaro.doorbell.common;

public final class R$raw {
    public static final int alarm_man_who_are_you = 2131034112;
    public static final int alarm_tone1 = 2131034113;
    public static final int alarm_tone2 = 2131034114;
    public static final int alarm_tone3 = 2131034115;
    public static final int alarm_tone4 = 2131034116;
    public static final int door1 = 2131034117;
    public static final int door2 = 2131034118;
    public static final int door3 = 2131034119;
    /**
     * The en_ and ru_ variants sort apart from alarm_man_who_are_you, so related names need not
     * have adjacent IDs.
     */
    public static final int en_alarm_man_who_are_you = 2131034120;
    public static final int incoming_call = 2131034121;
    public static final int ru_alarm_man_who_are_you = 2131034122;
}
