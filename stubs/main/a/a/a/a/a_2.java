/*
 * Thin class that hands on to a served package: a random string under the short name the app
 * calls, a.a.a.a.a_2.a(count, letters, digits), is commons-lang3's RandomStringUtils (Maven
 * Central) with the same three arguments.
 */
package a.a.a.a;

import org.apache.commons.lang3.RandomStringUtils;

public final class a_2 {

    private a_2() {
    }

    /** A random string of count characters, drawn from letters and/or digits. */
    public static String a(int count, boolean letters, boolean digits) {
        return RandomStringUtils.secure().next(count, letters, digits);
    }
}
