/*
 * Shows the sales person's task picture upload page as the shared title layout, with its title set
 * in initData.
 */
package com.brivinex.eke.activity.controller.tasks;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 导购任务上传图片页（extra task_id、web_url）
 */
public class SaleTaskPictureUploadFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.title_sale_task_picture_upload);
    }
}
