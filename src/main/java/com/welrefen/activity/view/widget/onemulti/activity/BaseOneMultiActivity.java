package com.welrefen.activity.view.widget.onemulti.activity;

import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.app.QiakrApp;

/**
 * 一个Activity多个Fragment的控制器：根页面由子类给出
 */
public abstract class BaseOneMultiActivity<T extends QiakrApp> extends BaseOneActivity<T> {

    protected abstract Class getRootFragmentClass();

    @Override
    protected Class getStartFragmentClass() {
        return getRootFragmentClass();
    }
}
