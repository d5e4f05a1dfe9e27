/*
 * Static helpers that set the window's status bar colour after scaling each RGB channel by 1 -
 * alpha/255; the overloads forward to setColor, the two-argument one with alpha 0, which leaves
 * the colour unchanged.
 */
package com.brivaro.doorbell.tools.view;

import android.app.Activity;
import android.graphics.Color;

/**
 * Colours the status bar; alpha (0-255) darkens the colour towards black.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int alpha) {
        // Example: red 200 at alpha 51 gives a = 0.8 and 200*0.8+0.5 = 160.5, cut to 160; the
        // added 0.5 rounds, and Color.rgb drops the input's own alpha.
        float a = 1 - alpha / 255f;
        int darker = Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
        activity.getWindow().setStatusBarColor(darker);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }
}
