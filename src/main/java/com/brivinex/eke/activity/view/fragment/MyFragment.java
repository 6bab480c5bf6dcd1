/*
 * "My" main tab: a title-bar page titled with entry 4 of the main tab title array, with its back
 * button hidden.
 */
package com.brivinex.eke.activity.view.fragment;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 主页“我的”页
 */
public class MyFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tab_page;
    }

    @Override
    protected void initData() {
        // Index 4 needs at least five entries in the array, or this throws
        // ArrayIndexOutOfBoundsException.
        titleTextView.setText(getResources().getStringArray(R.array.sale_main_tab_title)[4]);
        backImageView.setVisibility(android.view.View.GONE);
    }
}
