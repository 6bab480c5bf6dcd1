/*
 * Runs the sign-in flow, starting at SignInOrUpFragment. login sends a ROLE_LOGIN request with the
 * caller's bundle. The HTTP response arrives as an event in onReceiveHttpResponseEvent. For
 * SALES_LOGIN or ROLE_LOGIN responses the base class did not consume, it hands the event to
 * onActivityResult. On success it saves the login, clears the exit flag, stores the push
 * registration id, and opens either store binding or the sales main page, then finishes.
 */
package com.brivinex.eke.activity.controller.business;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.view.fragment.UserAccount.SignInOrUpFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.controller.business.SalesStoreControlActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号控制器：登录页及其后续页面；登录成功保存登录信息并进入主页，尚无门店时进入绑定门店
 */
public class UserAccountControlActivity extends BaseOneActivity<GuideAppLike> {

    @Override
    protected Class getStartFragmentClass() {
        return SignInOrUpFragment.class;
    }

    /**
     * 注册后用返回的账号登录，bundle 带 username、加密的 password 和 loginRole
     */
    public void login(Bundle data) {
        Map<String, String> params = new HashMap<>();
        params.put("username", data.getString("username"));
        params.put("password", data.getString("password"));
        // The enc flag is sent as the string "true" along with the password value the bundle
        // carries.
        params.put("enc", String.valueOf(true));
        params.put("clientType", String.valueOf(CommonUtils.getClientType(mContext)));
        // Sends the device's current push registration id so the server can link pushes to this
        // login.
        params.put("androidToken", JPushInterface.getRegistrationID(mContext));
        params.put("loginRole", data.getString("loginRole"));
        // The success branch below reads username and password back from the event's data bundle.
        sendRequest(params, UserHttpAction.ROLE_LOGIN, data);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Only events the base class returns false for are handled here.
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (UserHttpAction.SALES_LOGIN.equals(event.actionEnum) || UserHttpAction.ROLE_LOGIN.equals(event.actionEnum)) {
                onActivityResult(event);
                // Success is compared by ordinal, so eventType holds an EventStatusEnum position
                // rather than the enum itself.
                if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    Bundle data = event.getData();
                    // event.obj is cast to String; a response object of any other type would throw
                    // ClassCastException here.
                    CommonUtils.saveLoginInfo(mContext, mApp, (String) event.obj, data.getString("username"),
                            data.getString("password"), 0);
                    // Resetting is_user_exit to false lets SplashActivity go straight to a main
                    // page on the next launch.
                    PreferenceUtils.putBoolean(mContext, "is_user_exit", false);
                    PreferenceUtils.putString(mContext, "push_token_id", JPushInterface.getRegistrationID(mContext));
                    // A sales bean with no store sends the user to store binding first; otherwise
                    // the user goes to SaleMainTabActivity.
                    startActivity(new Intent(mContext, CommonUtils.getSalesBean(mContext).getStore() == null
                            ? SalesStoreControlActivity.class : SaleMainTabActivity.class));
                    finish();
                }
            }
        }
        // Returns true for every event, including ones this method ignored.
        return true;
    }
}
