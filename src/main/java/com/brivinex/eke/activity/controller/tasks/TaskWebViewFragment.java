/*
 * Loads the URL from the "data" argument into the base class's web view when the base calls
 * loadData.
 */
package com.brivinex.eke.activity.controller.tasks;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.wbcontainer.WebViewFragment;

/**
 * 任务网页页：显示 extra data 网址的网页
 */
public class TaskWebViewFragment extends WebViewFragment<GuideAppLike> {

    @Override
    protected void loadData() {
        webView.loadUrl(getArguments().getString("data"));
    }
}
