package com.qiakr.lib.manager.view.fragment;

import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A page that sends its own requests and hears their answers.
 */
public abstract class BaseHttpEventDispatchFragment<T extends QiakrApp> extends BaseFragment<T> {

    @Override
    protected boolean isHttpEventDispatcher() {
        return true;
    }
}
