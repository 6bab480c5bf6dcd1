/*
 * Shows the shared title layout with a fixed transfer-fans title. The back image's lambda listener
 * finishes the page without setting a result, so a caller gets RESULT_CANCELED.
 */
package com.welrefen.activity.controller.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * 转移离职导购的粉丝（员工列表打开，带 realName、salesId、storeName、count）
 */
public class TransferFansActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_transfer_fans);
        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
    }
}
