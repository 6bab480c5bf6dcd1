/*
 * Shows a placeholder sign-in management page, opened from a push message, built from the shared
 * title layout; the back image finishes it.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 签到管理页（推送打开）
 */
public class SignInManagerActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_sign_in_manager);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
