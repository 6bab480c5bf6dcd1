/*
 * Title-bar page inside the multi-fragment controller that only sets its title; it reads no
 * arguments and fills nothing else.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.welrefen.activity.R;

/**
 * 按手机号提货的订单页（参数 data = 11 位手机号）
 */
public class PickGoodsDetailFragment extends BaseTitleMultiFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void setupViews() {
        titleTextView.setText(R.string.title_pick_goods_detail);
    }
}
