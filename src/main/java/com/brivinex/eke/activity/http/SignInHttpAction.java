/*
 * Lists the sign-in endpoints as constants that each hold a path, the POST method and a false
 * session flag. The HttpAction getters return these values, and getUrl joins the path to this
 * enum's host.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

public enum SignInHttpAction
    implements
        HttpAction {

    // 签到
    SIGN_IN("/salesSign.json", Request.Method.POST, false),
    /**
     * Unlike the two /boss/ entries below, these three paths sit at the root level.
     */
    GET_MONTH_SIGN_IN_DETAIL("/getOneMonthSalesSign.json", Request.Method.POST, false),
    CHECK_TODAY_SALES_SIGN("/checkTodaySalesSign.json", Request.Method.POST, false),
    //获取真人打卡集团的单位的签到列表
    GET_SUPPLIER_OR_STORE_SIGN_LIST("/boss/getSupplierOrStoreSalesSignList.json",Request.Method.POST,false),
    //获取真人打卡门店列表
    GET_STORE_LIST("/boss/getStoreList.json",Request.Method.POST,false),
    /**
     * Append new entries above this semicolon.
     */
    ;

    SignInHttpAction(String value, int httpMethod, boolean isSessionRequest){
        this.mValue = value;
        this.mIsSessionRequest = isSessionRequest;
        this.mHttpMethod = httpMethod;
    }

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
        // Zero for each entry.
        return 0;
    }

    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // Concatenation only: SIGN_IN gives the host plus /salesSign.json.
        return BASE_URL + mValue;
    }
}
