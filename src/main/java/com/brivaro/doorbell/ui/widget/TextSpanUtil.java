/*
 * Adds a color or a half-size text style to ranges of a string and returns a SpannableString ready
 * to display.
 */
package com.brivaro.doorbell.ui.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtil {
    /**
     * Colors characters from i up to but not including i2, and returns the same object that was
     * passed in.
     */
    public static SpannableString setForegroundColor(int color, SpannableString spannableString, int i, int i2) {
        spannableString.setSpan(new ForegroundColorSpan(color), i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors every non-overlapping match of regEx, so a string with no match comes back uncolored.
     * Example: the pattern \d+ on "Floor 3, room 12" colors "3" and "12".
     */
    public static SpannableString colorizeMatches(int color, String str, String regEx) {
        SpannableString spannableString = new SpannableString(str);
        Matcher match = Pattern.compile(regEx).matcher(spannableString);
        while (match.find()) {
            spannableString.setSpan(new ForegroundColorSpan(color), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Draws characters from i up to i2 at half the surrounding size. Example: for "99%" with 2 and
     * 3, only the percent sign shrinks.
     */
    public static SpannableString halfSizeSpan(String str, int i, int i2) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
