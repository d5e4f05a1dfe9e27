/*
 * Plain stand-in for one platform of the social sharing service, which is not served on Maven
 * Central. The app reads only its name, which it passes to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
