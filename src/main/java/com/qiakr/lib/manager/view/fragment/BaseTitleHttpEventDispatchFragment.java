package com.qiakr.lib.manager.view.fragment;

import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A page with the title bar that sends its own requests and hears their answers.
 */
public abstract class BaseTitleHttpEventDispatchFragment<T extends QiakrApp> extends BaseTitleFragment<T> {

    @Override
    protected boolean isHttpEventDispatcher() {
        return true;
    }
}
