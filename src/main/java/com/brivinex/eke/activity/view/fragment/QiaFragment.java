/*
 * "Qia" main tab: a title-bar page titled with entry 2 of the main tab title array, with its back
 * button hidden.
 */
package com.brivinex.eke.activity.view.fragment;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 主页“洽洽”页
 */
public class QiaFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tab_page;
    }

    @Override
    protected void initData() {
        // Index 2 needs at least three entries in the array, or this throws
        // ArrayIndexOutOfBoundsException.
        titleTextView.setText(getResources().getStringArray(R.array.sale_main_tab_title)[2]);
        backImageView.setVisibility(android.view.View.GONE);
    }
}
