/*
 * Hosts the group notice screens with NoticeViewerFragment as the root, and forwards the
 * publish-notice response to the current fragment whenever the base class leaves that response
 * unhandled.
 */
package com.welrefen.activity.controller.business;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.http.BossHttpAction;
import com.welrefen.activity.view.fragment.GroupNotice.NoticeViewerFragment;
import com.welrefen.activity.view.widget.onemulti.activity.BaseOneMultiActivity;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小组公告控制器
 */

public class GroupNoticeControlActivity extends BaseOneMultiActivity<GuideAppLike> {

    @Override
    protected Class getRootFragmentClass() {
        return NoticeViewerFragment.class;
    }

    /**
     * This runs only after the base class declines the event, and the method returns true in every
     * case, so the caller always sees the event as consumed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (BossHttpAction.PUBLISH_GROUP_NOTICE.equals(event.actionEnum)) {
                onActivityResult(event);
            }
        }
        return true;
    }
}
