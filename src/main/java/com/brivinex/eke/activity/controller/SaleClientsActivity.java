/*
 * Picks its starting fragment from the "name" extra. The static table maps the simple class name
 * of its single fragment to the class, and the base activity shows the class that
 * getStartFragmentClass returns.
 */
package com.brivinex.eke.activity.controller;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.view.fragment.client.AddNewGroupMessageFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 导购顾客页：显示 extra name 指定的页面
 */
public class SaleClientsActivity extends BaseOneActivity<GuideAppLike> {

    private static final Map<String, Class<?>> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put(AddNewGroupMessageFragment.class.getSimpleName(), AddNewGroupMessageFragment.class);
    }

    @Override
    protected Class getStartFragmentClass() {
        // An absent or unlisted name returns null.
        return FRAGMENTS.get(getIntent().getStringExtra("name"));
    }
}
