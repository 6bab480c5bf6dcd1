/*
 * Shows a bare page: onCreate inflates the shared title layout, sets the account-balance title and
 * makes the back icon finish the activity. The customer id extra is not read anywhere in this
 * class.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 顾客账户余额页（推送打开，extra data = 顾客 id）
 */
public class AccountBalanceActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_account_balance);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
