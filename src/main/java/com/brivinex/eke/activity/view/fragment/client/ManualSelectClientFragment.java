/*
 * Title-bar page for choosing group-message customers by hand; here it only sets its title.
 */
package com.brivinex.eke.activity.view.fragment.client;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 手动选择群发的顾客
 */
public class ManualSelectClientFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.title_manual_select_client);
    }
}
