/*
 * Shows the multi-image share editing page as the shared title layout, with initData setting its
 * title.
 */
package com.brivinex.eke.activity.controller.goods;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 多图分享编辑页（extra data = 商品 ProductSkuListPack）
 */
public class GoodsMultiShareEditFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_page;
    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.title_goods_multi_share_edit);
    }
}
