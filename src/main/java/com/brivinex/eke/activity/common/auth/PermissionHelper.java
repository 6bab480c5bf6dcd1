/*
 * Checks runtime permissions and asks the system only for those not yet granted, then reads the
 * grant arrays that come back in onRequestPermissionsResult. checkAndRequestPermissions, or its
 * alias checkPermissions, starts the request. The returned grants can be judged with
 * checkGrantResults. When some are refused, getDeniedPermissionMessage turns them into a message
 * naming each permission group once, which showPermissionSettingDialog can show with a link to the
 * app's settings page. No state is held between calls.
 */
package com.brivinex.eke.activity.common.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: asks for the missing ones, reads the answer, and sends the user to the app's
 * settings page when some were refused.
 */
public class PermissionHelper {

    /**
     * @return true when every permission is granted already; otherwise asks for the missing ones
     * (the answer comes to onRequestPermissionsResult with requestCode) and returns false
     */
    public static boolean checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only ungranted permissions are collected, so the system dialog never asks again for one
        // the user already allowed.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false means the answer is not known yet and arrives later
        // under the same requestCode.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Same check, request and result as checkAndRequestPermissions.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        return checkAndRequestPermissions(activity, permissions, requestCode);
    }

    /** PERMISSION_GRANTED when every result is granted, else PERMISSION_DENIED (also for none). */
    public static int checkGrantResults(int[] grantResults) {
        // A null or empty array counts as refusal, so a caller never goes on without an explicit
        // grant.
        if (grantResults == null || grantResults.length == 0) {
            return PackageManager.PERMISSION_DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /** E.g. "需要存储、相机权限，请在设置中开启"; "" when nothing was refused. */
    public static String getDeniedPermissionMessage(Context context, String[] permissions, int[] grantResults) {
        Set<String> names = new LinkedHashSet<>();
        // The loop stops at the shorter array, so arrays of different lengths do not throw. The
        // set keeps first-seen order and drops repeats: if both storage permissions and the camera
        // are refused, this gives "存储、相机" rather than "存储、存储、相机".
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                names.add(nameOf(permissions[i]));
            }
        }
        return names.isEmpty() ? "" : "需要" + TextUtils.join("、", names) + "权限，请在设置中开启";
    }

    private static String nameOf(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        } else if (Manifest.permission.CALL_PHONE.equals(permission)
                || Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        // An unlisted permission shows its last dotted segment, e.g. android.permission.SEND_SMS
        // gives "SEND_SMS". A name without a dot comes back whole, since lastIndexOf returns -1
        // and substring(0) is the full string.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    /** Shows the message with a button that opens the app's settings page. */
    public static void showPermissionSettingDialog(final Context context, String message) {
        new MaterialDialog.Builder(context)
                .title("权限申请")
                .content(message)
                .positiveText("去设置")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The package URI, "package:" plus this app's name, opens the details page
                        // of this app rather than the general settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // The context may not be an Activity, and starting an activity from a
                        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
