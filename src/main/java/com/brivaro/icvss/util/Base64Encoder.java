/*
 * Turns a byte array into standard padded Base64 text using java.util.Base64.
 */
package com.brivaro.icvss.util;

public class Base64Encoder {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
