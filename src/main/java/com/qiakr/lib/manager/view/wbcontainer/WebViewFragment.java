/*
 * Hosts a web page in a bridge web view under the title bar. initTitleViews runs the parent's
 * title bar setup first, then hooks a chrome client that copies each page title into the bar. A
 * click on the finish button closes the activity, and other clicks fall to the parent, whose back
 * button calls onBack. Back presses are always taken here: they step back through the web history
 * and leave the page only when there is no history left.
 */
package com.qiakr.lib.manager.view.wbcontainer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiakr.lib.manager.R;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.common.jsbridge.BridgeWebView;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that shows a web page in a bridge web view under the title bar; the page's title shows in
 * the bar, back goes back in the page's history first.
 */
public class WebViewFragment<T extends QiakrApp> extends BaseTitleFragment<T> {

    protected BridgeWebView webView;
    protected TextView webTitleTextView;
    protected ImageView rightImageView;
    protected List<String> canLoadUrlList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initTitleViews() {
        // Must run first, because it fills titleTextView, which onReceivedTitle writes to.
        super.initTitleViews();
        webTitleTextView = (TextView) findView(R.id.web_title_text_view);
        rightImageView = (ImageView) findView(R.id.right_image_view);
        // The layout must have finish_image_view and web_view, because both are used without a
        // null check.
        findView(R.id.finish_image_view).setOnClickListener(this);
        webView = (BridgeWebView) findView(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebViewFragment.this.onReceivedTitle(view, title);
            }
        });
    }

    protected void onReceivedTitle(WebView view, String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_image_view) {
            finishActivity();
        } else {
            super.onClick(v);
        }
    }

    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBack();
        }
    }

    /**
     * Always returns true, so the host never handles back by itself for this page.
     */
    @Override
    public boolean handleBackPressed() {
        onBackPressed();
        return true;
    }
}
