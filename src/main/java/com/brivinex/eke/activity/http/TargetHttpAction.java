/*
 * Collects the store quota endpoints for creating, reading, reporting, deleting and reassigning
 * targets. Each is stored as a path, a method and a session flag that the getters return as given,
 * and getUrl prefixes the host.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

public enum TargetHttpAction implements HttpAction {

    // boss端 查卖场的销售额的目标
    GET_STORE_QUOTA_BY_STORE("/sales/getStoreQuotaByStore.json", Request.Method.POST, false),
    DELETE_STORE_QUOTA("/sales/deleteStoreQuota.json", Request.Method.POST, false),
    CREATE_STORE_QUOTA("/sales/createStoreQuota.json", Request.Method.POST, false),
    GET_STORE_QUOTA_SETTING("/sales/getStoreQuotaSetting.json", Request.Method.POST, false),
    /**
     * This is the only path in this enum without the /sales/ prefix, so it resolves directly under
     * the host.
     */
    ALL_PROMOTION_LIST_FOR_QUOTA("/allPromotionListForQuota.json", Request.Method.POST, false),
    // 查自己的目标
    GET_STORE_QUOTA_BY_SALES("/sales/getStoreQuotaBySales.json", Request.Method.POST, false),
    GET_REPORT_QUOTA_SETTING("/sales/getReportQuotaSetting.json", Request.Method.POST, false),
    REPORT_QUOTA("/sales/reportStoreQuota.json", Request.Method.POST, false),
    GET_CUSTOMER_FOLLOW_SALES_COUNT("/sales/getCustomerFollowSalesCount.json", Request.Method.POST, false),
    CREATE_VISIT_STORE_QUOTA("/sales/createVisitStoreQuota.json", Request.Method.POST, false),
    CREATE_PROMOTION_STORE_QUOTA("/sales/createPromotionStoreQuota.json", Request.Method.POST, false),
    GET_QUOTA_LIST_FOR_DAILY("/sales/getQuotaListForDaily.json", Request.Method.POST, false),
    //目标转让
    RE_ASSIGN_OBJECT("/sales/reAssignObjective.json",Request.Method.POST,false),
    /**
     * New entries go above this semicolon. Appending keeps the ordinals of existing ones.
     */
    ;


    /**
     * Parameters arrive as path, HTTP method and session flag.
     */
    TargetHttpAction(String value, int httpMethod, boolean isSessionRequest){
        // Assignment order is independent of parameter order and has no effect. The fields are set
        // only here.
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
        // Zero retries for each entry.
        return 0;
    }

    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // No separator is inserted: REPORT_QUOTA gives the host plus /sales/reportStoreQuota.json.
        return BASE_URL + mValue;
    }
}
