/*
 * Static string joining helpers; join only forwards to concat.
 */
package com.brivaro.doorbell.tools;

/** Joins strings without a separator. */
public class StringUtil {
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			// A null part appends the text "null", as StringBuilder.append does.
			sb.append(part);
		}
		return sb.toString();
	}

	public static String join(String... parts) {
		return concat(parts);
	}
}
