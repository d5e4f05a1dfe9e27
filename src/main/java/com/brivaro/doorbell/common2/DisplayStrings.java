/*
 * Builds the user-facing notification text by filling placeholder characters in Android string
 * templates with text chosen from small numeric type codes. It also has helpers that normalise a
 * ".jpge" file name and assemble the online-help URL. The methods share no state and can be called
 * in any order.
 */
package com.brivaro.doorbell.common2;

import android.content.Context;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.StringUtil;

import java.util.regex.Matcher;

public class DisplayStrings {

    /**
     * Codes 2 to 5 each select their own alarm string, and any other code, including 0 or a
     * negative value, falls to the "other" string.
     */
    public static String getTemplateText(Context context, int type) {
        int i;
        switch (type) {
            case 2:
                i = R.string.lock_alarm_type_2;
                break;
            case 3:
                i = R.string.lock_alarm_type_3;
                break;
            case 4:
                i = R.string.lock_alarm_type_4;
                break;
            case 5:
                i = R.string.lock_alarm_type_5;
                break;
            default:
                i = R.string.lock_alarm_type_other;
        }
        // String.replace is literal and hits every "%", so a template with two "%" gets the type
        // text twice.
        return context.getString(R.string.notification_template)
                .replace("%", context.getString(i));
    }

    /**
     * Replaces every literal ".jpge" occurrence, so "a.jpge" becomes "a.jpg", and a name without
     * it comes back unchanged.
     */
    public static String fixJpegExtension(Context context, String file) {
        return file.replace(".jpge", ".jpg");
    }

    /**
     * State 0 picks the input template and every other state the stranger template. The "%%" name
     * slot must be filled before the single-"%" replace below, or that replace would consume both
     * characters. With a null name the "%%" stays, and each of its two "%" then receives the type
     * text.
     */
    public static String buildNotificationText(Context context,
                                               String name, int type, int number, int state) {

        String text;
        if(state == 0){
            text = context.getString(R.string.android_notice_input_new_msg);
        }else{
            text = context.getString(R.string.android_notice_stranger_new_msg);
        }

        if (name != null) {
            // quoteReplacement stops "$" and "\" in a name from being read as group references by
            // replaceFirst, so a name like "A$1" is inserted as typed.
            text = text.replaceFirst("%%", Matcher.quoteReplacement(name));
        }
        int i;
        switch (type) {
            case 2:
                i = R.string.lock_msg_type_2;
                break;
            case 3:
                i = R.string.lock_msg_type_3;
                break;
            case 4:
                i = R.string.lock_msg_type_4;
                break;
            case 5:
                i = R.string.lock_msg_type_5;
                break;
            case 6:
                i = R.string.doorbell_button_press;
                break;
            default:
                i = R.string.lock_msg_type_other;
        }
        // Example: number 7 becomes "07" and 12 stays "12"; a negative number such as -3 also
        // passes the check and becomes "0-3".
        String j = String.valueOf(number);

        // two-digit form for the "@" placeholder
        if (number < 10)
            j = StringUtil.concat("0", j);
        return text.replace("%", context.getString(i)).replace("@", j);
    }

    /**
     * The server string goes in verbatim between the scheme and the path, and only the locale
     * parameter differs between the two branches.
     */
    public static String getOnlineHelpUrl(String server, boolean zh) {
        if (zh)
            return StringUtil.concat("http://", server,
                    "/brivaro/icvss/getInformation?action=OnlineHelp&locale=zh_CN");
        return StringUtil.concat("http://", server,
                "/brivaro/icvss/getInformation?action=OnlineHelp&locale=en_US");
    }

}
