/*
 * Picks its starting fragment from the "name" extra. The static table maps the simple class names
 * of the two goods fragments to their classes, and the base activity shows the class that
 * getStartFragmentClass returns.
 */
package com.brivinex.eke.activity.controller;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.goods.GoodsListViewFragment;
import com.brivinex.eke.activity.controller.goods.GoodsMultiShareEditFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品页：显示 extra name 指定的商品页面
 */
public class GoodsActivity extends BaseOneActivity<GuideAppLike> {

    private static final Map<String, Class<?>> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put(GoodsListViewFragment.class.getSimpleName(), GoodsListViewFragment.class);
        FRAGMENTS.put(GoodsMultiShareEditFragment.class.getSimpleName(), GoodsMultiShareEditFragment.class);
    }

    @Override
    protected Class getStartFragmentClass() {
        // An absent name, or one that is not a key in the table, returns null.
        return FRAGMENTS.get(getIntent().getStringExtra("name"));
    }
}
