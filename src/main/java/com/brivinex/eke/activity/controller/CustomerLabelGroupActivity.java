/*
 * Shows the label group page titled with the "label_name" extra. The back icon finishes the
 * activity.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import com.welrefen.activity.R;

/**
 * 标签组顾客页：标题为标签名（label_name）；关闭时回传 1021，让标签组列表重新加载人数
 */
public class CustomerLabelGroupActivity extends BaseOneActivity<GuideAppLike> {

    public static final int RESULT_LABEL_CHANGED = 1021;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(getIntent().getStringExtra("label_name"));
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
        // Set in onCreate rather than on close, so the caller receives 1021 however the page is
        // left, including by the system back key.
        setResult(RESULT_LABEL_CHANGED);
    }
}
