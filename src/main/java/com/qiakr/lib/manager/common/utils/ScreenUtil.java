/*
 * Small device and package queries, each read straight from the given Context: the display size in
 * pixels, the package's versionName, the Settings.Secure ANDROID_ID, whether any app handles a
 * dial intent, and the name of the current process. Nothing is cached, so each call asks the
 * system again.
 */
package com.qiakr.lib.manager.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * The device and the app: screen size, version, device id, whether it can dial, process name.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception has to be caught even for the app's own package, and an empty
            // string is returned in its place.
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isCallable(Context context) {
        // This is true when some installed activity resolves ACTION_DIAL with an empty tel: URI,
        // and false otherwise.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canDial(Context context) {
        return isCallable(context);
    }

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        // If the running-process list is null, or no entry matches this pid, the code falls back
        // to the process name from the application info.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
