/*
 * Picks its starting fragment from the "name" extra. The static table maps the simple class names
 * of the web view task fragment and the picture upload task fragment to their classes, and the
 * base activity shows the class that getStartFragmentClass returns.
 */
package com.brivinex.eke.activity.controller;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.tasks.SaleTaskPictureUploadFragment;
import com.brivinex.eke.activity.controller.tasks.TaskWebViewFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 导购任务页：显示 extra name 指定的任务页面
 */
public class SaleTasksActivity extends BaseOneActivity<GuideAppLike> {

    private static final Map<String, Class<?>> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put(TaskWebViewFragment.class.getSimpleName(), TaskWebViewFragment.class);
        FRAGMENTS.put(SaleTaskPictureUploadFragment.class.getSimpleName(), SaleTaskPictureUploadFragment.class);
    }

    @Override
    protected Class getStartFragmentClass() {
        // An absent name, or one that matches neither key, returns null.
        return FRAGMENTS.get(getIntent().getStringExtra("name"));
    }
}
