/*
 * Shows the shared title layout with a fixed fitting-room title and closes when the back image is
 * tapped. It holds no state.
 */
package com.welrefen.activity.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * The fitting room: the goods picked before an order is confirmed. Shows the title only.
 */
public class FittingRoomActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_fitting_room);
        findViewById(R.id.back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs without setResult, so any caller waiting for a result gets
                // RESULT_CANCELED.
                finish();
            }
        });
    }
}
