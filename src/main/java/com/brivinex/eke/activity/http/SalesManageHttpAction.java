/*
 * Groups a store's staff-management and work-schedule endpoints into one enum. Its getters return
 * each constant's stored path, method and flag, and getUrl joins the host to the path. The
 * constants carry only data, so callers can use them in any order.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Store staff and work-schedule endpoints, all under the "/sales" prefix. Every constant is a
 * POST and passes false as the session flag.
 */
public enum SalesManageHttpAction implements HttpAction {

    GET_SALES_WORK_PATTERN("/sales/getSalesWorkPattern.json", Request.Method.POST, false),
    ADD_SALES_WORK_PATTERN("/sales/addSalesWorkPattern.json", Request.Method.POST, false),
    UPDATE_SALES_WORK_PATTERN("/sales/updateSalesWorkPattern.json", Request.Method.POST, false),
    DELETE_SALES_WORK_PATTERN("/sales/deleteSalesWorkPattern.json", Request.Method.POST, false),
    GET_SALES_WORK_LIST("/sales/getSalesWorkList.json", Request.Method.POST, false),
    UPDATE_SALES_WORK("/sales/updateSalesWork.json", Request.Method.POST, false),
    GET_SALES_WORK("/sales/getSalesWork.json", Request.Method.POST, false),
    ADD_SALES("/sales/addSales.json", Request.Method.POST, false),
    COUNT_BIND_CUSTOMER("/sales/countBindCustomer.json", Request.Method.POST, false),
    DI_MISSION_SALES("/sales/dimissionSales.json", Request.Method.POST, false),
    GET_BIND_CUSTOMER_LIST("/sales/getBindCustomerList.json", Request.Method.POST, false),
    UPDATE_SALES("/sales/updateSales.json", Request.Method.POST, false),
    SHARE_CUSTOMER_OF_SALES("/sales/shareCustomerOfSales.json", Request.Method.POST, false),
    GET_SALE_VO_LIST("/sales/getSaleVoList.json", Request.Method.POST, false),
    /**
     * The constant name and the path diverge here: GET_SALE_INFO posts to /sales/getSales.json, so
     * search by path as well as by name.
     */
    GET_SALE_INFO("/sales/getSales.json", Request.Method.POST, false),
    GET_STORE_WORK_DAY_COUNT_LIST("/sales/getStoreWorkDayCountList.json", Request.Method.POST, false),
    /**
     * Append new entries above this semicolon to keep the ordinals of existing ones unchanged.
     */
    ;

    SalesManageHttpAction(String value, int httpMethod, boolean isSessionRequest){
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

    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // No separator is added, so each path keeps its leading slash: GET_SALES_WORK gives the
        // host plus /sales/getSalesWork.json.
        return BASE_URL + mValue;
    }

    /**
     * Returns zero for every entry, because no retry setting is stored per constant.
     */
    @Override
    public int getRetryCount() {
        return 0;
    }
}
