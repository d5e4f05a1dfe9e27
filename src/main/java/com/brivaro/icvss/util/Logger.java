/*
 * Sends app log lines to android.util.Log and shows toasts to the user. Every public member ends
 * in one of three helpers: write for logging, show for text toasts, and showRes for resource
 * toasts. Many names are aliases that share a level or a duration. show checks on each call
 * whether it runs on the main looper. Off the main looper, it posts the toast through a single
 * Handler bound to that looper, created on first need and shared by all calls. A null or empty tag
 * falls back to the default tag, and a null context still logs but shows nothing.
 */
package com.brivaro.icvss.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * The one logger of the app and its client core.
 * <p>
 * Two kinds of members:
 * <ul>
 * <li>log style, {@code (String tag, Object... parts)}: the parts are joined (no separator, each through
 * {@link String#valueOf(Object)}) and written to {@link android.util.Log} at the level the name says;</li>
 * <li>UI style, {@code (Context, CharSequence)} and {@code (Context, int resId)}: show a {@link Toast}
 * (posted to the main thread when called from another one) and log the text too.</li>
 * </ul>
 * {@link #error(Context, String)} shows its text to the user as a toast (the callers pass prompts);
 * {@link #debug(Context, String)} only logs, under the context's class name.
 */
public final class Logger {

    /**
     * The tag used when a tag is null or empty, and when a context is null.
     */
    private static final String DEFAULT_TAG = "Brivaro";

    /**
     * Created on the first toast that arrives from a non-main thread, then reused by all later
     * ones. It is bound to the main looper, so posted toasts run there.
     */
    private static Handler mainHandler;

    private Logger() {
    }

    // ------------------------------------------------------------------ joining

    /** Joins the parts with no separator; an explicit Object[] passed as the only part is spread. */
    static String join(Object... parts) {
        // A null varargs array reaches here only when a caller passes a null array explicitly.
        // Returning the text "null" keeps write working in that case.
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Nested arrays are flattened recursively at any depth, so join("a", new Object[]{1,
            // 2}) gives "a12" rather than the array's identity string.
            if (part instanceof Object[]) {
                sb.append(join((Object[]) part));
            } else {
                // String.valueOf turns a null part into "null", so join("x=", null) gives
                // "x=null".
                sb.append(String.valueOf(part));
            }
        }
        return sb.toString();
    }

    private static String tagOf(String tag) {
        // Example: tagOf("") and tagOf(null) both give "Brivaro", while tagOf("Net") stays "Net".
        return (tag == null || tag.isEmpty()) ? DEFAULT_TAG : tag;
    }

    private static void write(int priority, String tag, Object... parts) {
        // Log.println takes the priority as a parameter, so one helper serves every level.
        Log.println(priority, tagOf(tag), join(parts));
    }

    // ------------------------------------------------------------------ log style

    public static void verbose(String tag, Object... parts) {
        // The log-style methods differ only in name; each passes its level straight to write.
        // verbose and trace log at VERBOSE; debug, d, logDebug, debugValue and debugValues at
        // DEBUG; info, i, log, logArgs, logValue, logValues, logMessage and print at INFO; warn, w
        // and logWarn at WARN; error, e and logError at ERROR.
        write(Log.VERBOSE, tag, parts);
    }

    public static void trace(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void debugValue(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void debugValues(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logArgs(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logValue(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logValues(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logMessage(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void print(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void logWarn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        // This error overload only logs. The overload that takes a Context also shows a toast, so
        // the type of the first argument decides whether the user sees anything.
        write(Log.ERROR, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    // ------------------------------------------------------------------ context forms

    /** Shows the message to the user (the callers pass prompts read from resources) and logs it. */
    public static void error(Context context, String message) {
        // The message is logged at ERROR under the context's simple class name, then shown as a
        // short toast; a null message is logged as "null".
        Log.e(tagOf(context), String.valueOf(message));
        show(context, message, Toast.LENGTH_SHORT);
    }

    /** Logs the message under the context's class name; nothing is shown. */
    public static void debug(Context context, String message) {
        // Logs at DEBUG and never touches the UI, so it is fine to call from any thread.
        Log.d(tagOf(context), String.valueOf(message));
    }

    private static String tagOf(Context context) {
        // Example: a context whose class is MainActivity logs under "MainActivity"; a null context
        // logs under "Brivaro".
        return context == null ? DEFAULT_TAG : context.getClass().getSimpleName();
    }

    // ------------------------------------------------------------------ UI style

    public static void showToast(Context context, CharSequence text) {
        // Among the UI aliases, showLongToast, toastLong and showAlert use LENGTH_LONG, and every
        // other alias uses LENGTH_SHORT. The int overloads first resolve a resource through
        // showRes.
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showAlert(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showAlert(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void showPrompt(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showPrompt(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showPromptRes(Context context, int resId) {
        showRes(context, resId, Toast.LENGTH_SHORT);
    }

    private static void showRes(Context context, int resId, int duration) {
        if (context == null) {
            // Without a context the resource text cannot be looked up, so only a warning is
            // logged, with the id in hex; for example, id 255 is logged as "0xff".
            Log.w(DEFAULT_TAG, "toast without a context, resource 0x" + Integer.toHexString(resId));
            return;
        }
        // getText returns a CharSequence, which keeps any styling the string resource has.
        show(context, context.getText(resId), duration);
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        // The log line is written before the null-context check, so even a toast that cannot be
        // shown leaves a trace.
        Log.i(tagOf(context), "toast: " + text);
        if (context == null) {
            return;
        }
        Looper main = Looper.getMainLooper();
        // When the caller is already on the main thread, the toast is shown at once with no
        // posting.
        if (Looper.myLooper() == main) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // The lock stops two background callers from each creating a Handler. The assignment made
        // inside the block is visible to this thread when it uses mainHandler just below.
        synchronized (Logger.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        // The Runnable captures this call's context, text and duration. The toast shows those
        // values even if it runs later, and the context stays referenced until then.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
