/*
 * Plain stand-in for the push service's client interface, which is not served on Maven Central.
 * It holds only the members the app calls. No push service is reached: a push reaches the app as
 * the broadcast its JpushReceiver handles, with the action and extra names below, so a test or the
 * start can send one itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public final class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Told the result of {@link #setAliasAndTags}; the stand-in always reports success, code 0. */
    public interface TagAliasCallback {
        void gotResult(int code, String alias, Set<String> tags);
    }

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init (stand-in, no push service is reached)");
        }
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // the stand-in shows no notifications of its own
    }

    public static void stopPush(Context context) {
        if (debugMode) {
            Log.d(TAG, "stopPush");
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        if (debugMode) {
            Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
