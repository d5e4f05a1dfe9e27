/*
 * Thin class that hands on to a served package: the app calls these string tests and joins under
 * the short name a.a.a.a.b; each member is the org.apache.commons.lang3.StringUtils member named
 * beside it (commons-lang3 on Maven Central).
 */
package a.a.a.a;

import org.apache.commons.lang3.StringUtils;

public final class b {

    private b() {
    }

    /** StringUtils.isEmpty: null or "". */
    public static boolean b(String s) {
        return StringUtils.isEmpty(s);
    }

    /** StringUtils.isNotEmpty. */
    public static boolean c(String s) {
        return StringUtils.isNotEmpty(s);
    }

    /** StringUtils.isBlank: null, "" or only whitespace. */
    public static boolean a(String s) {
        return StringUtils.isBlank(s);
    }

    /** StringUtils.join with no separator. */
    public static String a(Object[] parts) {
        return StringUtils.join(parts);
    }
}
