/*
 * Reads and writes typed values in one private SharedPreferences file. A per-sales flag is an
 * ordinary boolean stored under the key with an underscore and the sales id appended, so key
 * "guide" with sales id 42 is stored as "guide_42". Every write goes through apply, so the
 * in-memory values change at once and the file is written in the background.
 */
package com.qiakr.lib.manager.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one preferences file; per-sales flags are stored under key_salesId.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "qiakr_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String salesKey(String key, long salesId) {
        // A negative id simply gives a key such as "guide_-1".
        return key + "_" + salesId;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static boolean getBooleanForSales(Context context, String key, long salesId) {
        // A per-sales flag that was never written reads as false.
        return getBoolean(context, salesKey(key, salesId), false);
    }

    public static int getInt(Context context, String key) {
        // Missing int and long keys read as 0.
        return preferences(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static String getString(Context context, String key) {
        // A missing string reads as the empty string rather than null.
        return preferences(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory map before it returns, so a read right after this sees the
        // new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, long salesId, boolean value) {
        putBoolean(context, salesKey(key, salesId), value);
    }

    public static void putUserBoolean(Context context, String key, long salesId, boolean value) {
        // putUserBoolean and putBooleanForSales store under the same joined key as the salesId
        // overload of putBoolean, so getBooleanForSales reads a flag written by any of the three.
        putBoolean(context, key, salesId, value);
    }

    public static void putBooleanForSales(Context context, String key, long salesId, boolean value) {
        putBoolean(context, key, salesId, value);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
