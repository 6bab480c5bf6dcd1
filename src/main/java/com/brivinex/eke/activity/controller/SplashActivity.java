/*
 * Routes each app launch. If the app holds a non-empty token and the "is_user_exit" preference is
 * not set, it opens a main tab page chosen by the "status" extra and passes any "jpush_msg" extra
 * along. Otherwise it opens the account page. In both cases it then finishes itself.
 */
package com.brivinex.eke.activity.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.business.UserAccountControlActivity;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;

/**
 * 启动页：有保存的登录时进入主页（店长角色 status 5 进入店长主页），否则进入登录；推送消息 jpush_msg 交给主页处理
 */
public class SplashActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next;
        if (mApp != null && !TextUtils.isEmpty(mApp.getToken())
                && !PreferenceUtils.getBoolean(mContext, "is_user_exit", false)) {
            // A missing status defaults to 1, so only an explicit 5 opens BossMainTabActivity.
            boolean manager = getIntent().getIntExtra("status", 1) == 5;
            next = new Intent(mContext, manager ? BossMainTabActivity.class : SaleMainTabActivity.class);
            if (getIntent().hasExtra("jpush_msg")) {
                next.putExtra("jpush_msg", getIntent().getSerializableExtra("jpush_msg"));
            }
        } else {
            next = new Intent(mContext, UserAccountControlActivity.class);
        }
        startActivity(next);
        // Finishing right after startActivity keeps this routing page out of the back stack.
        finish();
    }
}
