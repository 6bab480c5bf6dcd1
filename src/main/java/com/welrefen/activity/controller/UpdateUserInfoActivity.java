/*
 * Edits one line of text. The starting value comes from the "data" extra and is placed in the
 * field with the cursor at the end. The text is checked only when save is tapped: a non-empty
 * trimmed value ends the page with RESULT_OK, while the back image ends it without a result.
 */
package com.welrefen.activity.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.welrefen.activity.R;

/**
 * Edits a customer's remark name (type 5, the only caller's): opens with the name in "data" and,
 * on save, returns RESULT_OK with the new name in "data". The caller stores it; nothing is sent
 * from here.
 */
public class UpdateUserInfoActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> implements View.OnClickListener {

    private String content;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void readIntentExtras() {
        // May be null when the extra is absent; showCustomerInfo then leaves the field empty.
        content = getIntent().getStringExtra("data");
    }

    @Override
    protected void bindViews() {
        contentEdit = (EditText) findViewById(R.id.content_edit_text);
        TextView saveText = (TextView) findViewById(R.id.right_text_view);
        saveText.setText(R.string.customer_remark_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);
        findViewById(R.id.back_image_view).setOnClickListener(this);
    }

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.customer_remark_title);
        if (content != null) {
            contentEdit.setText(content);
            // Places the cursor after the last character, so typing continues the existing name.
            contentEdit.setSelection(content.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                // No result is set, so the caller gets RESULT_CANCELED and keeps its old value.
                finish();
                break;
            case R.id.right_text_view:
                String newContent = contentEdit.getText().toString().trim();
                // Input made only of whitespace trims to empty. A toast is shown and the page
                // stays open.
                if (TextUtils.isEmpty(newContent)) {
                    ToastUtils.showToast(mContext, R.string.customer_remark_empty);
                    break;
                }
                Intent intent = new Intent();
                // The trimmed text is returned; for example, " Ann " comes back as "Ann".
                intent.putExtra("data", newContent);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
