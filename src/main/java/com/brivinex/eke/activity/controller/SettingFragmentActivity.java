/*
 * Picks what to show from the intent's "name" extra. getStartFragmentClass looks that name up in
 * FRAGMENTS by simple class name. If the name is the invite QR code page, onCreate hosts a web
 * page fragment in a bare container, the same way WebViewUIActivity does. Otherwise, if no
 * fragment ended up on top, it falls back to the titled setting page with a working back image.
 */
package com.brivinex.eke.activity.controller;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.view.fragment.MyPrivilegesContentFragment;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置页：显示 extra name 指定的页面，没有对应的页面时只显示标题
 */
public class SettingFragmentActivity extends BaseOneActivity<GuideAppLike> {

    /**
     * Keys are simple class names, so the "name" extra must match one exactly. An unknown or
     * missing name makes getStartFragmentClass return null.
     */
    private static final Map<String, Class<?>> FRAGMENTS = new HashMap<>();

    static {
        FRAGMENTS.put(MyPrivilegesContentFragment.class.getSimpleName(), MyPrivilegesContentFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal keeps a missing (null) extra from throwing; that case
        // falls through to the topFragment check.
        if ("InviteCustomerQrCodeFragment".equals(getIntent().getStringExtra("name"))) {
            // 邀请顾客的二维码页是网页页面（读本页的 "data"），如 WebViewUIActivity 那样托管
            FrameLayout container = new FrameLayout(this);
            // Gives the bare container the same container id that WebViewUIActivity uses before
            // pushing its web fragment.
            container.setId(R.id.one_multi_container);
            setContentView(container);
            pushFragment(NormalWebViewFragment.newInstance(new ArrayList<String>()));
        } else if (topFragment() == null) {
            setContentView(R.layout.layout_title_page);
            ((TextView) findViewById(R.id.title_text_view)).setText(R.string.title_setting);
            findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
        }
    }

    @Override
    protected Class getStartFragmentClass() {
        return FRAGMENTS.get(getIntent().getStringExtra("name"));
    }
}
