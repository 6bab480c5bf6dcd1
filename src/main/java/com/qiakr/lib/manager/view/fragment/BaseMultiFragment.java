package com.qiakr.lib.manager.view.fragment;

import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A page of a one-activity-many-fragments host: the host asks it first on back.
 */
public abstract class BaseMultiFragment<T extends QiakrApp> extends BaseFragment<T> {

    /**
     * @return true when the page took the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return onBackPressed();
    }
}
