/*
 * Opens only when "name" equals NormalWebViewFragment's simple name; any other value finishes at
 * once. Otherwise it builds a bare container, pushes one NormalWebViewFragment, and keeps it in
 * webViewFragment. Back presses and activity results are then routed to that fragment.
 */
package com.brivinex.eke.activity.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.activity.BaseOneActivity;

import java.util.ArrayList;

/**
 * 网页容器：按 "name" 打开网页页面（NormalWebViewFragment，读 "data" 地址和可选的 "token"），
 * 返回键和页面返回的结果交给它；页面设置的结果就是本页的结果。
 */
public class WebViewUIActivity extends BaseOneActivity<GuideAppLike> {

    /**
     * Stays null when onCreate finished early, so onBackPressed and onActivityResult fall back to
     * default handling.
     */
    private NormalWebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        if (!NormalWebViewFragment.class.getSimpleName().equals(name)) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.one_multi_container);
        setContentView(container);
        // 空列表：页面内的跳转不受限制
        webViewFragment = NormalWebViewFragment.newInstance(new ArrayList<String>());
        pushFragment(webViewFragment);
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment != null) {
            // The fragment decides whether to go back in the page or close; the activity's default
            // back is not called here.
            webViewFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页面自己发起的请求已由 FragmentActivity 交还；本页发起的交给页面
        if ((requestCode >> 16) == 0 && webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
