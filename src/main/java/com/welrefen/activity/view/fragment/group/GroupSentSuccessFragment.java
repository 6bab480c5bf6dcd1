/*
 * Shows the screen reached after a group message has been sent, with two ways to leave it: back to
 * the previous screen to send again, or back to the main tab screen. The title is centered and the
 * back arrow is hidden, so navigation runs through the two buttons that use this fragment as their
 * click listener.
 */
package com.welrefen.activity.view.fragment.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;

/**
 * 分组消息群发成功显示界面
 */

public class GroupSentSuccessFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_sent_success;
    }

    @Override
    protected void initView(LayoutInflater inflater) {

    }

    @Override
    protected void initData() {
        titleTextView.setText(R.string.send_to_group_success);
        // The cast assumes the title view sits in a RelativeLayout. CENTER_IN_PARENT is added to
        // its existing params, and the params are set back so the new rule takes effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleTextView.setLayoutParams(lp);
        backView.setVisibility(View.GONE);
        findView(R.id.continue_send_to_group_bt).setOnClickListener(this);
        findView(R.id.goto_home_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.continue_send_to_group_bt:
                //继续群发消息
                goBack();
                break;
            case R.id.goto_home_bt:
                //回首页
                appLike.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
                Intent intent=new Intent();
                intent.setAction("action_switch_to_chat_message");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;

            case R.id.back_image_view:
                goBack();
                break;
        }
    }
}
