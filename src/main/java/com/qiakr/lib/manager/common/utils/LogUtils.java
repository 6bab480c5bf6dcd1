/*
 * Thin wrappers over Android's Log, where debug is the same as d.
 */
package com.qiakr.lib.manager.common.utils;

import android.util.Log;

/**
 * Log lines under a tag.
 */
public class LogUtils {

    public static void d(String tag, String message) {
        // String.valueOf passes a null message on as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }
}
