/*
 * Shows only the order management title on the shared title layout, with the back icon finishing
 * the activity. onCreate does not read the name extra or any other extra.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 订单管理页；推送传入的 name "NewOrderManagerFragment" 没有对应的页面，只显示标题
 */
public class OrdersActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_orders);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
