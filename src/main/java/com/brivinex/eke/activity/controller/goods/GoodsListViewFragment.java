/*
 * Shows the goods list page as the shared title layout: getLayoutId supplies the layout and
 * initData sets the title.
 */
package com.brivinex.eke.activity.controller.goods;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 商品列表页
 */
public class GoodsListViewFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.title_goods_list);
    }
}
