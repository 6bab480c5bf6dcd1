/*
 * Inflates the shared title layout and takes the title from a string resource id passed by the
 * caller. The back image closes the page without setting a result.
 */
package com.welrefen.activity.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

/**
 * A text to write (extras title_text_view_resid, content_length, status, group_batch_message).
 * Shows the title it is given only.
 */
public class EditTextActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.title_text_view)).setText(getIntent().getIntExtra("title_text_view_resid", 0));
        findViewById(R.id.back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
