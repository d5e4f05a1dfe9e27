/*
 * Plain stand-in for the social sharing service's SDK, which is not served on Maven Central.
 * Only the members the app calls. No other app and no network are reached: a share reports
 * straight back to its listener (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        // nothing to set up in the stand-in
    }

    /** A platform object under the given name (e.g. Wechat.NAME). */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
