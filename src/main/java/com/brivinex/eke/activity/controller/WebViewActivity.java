/*
 * Uses PageFragment as its only start fragment. The fragment loads the URL from its "data"
 * argument. A non-empty "title" argument becomes the fixed title; without one, the page's own
 * title is shown.
 */
package com.brivinex.eke.activity.controller;

import android.text.TextUtils;
import android.webkit.WebView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.view.wbcontainer.WebViewFragment;

/**
 * 网页页：显示 extra data 网址的网页，extra title 为标题
 */
public class WebViewActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected Class getStartFragmentClass() {
        return PageFragment.class;
    }

    /**
     * 加载 data 网址；有 title 时标题用它，否则用网页的标题
     */
    public static class PageFragment extends WebViewFragment<GuideAppLike> {

        @Override
        protected void initData() {
            String title = getArguments().getString("title");
            if (!TextUtils.isEmpty(title)) {
                // Set once in initData; onReceivedTitle then skips the base handling so this title
                // is not replaced.
                titleTextView.setText(title);
            }
        }

        @Override
        protected void onReceivedTitle(WebView view, String title) {
            // Page titles reach the base class only when no title argument was given, e.g. null or
            // "" lets them through.
            if (TextUtils.isEmpty(getArguments().getString("title"))) {
                super.onReceivedTitle(view, title);
            }
        }

        @Override
        protected void loadData() {
            webView.loadUrl(getArguments().getString("data"));
        }
    }
}
