/*
 * Lists account-related server endpoints as constants of the request layer's HttpAction contract,
 * each holding a path, a Volley method and a session flag. Every constant here uses POST, is built
 * with session flag false and reports zero retries, and getUrl joins each path onto one shared
 * base address.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Account endpoints: login, logout, password recovery, store binding, privileges and app config.
 */
public enum UserHttpAction
    implements
        HttpAction {

    // 登录
    SALES_LOGIN("/salesLogin.json", Request.Method.POST, false),
    ROLE_LOGIN("/roleLogin.json", Request.Method.POST, false),
    LOG_OUT("/logout.json", Request.Method.POST, false),
    // 找回密码
    GET_IMAGE_AUTH_CODE("/getImageAuthCode.json", Request.Method.POST, false),
    GET_MODIFY_PASSWORD_SMS_VERIFY_CODE("/getModifyPasswordSmsVerifyCode.json", Request.Method.POST, false),
    GET_MODIFY_PASSWORD_VOICE_VERIFY_CODE("/getModifyPasswordVoiceVerifyCode.json", Request.Method.POST, false),
    MODIFY_PASSWORD("/modifyPassword.json", Request.Method.POST, false),
    // 门店绑定
    STORE_INFO("/getStoreInfoByInviteCode.json", Request.Method.POST, false),
    REGISTER_TO_STORE("/registerToStore.json", Request.Method.POST, false),
    UPDATE_SALES_INFO("/updateSalesInfo.json", Request.Method.POST, false),
    // 权限、配置
    GET_SALES_PRIVILEGES("/getSalesPrivileges.json", Request.Method.POST, false),
    GET_SUPPLIER_WECHAT_CONFIG("/getSupplierWechatConfig.json", Request.Method.POST, false),
    APP_CONFIG_VALUE("/getAppConfigValue.json", Request.Method.POST, false),
    // 会员
    GET_CUSTOMER_DETAIL("/getCustomerDetail.json", Request.Method.POST, false),
    SALES_GET_CUSTOMER_FILTER_PARAM_V5("/getCustomerFilterParamV5.json", Request.Method.POST, false),
    ;

    /**
     * Arguments arrive as path, method, session flag; the constant list above must keep that
     * order, since method is an int and a swapped flag would not compile but a wrong
     * Request.Method value would.
     */
    UserHttpAction(String value, int httpMethod, boolean isSessionRequest){
        this.mValue = value;
        this.mIsSessionRequest = isSessionRequest;
        this.mHttpMethod = httpMethod;
    }

    /**
     * Path with its leading slash, appended to BASE_URL with no separator added.
     */
    private String mValue;
    private int mHttpMethod;
    private boolean mIsSessionRequest;

    @Override
    public int getHttpMethod(){
        return mHttpMethod;
    }

    @Override
    public boolean isSessionRequest() {
        return mIsSessionRequest;
    }

    @Override
    public int getRetryCount() {
        // Fixed at zero for every constant, whatever the endpoint.
        return 0;
    }

    /**
     * Shared by all constants, so changing it moves every account endpoint at once.
     */
    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // Example: SALES_LOGIN yields BASE_URL followed by /salesLogin.json; a path without its
        // leading slash would run straight into the host name.
        return BASE_URL + mValue;
    }
}
