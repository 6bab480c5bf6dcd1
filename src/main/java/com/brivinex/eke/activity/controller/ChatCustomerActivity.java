/*
 * Shows a chat page titled with the customer's name and publishes the current chat partner through
 * the "now_talking_customer" preference. The value written is the customer id while the page is
 * resumed, and 0 once it pauses.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.welrefen.activity.R;

/**
 * 与顾客聊天页：显示时把顾客 id 存入 now_talking_customer，不再显示时清为 0
 */
public class ChatCustomerActivity extends BaseOneActivity<GuideAppLike> {

    private CustomerVo customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast leaves customer null when the extra is absent, and onResume copes with that.
        customer = (CustomerVo) getIntent().getSerializableExtra("customer_info");
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(CommonUtils.getCustomerName(customer));
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing customer or id writes 0, the same value that onPause writes when no chat is in
        // front.
        long customerId = customer == null || customer.getId() == null ? 0 : customer.getId();
        PreferenceUtils.putLong(this, "now_talking_customer", customerId);
    }

    @Override
    protected void onPause() {
        PreferenceUtils.putLong(this, "now_talking_customer", 0);
        super.onPause();
    }
}
