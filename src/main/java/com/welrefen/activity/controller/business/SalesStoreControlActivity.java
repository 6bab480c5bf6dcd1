/*
 * Manages a salesperson binding to a store, starting from StoreInviteCodeFragment. A valid store
 * lookup opens SalesBindStoreFragment with request code 1012. A successful registration takes one
 * of two paths: it logs the user out when the launching intent carries type 1, or otherwise logs
 * in again as role 2 with the cached credentials. The role-login response is checked, saved and
 * copied into mApp, then leads to SalesPerfectInfoFragment or SaleMainTabActivity. The cached user
 * and sales records in preferences are the state these steps share.
 */
package com.welrefen.activity.controller.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.common.account.AccountController;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.controller.business.UserAccountControlActivity;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.brivinex.eke.activity.model.vo.Sales;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.model.vo.Store;
import com.welrefen.activity.view.fragment.SalesStore.SalesBindStoreFragment;
import com.welrefen.activity.view.fragment.SalesStore.SalesPerfectInfoFragment;
import com.welrefen.activity.view.fragment.SalesStore.StoreInviteCodeFragment;
import com.welrefen.activity.view.widget.onemulti.activity.BaseOneMultiActivity;
import com.welrefen.activity.view.widget.onemulti.model.BaseIntent;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.service.RemoteServerService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售绑定门店控制器
 */
public class SalesStoreControlActivity extends BaseOneMultiActivity<GuideAppLike> {

    @Override
    protected Class getRootFragmentClass() {
        return StoreInviteCodeFragment.class;
    }

    /**
     * Sends the logout request with the current token and the stored login role. LOG_OUT has no
     * branch in this class's dispatcher.
     */
    private void logout() {
        int role = PreferenceUtils.getInt(mContext,
                "current_login_role");
        Map<String, String> data = new HashMap<>();
        data.put("token", mApp.getToken());
        data.put("loginRole", String.valueOf(role));
        sendRequest(data, UserHttpAction.LOG_OUT);
    }

    /**
     * 用户退出
     */
    public void onUserExit(Bundle data) {
        // The logout request is built before the local records are blanked. The data argument is
        // never read, so callers pass null.
        logout();
        CommonUtils.updateLoginState(RemoteServerService.COMMAND_LOGOUT, null);
        PreferenceUtils.putBoolean(mContext, "is_user_exit", true);
        PreferenceUtils.putString(mContext, "current_user_info", "");
        PreferenceUtils.putString(mContext, "sales_bean_data", "");
        startActivity(new Intent(mContext, UserAccountControlActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * 使用角色登录
     */
    private void loginByRole() {
        // The cached user JSON must hold a parsable record, because the account and password are
        // read from it without a null check.
        String user = PreferenceUtils.getString(mContext, "current_user_info");
        LoginBean loginData = JSONObject.parseObject(user, LoginBean.class);
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username", loginData.getAccount());
        loginMap.put("password", loginData.getPassword());
        // With enc set to false, the stored password is sent as is, and the role is fixed at 2.
        loginMap.put("enc", String.valueOf(false));
        loginMap.put("clientType", String.valueOf(CommonUtils.getClientType(mContext)));
        loginMap.put("ver", ScreenUtil.getVersionName(mContext));
        loginMap.put("androidToken", PreferenceUtils.getString(mContext, "push_token_id"));
        loginMap.put("loginRole", String.valueOf(2));
        // The username and password also travel in a Bundle with the request, and
        // onRoleLoginResult reads them from the event to save the login.
        Bundle roleLoginData = new Bundle();
        roleLoginData.putString("username", loginData.getAccount());
        roleLoginData.putString("password", loginData.getPassword());
        sendRequestWithData(loginMap, UserHttpAction.ROLE_LOGIN, roleLoginData);

    }


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Only actions the base class leaves unhandled reach these branches. Anything else is
        // ignored, and true is returned.
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (UserHttpAction.STORE_INFO.equals(event.actionEnum)) {
                onStoreInfoResult(event);

            } else if (UserHttpAction.REGISTER_TO_STORE.equals(event.actionEnum)) {
                onRegisterToStoreResult(event);

            } else if (UserHttpAction.ROLE_LOGIN.equals(event.actionEnum)) {
                onRoleLoginResult(event);

            } else if (UserHttpAction.UPDATE_SALES_INFO.equals(event.actionEnum)) {
                onUpdateSalesInfoResult(event);

            }
        }

        return true;
    }

    /**
     * 查询门店回调处理
     */
    private void onStoreInfoResult(HttpResponseEventMessage event) {
        // A success whose body is not JSON, is an empty object, or lacks store is downgraded to
        // FAIL before forwarding. The fragment then sees a failed lookup, and no navigation
        // happens.
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            String response = (String) event.obj;
            JSONObject data = JSONObject.parseObject(response);
            if (data == null || data.isEmpty() || !data.containsKey("store")) {
                event.eventType = EventStatusEnum.FAIL.ordinal();
                onActivityResult(event);
                return;
            }
            // On a valid body the fragment is notified first. Then the store and the invite code
            // read from the event's Bundle go to SalesBindStoreFragment, which is started with
            // request code 1012.
            onActivityResult(event);
            Store store = JSONObject.parseObject(data.getString("store"), Store.class);
            String inviteCode = event.getData().getString("scanCode");
            BaseIntent intent = new BaseIntent(SalesStoreControlActivity.this, SalesBindStoreFragment.class);
            Bundle args = new Bundle();
            args.putSerializable("data", store);
            args.putSerializable("scanCode", inviteCode);
            intent.putExtras(args);
            startFragmentForResult(intent, 1012);

        } else {
            onActivityResult(event);
        }
    }

