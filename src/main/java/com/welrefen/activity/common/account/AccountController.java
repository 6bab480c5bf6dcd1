package com.welrefen.activity.common.account;

import android.content.Context;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.service.RemoteServerService;

/**
 * Local logout: leaves IM, forgets the saved login and marks the user as exited (no auto login).
 * The caller tells the screens (broadcast "com.qiakr.guide.login_out").
 */
public class AccountController {

    public static void logout(Context context) {
        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);
        CommonUtils.resetLoginState(context, GuideAppLike.getInstance());
        PreferenceUtils.putBoolean(context, "is_user_exit", true);
    }
}
