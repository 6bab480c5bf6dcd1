/*
 * Shows a placeholder page for sharing an activity: the shared title layout with the
 * share-activity title, where the back image closes the page.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 分享活动页
 */
public class ShareActivityActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_share_activity);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