    /**
     * 注册门店回调处理
     */
    private void onRegisterToStoreResult(HttpResponseEventMessage event) {
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            // type comes from the launching intent and defaults to 0. Only type 1 forwards the
            // success to the fragment, logs out locally, marks the user terminated and sends a
            // local login_out broadcast carrying type 1. Every other type goes to loginByRole, and
            // nothing is forwarded until the role-login response arrives.
            int type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                onActivityResult(event);
                AccountController.logout(mContext);
                PreferenceUtils.putBoolean(mContext, "is_user_terminated", true);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent();
                intent.setAction("com.qiakr.guide.login_out");
                intent.putExtra("type", 1);
                localBroadcastManager.sendBroadcast(intent);
            } else {
                loginByRole();
            }
        } else {
            onActivityResult(event);
        }
    }

    private void onRoleLoginResult(HttpResponseEventMessage event) {
        // One response string is parsed twice: as a LoginBean for the dimission flag, and as a
        // SalesBean for the sales, store-sales and store parts.
        onActivityResult(event);
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            String response = (String) event.obj;
            LoginBean responseData = JSONObject.parseObject(response, LoginBean.class);
            SalesBean data = JSONObject.parseObject(response, SalesBean.class);
            if (responseData == null || data == null) {
                CommonUtils.clearUserData(mContext, mApp);
                onUserExit(null);
                return;
            }
            // Dimission equal to 1, or a missing sales, store-sales or store part, clears user
            // data and exits the same way as a failed parse.
            if (responseData.getDimission() == 1
                    || data.getSales() == null
                    || data.getStoreSales() == null
                    || data.getStore() == null) {
                CommonUtils.clearUserData(mContext, mApp);
                onUserExit(null);
                return;
            }

            PreferenceUtils.putBoolean(mContext, "is_user_exit", false);
            String username = event.getData().getString("username");
            String password = event.getData().getString("password");
            // For example, supplier 7, store 12 and sales 3 give the key 7_12_3, stored under
            // 3_sales_supplier_id. If a different key was already stored, the entry is set to null
            // and user data is cleared, so the new key is only written at a later login. If the
            // stored key is empty or matches, the current key is saved.
            String tempSupplierId = PreferenceUtils.getString(mContext, data.getSales().getId() + "_sales_supplier_id");
            String tempSupplierIdKey = data.getStoreSales().getSupplierId() + "_" +
                    data.getStore().getId() + "_" + data.getSales().getId();
            // 绑定的供应商/门店变化时清除本地缓存
            if (!TextUtils.isEmpty(tempSupplierId) && !tempSupplierId.equals(tempSupplierIdKey)) {
                PreferenceUtils.putString(mContext, data.getSales().getId() + "_sales_supplier_id", null);
                CommonUtils.clearUserData(mContext, mApp);

            } else {
                PreferenceUtils.putString(mContext, data.getSales().getId() + "_sales_supplier_id", tempSupplierIdKey);
            }
            // The login is saved with the credentials from the request Bundle. Then the store,
            // permission and supplier of the store-sales record are copied onto mApp.
            CommonUtils.saveLoginData(mContext, mApp, (String) event.obj, username, password, 0);
            mApp.setStoreId(data.getStoreSales().getStoreId());
            mApp.setPermission(data.getStoreSales().getPermission());
            mApp.setSupplierId(data.getStoreSales().getSupplierId());
            Sales sales = data.getSales();
            // A missing name or real name opens SalesPerfectInfoFragment and drops the invite-code
            // and bind-store fragments beneath it. Otherwise the main tab activity replaces this
            // one.
            if (TextUtils.isEmpty(sales.getName()) ||
                    TextUtils.isEmpty(sales.getRealName())) {
                BaseIntent intent = new BaseIntent(SalesStoreControlActivity.this, SalesPerfectInfoFragment.class);
                startFragment(intent);
                finishFragment(StoreInviteCodeFragment.class, false);
                finishFragment(SalesBindStoreFragment.class, false);
            } else {
                startActivity(new Intent(mContext, SaleMainTabActivity.class));
                finish();
            }


        }
    }

    /**
     * 修改个人信息回调
     */
    private void onUpdateSalesInfoResult(HttpResponseEventMessage event) {
        onActivityResult(event);
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            String response = (String) event.obj;
            // Only the sales part of the response replaces the cached SalesBean, so the cached
            // store-sales record is kept. getSalesBean must return a bean here, since it is used
            // without a null check.
            SalesBean data = JSONObject.parseObject(response, SalesBean.class);
            SalesBean salesBean = CommonUtils.getSalesBean(mContext);
            salesBean.setSales(data.getSales());
            PreferenceUtils.putString(mContext, "sales_bean_data", JSONObject.toJSONString(salesBean));
            // When a store-sales record is cached, its store id is pushed into mApp and
            // isBindStore is set before the main tabs open.
            if (salesBean.getStoreSales() != null) {
                mApp.setStoreId(salesBean.getStoreSales().getStoreId());
                PreferenceUtils.putBoolean(mContext, "isBindStore", true);
            }
            startActivity(new Intent(mContext, SaleMainTabActivity.class));
            finish();
        }
    }
}
