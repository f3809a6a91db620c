package com.cynemex.ai48.net.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtil {
    /** The text encoded for a URL query, as UTF-8. */
    public static String toUtf8(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
