/*
 * Picks its starting fragment from the "name" extra. The static table maps each fragment's simple
 * class name to its class, and the base activity shows the class that getStartFragmentClass
 * returns.
 */
package com.brivinex.eke.activity.controller;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.tasks.BossAddOrEditTaskFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 店长任务页：显示 extra name 指定的任务页面
 */
public class BossTasksActivity extends BaseOneActivity<GuideAppLike> {

    private static final Map<String, Class<?>> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put(BossAddOrEditTaskFragment.class.getSimpleName(), BossAddOrEditTaskFragment.class);
    }

    @Override
    protected Class getStartFragmentClass() {
        // An absent or unlisted name returns null.
        return FRAGMENTS.get(getIntent().getStringExtra("name"));
    }
}
