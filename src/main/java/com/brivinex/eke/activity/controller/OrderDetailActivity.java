/*
 * Shows only the order detail title on the shared title layout, with the back icon finishing the
 * activity. The order_id_key extra is not read anywhere in this class.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 订单详情页（extra order_id_key = 订单 id）
 */
public class OrderDetailActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_order_detail);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
