/*
 * Single-activity base for GuideAppLike screens: the base class processes each HTTP response
 * event, and every event is then reported as handled.
 */
package com.welrefen.activity.controller.business;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个Activity多个Fragment的基础实现
 */
public class OneMultiControlActivity extends BaseOneActivity<GuideAppLike> {

    /**
     * The base handler's result is discarded, so true comes back even when the base class did
     * nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        super.onReceiveHttpResponseEvent(event);
        return true;
    }
}
