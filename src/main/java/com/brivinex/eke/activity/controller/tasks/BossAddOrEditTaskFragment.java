/*
 * Shows the manager's add-or-edit task page as the shared title layout, with the title set in
 * initData.
 */
package com.brivinex.eke.activity.controller.tasks;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 店长新建或编辑任务页（extra add_or_edit、task_id）
 */
public class BossAddOrEditTaskFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.title_boss_add_or_edit_task);
    }
}
