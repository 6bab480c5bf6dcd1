/*
 * Sets the status bar colour from a colour resource and switches the light-status-bar flag, which
 * makes the icons dark on a light bar. Below Android M it does nothing.
 */
package com.qiakr.lib.manager.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Colours the status bar; a light bar gets dark icons.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, boolean lightStatusBar, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light flag is changed, and every other system UI flag already set on the decor
        // view is kept.
        decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
