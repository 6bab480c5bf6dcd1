/*
 * Base for title-bar pages inside the multi-fragment controller. initView runs two hooks that are
 * empty by default, back presses go to a hook that declines by default, and sendEventMessage
 * forwards a request to the base sendEvent.
 */
package com.brivinex.eke.activity.view.widget.onemulti.fragment;

import android.view.LayoutInflater;

import com.brivinex.eke.activity.view.widget.onemulti.model.BaseEventMessage;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;

/**
 * 控制器内带标题栏的页面：先读参数，再找控件，再设置控件；请求经控制器发出，答复由控制器交给 onHttpResponse
 */
public abstract class BaseTitleActivityFragment<T extends QiakrApp> extends BaseTitleMultiFragment<T> {

    @Override
    protected void initView(LayoutInflater inflater) {
        // Arguments are read before views are found, so findViews can use fields that
        // readArguments sets.
        readArguments();
        findViews(inflater);
    }

    protected void readArguments() {
    }

    protected void findViews(LayoutInflater inflater) {
    }

    /**
     * @return true when the page took the back press
     */
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Subclasses override interceptBackPress instead; returning true means the page consumed
        // the press.
        return interceptBackPress();
    }

    public void sendEventMessage(BaseEventMessage eventMessage) {
        sendEvent(eventMessage);
    }
}
