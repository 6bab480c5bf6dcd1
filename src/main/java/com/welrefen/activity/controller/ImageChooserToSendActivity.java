/*
 * Shows the shared title layout with a fixed image-chooser title and closes when the back image is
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
 * Pictures to send (extras type, multi_choice, group_batch_message). Shows the title only.
 */
public class ImageChooserToSendActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_image_chooser_to_send);
        findViewById(R.id.back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so a caller that started this page for a result gets
                // RESULT_CANCELED.
                finish();
            }
        });
    }
}
