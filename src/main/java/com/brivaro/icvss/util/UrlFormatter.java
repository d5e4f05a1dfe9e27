package com.brivaro.icvss.util;

// Fills the placeholders {0}, {1}, ... of a URL template.
public class UrlFormatter {
    public static String format(String template, String[] args) {
        for (int i = 0; i < args.length; i++) {
            template = template.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return template;
    }
}
