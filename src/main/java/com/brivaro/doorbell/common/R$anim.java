package com.brivaro.doorbell.common;

/**
 * Each field is an Android resource id laid out as 0xPPTTEEEE: package byte 0x7f, type byte 0x04
 * for animations, then the entry index. For example, slide_in_right = 0x7f040005 is entry 5.
 * Indices can shift when resources are added or removed, so refer to the field and never to the
 * number.
 */
public final class R$anim {
    /** 切换启动 */
    public static final int pop_activity_in = 0x7f040000;
    /** 切换启动 */
    public static final int pop_activity_out = 0x7f040001;
    /** Item的动画 */
    public static final int pop_item_in = 0x7f040002;
    /** Item的动画 */
    public static final int pop_item_out = 0x7f040003;
    /**
     * Slide in the view from the left into the screen, and slide this other
     * one out. Recommended usage is: <Br>
     * 
     * A <- B <Br>
     * 
     * B <- C
     */
    public static final int slide_in_left = 0x7f040004;

    /**
     * Slide in the view from the right into the screen, and slide this other
     * one out. Recommended usage is: <Br>
     * 
     * A <- B <Br>
     * 
     * B <- C <Br>
     * 
     * C -> B
     */
    public static final int slide_in_right = 0x7f040005;

    /**
     * Slide the view in from the right, both views move at once. Start the
     * views off touching one another. Recommended usage is: <Br>
     * 
     * B y C <Br>
     * 
     * A y B
     */
    public static final int slide_in_right_to_left = 0x7f040006;

    /**
     * Slide in the view from the left out of the screen, and slide this one
     * in. Recommended usage is: <Br>
     * 
     * <- B -> C <Br>
     * 
     * <- A -> B
     */
    public static final int slide_out_left = 0x7f040007;

    /**
     * Slide this view out to the right of the screen, and slide in the other
     * view from the side. Recommended usage is: <Br>
     * 
     * <- B -> C <Br>
     * 
     * <- A -> B
     */
    public static final int slide_out_right = 0x7f040008;

    /**
     * Slide the view out from the right of the screen. Slide the previous
     * view in from the right of the screen. Start the views touching x:0 x:-x
     * <br>
     * 
     * <- C <br>
     * 
     * B <- C <br>
     */
    public static final int slide_out_right_to_left = 0x7f040009;

    /** 轮播测试动画效果 */
    public static final int tip = 0x7f04000a;
}
