/*
 * Shows the shared title layout with a fixed manage-sales title. The back image's lambda listener
 * finishes the page without a result, so the caller sees RESULT_CANCELED.
 */
package com.welrefen.activity.controller.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 编辑导购页（员工列表打开，data_type 1、data 导购 id）
 */
public class ManageSalesActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_manage_sales);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
