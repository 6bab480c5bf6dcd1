/*
 * Web view fragment with its action bar hidden. newInstance stores the URL in the arguments, and
 * onAttach copies it into url. initData then sets the login token as a cookie and loads the page.
 */
package com.brivinex.eke.activity.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.R;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.view.wbcontainer.WebViewFragment;

public class NoTitleWebViewFragment extends WebViewFragment<GuideAppLike> {
    private String url;
    private static final String ARG_URL = "load_url";

    public static NoTitleWebViewFragment newInstance(String url) {
        NoTitleWebViewFragment fragment = new NoTitleWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle arguments = getArguments();
        // Without the argument, url stays null and initData loads nothing.
        if (arguments != null && arguments.containsKey(ARG_URL)) {
            this.url = arguments.getString(ARG_URL);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The action bar is hidden only if the layout contains one.
        View actionBar = rootView.findViewById(R.id.actionbar);
        if(actionBar != null){
            actionBar.setVisibility(View.GONE);
        }

        GuideAppLike app = (GuideAppLike)AppManager.getApp();
        // The cookie is set before loadUrl, so the first page request can carry the token.
        if(app.getLoginBean().getToken() != null){
            CommonUtils.setTokenCookie(activityContext, app.getLoginBean().getToken());
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
