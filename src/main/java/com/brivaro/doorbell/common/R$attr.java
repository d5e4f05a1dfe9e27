/*
 * Declares thirty-eight int constants that fill 0x7f010000 to 0x7f010025 once each, though the
 * order written does not follow the values. Names sharing a prefix sit in runs: 0x00 to 0x07 hold
 * the round, text, max and style fields, 0x08 to 0x12 the psts fields, 0x13 to 0x20 the fields
 * from mode to selectorDrawable, and 0x21 to 0x25 the sticky-header, match-parent and autoRefresh
 * fields. Each is a compile-time constant inlined into the classes that read it.
 */
package com.brivaro.doorbell.common;

public final class R$attr {
    /**
     * max is declared first but holds 0x05, above roundColor's 0x00, so field order says nothing
     * about value order; finding a free value means scanning the whole class.
     */
    public static final int max = 0x7f010005;
    public static final int roundWidth = 0x7f010002;
    public static final int roundProgressColor = 0x7f010001;
    public static final int roundColor = 0x7f010000;
    public static final int textIsDisplayable = 0x7f010006;
    public static final int style = 0x7f010007;
    public static final int pstsTextAllCaps = 0x7f010012;
    public static final int pstsShouldExpand = 0x7f010011;
    public static final int pstsIndicatorColor = 0x7f010008;
    public static final int mode = 0x7f010013;
    public static final int viewBehind = 0x7f010015;
    public static final int pstsTabBackground = 0x7f010010;
    public static final int pstsTabPaddingLeftRight = 0x7f01000e;
    public static final int pstsUnderlineHeight = 0x7f01000c;
    public static final int shadowDrawable = 0x7f01001b;
    public static final int pstsScrollOffset = 0x7f01000f;
    public static final int touchModeAbove = 0x7f010019;
    public static final int pstsDividerPadding = 0x7f01000d;
    public static final int viewAbove = 0x7f010014;
    public static final int behindWidth = 0x7f010017;
    public static final int pstsUnderlineColor = 0x7f010009;
    public static final int behindOffset = 0x7f010016;
    public static final int shadowWidth = 0x7f01001c;
    public static final int pstsDividerColor = 0x7f01000a;
    public static final int touchModeBehind = 0x7f01001a;
    public static final int pstsIndicatorHeight = 0x7f01000b;
    public static final int fadeEnabled = 0x7f01001d;
    public static final int behindScrollScale = 0x7f010018;
    public static final int fadeDegree = 0x7f01001e;
    public static final int textSize = 0x7f010004;
    public static final int textColor = 0x7f010003;
    public static final int selectorEnabled = 0x7f01001f;
    /**
     * autoRefresh, at 0x25, holds the highest value in the class.
     */
    public static final int autoRefresh = 0x7f010025;
    public static final int selectorDrawable = 0x7f010020;
    public static final int isWidthMatchParent = 0x7f010024;
    public static final int isHeightMatchParent = 0x7f010023;
    public static final int isDrawingListUnderStickyHeader = 0x7f010022;
    public static final int hasStickyHeaders = 0x7f010021;
}
