/*
 * Controls account recovery, starting at FindPasswordStepAFragment. Responses for the SMS code,
 * voice code, image auth code and password change are all forwarded to the current fragment. A
 * successful password change also rewrites the cached login record with the new password, sets
 * result code 1014 and closes the activity.
 */
package com.welrefen.activity.controller.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.welrefen.activity.view.fragment.RecoveryAccount.FindPasswordStepAFragment;
import com.welrefen.activity.view.widget.onemulti.activity.BaseOneMultiActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号找回控制器
 */

public class RecoveryAccountControlActivity extends BaseOneMultiActivity<GuideAppLike> {

    @Override
    protected Class getRootFragmentClass() {
        return FindPasswordStepAFragment.class;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (UserHttpAction.GET_MODIFY_PASSWORD_SMS_VERIFY_CODE.equals(event.actionEnum)) {
                onActivityResult(event);
            } else if (UserHttpAction.GET_MODIFY_PASSWORD_VOICE_VERIFY_CODE.equals(event.actionEnum)) {
                onActivityResult(event);
            } else if (UserHttpAction.MODIFY_PASSWORD.equals(event.actionEnum)) {
                onActivityResult(event);
                if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // The new password is read from the event's Bundle, not from the response
                    // body.
                    Bundle data = event.getData();
                    String password = data.getString("password");
                    String userInfo = PreferenceUtils.getString(mContext, "current_user_info");
                    // The cached user JSON is only rewritten when it exists, so recovery started
                    // without a stored login still sets the result and finishes.
                    if (!TextUtils.isEmpty(userInfo)) {
                        LoginBean currentUser = JSONObject.parseObject(userInfo, LoginBean.class);
                        currentUser.setPassword(password);
                        // The record is written back under the same key, current_user_info, which
                        // loginByRole in the store-binding flow reads for its password.
                        PreferenceUtils.putString(mContext, "current_user_info", JSONObject.toJSONString(currentUser));
                    }
                    setResult(1014);
                    finish();
                }
            } else if (UserHttpAction.GET_IMAGE_AUTH_CODE.equals(event.actionEnum)) {
                onActivityResult(event);
            }
        }

        return true;
    }
}
