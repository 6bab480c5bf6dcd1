package com.qiakr.lib.manager.view.fragment;

import com.qiakr.lib.manager.app.QiakrApp;

/**
 * A page of a one-activity-many-fragments host, with the title bar: the host asks it first on back.
 */
public abstract class BaseTitleMultiFragment<T extends QiakrApp> extends BaseTitleFragment<T> {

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
