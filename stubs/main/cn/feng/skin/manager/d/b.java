/*
 * Plain stand-in for the skin loader's manager, under the short name the app calls; the skin
 * loader is not served on Maven Central. b() is the one instance, a(Context) the init and c() the
 * load; no skin is ever loaded.
 */
package cn.feng.skin.manager.d;

import android.content.Context;

public final class b {

    private static final b INSTANCE = new b();

    private b() {
    }

    /** The one instance. */
    public static b b() {
        return INSTANCE;
    }

    /** Init: there is nothing to set up. */
    public void a(Context ctx) {
        // no skin
    }

    /** Load the stored skin: there is none, so nothing happens. */
    public void c() {
        // no skin
    }
}
