/*
 * Builds each server address as a string by concatenation, in static methods that hold no state.
 * Query values are appended exactly as they are passed.
 */
package com.brivaro.icvss.api;

// The addresses of the ICVSS server: the distribute host answers in plain HTTP; the server
// (ip = host:port, from distribute) serves its pages, images and WebSocket over TLS.
public class UrlConfig {
    private static String page(String ip, String path) {
        return "https://" + ip + "/icvss/" + path;
    }

    public static String loginServerUrl(String user, String distHost) {
        // A null user leaves off the whole query, so the result ends at /distribute.
        return "http://" + distHost + "/icvss/distribute" + (user == null ? "" : "?user=" + user);
    }

    public static String userWsUrl(String ip) {
        return "wss://" + ip + "/icvss/ws";
    }

    /**
     * Differs from userWsUrl only in the added lang query.
     */
    public static String wsUrl(String host, String lang) {
        return "wss://" + host + "/icvss/ws?lang=" + lang;
    }

    public static String loginUrl(String ip, String name, String code, String type) {
        return page(ip, "account/check?type=" + type + "&name=" + name + "&code=" + code);
    }

    public static String userUrl(String ip, String uid, String token, String id, String bid) {
        return page(ip, "image?uid=" + uid + "&token=" + token + "&id=" + id + "&bid=" + bid);
    }

    public static String verifyUrl(String ip) {
        // The {0}..{4} placeholders stay in the returned string for the caller to fill.
        return page(ip, "account/verify?role={0}&uid={1}&token={2}&account={3}&password={4}");
    }

    public static String authUrl(String ip, String name, String server, String code, String ver) {
        return page(ip, "account/auth?name=" + name + "&server=" + server + "&code=" + code + "&ver=" + ver);
    }

    /**
     * Each path here comes from its string, not from the method name: serverUrl gives the captcha
     * page, configUrl the mall page and pushUrl the register page.
     */
    public static String serverUrl(String ip) {
        return page(ip, "captcha");
    }

    public static String configUrl(String ip) {
        return page(ip, "mall");
    }

    public static String pushUrl(String ip) {
        return page(ip, "account/register");
    }

    public static String accountUrl(String ip, String name, String code) {
        return page(ip, "account/sendcode?name=" + name + "&code=" + code);
    }

    public static String versionUrl(String ip) {
        // The {0} and {1} placeholders are likewise left for the caller.
        return page(ip, "log/upload?role={0}&ver={1}");
    }

    public static String upgradeUrl(String ip) {
        return page(ip, "app/upgrade");
    }
}
