/*
 * Shows the shared title layout with a fixed order-payment title and closes when the back image is
 * tapped. It keeps no state and sets no result, so a caller waiting for one gets RESULT_CANCELED.
 */
package com.welrefen.activity.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * Payment of a new order (extras data_type = PaymentEnum, order_id_key, order_payment,
 * order_payment_type 1/2/99, order_default_payment_method). Shows the title only.
 */
public class WechatPaymentActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_order_payment);
        findViewById(R.id.back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
