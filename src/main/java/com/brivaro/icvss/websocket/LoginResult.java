/*
 * Carries the numeric code of a login reply the server refused.
 */
package com.brivaro.icvss.websocket;

public class LoginResult {
    private final int code;

    public LoginResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
