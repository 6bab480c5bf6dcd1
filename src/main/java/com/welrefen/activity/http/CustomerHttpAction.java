/*
 * Holds member and customer endpoint constants that callers hand to code typed against HttpAction.
 * getUrl joins BASE_URL to each constant's path, and getHttpMethod, isSessionRequest and
 * getRetryCount return the stored method, the stored flag and a fixed zero. No constant keeps any
 * state beyond values set once in the constructor.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Customer endpoints. Constructor arguments are path, HTTP method and session flag, in that order.
 * Every entry is a POST with no session.
 */
public enum CustomerHttpAction implements HttpAction {

    GET_MEMBER_DATA_OF_SALES("/getMemberDataOfSales.json",
            Request.Method.POST, false),
    GET_MEMBER_DATA_OF_STORE("/getMemberDataOfStore.json",
            Request.Method.POST, false),

    /**
     * Paths under "/sales/" carry that prefix inside the string itself, because getUrl inserts
     * nothing between BASE_URL and the path.
     */
    GET_CUSTOMER_LIST_BY_FILTER_OF_SALES("/sales/getCustomerListByFilterSales.json",
            Request.Method.POST, false),

    GET_CUSTOMER_LIST_BY_FILTER_AND_TAG_OF_SALES("/sales/getCustomerListByFilterSalesAndTagName.json",
            Request.Method.POST, false),

    GET_CUSTOMER_LIST_BY_FILTER_OF_STORE("/sales/getCustomerListByFilterAllStore.json",
            Request.Method.POST, false),
    GET_CUSTOMER_LIST_BY_FILTER_SUPPLIER("/sales/getCustomerListByFilterSupplier.json",
            Request.Method.POST, false),

    GET_CUSTOMER_INFO_MORE("/sales/getCustomerInfoMore.json",
            Request.Method.POST, false),

    GET_CUSTOMER_EXTRA_PROPERTY("/sales/getCustomerExtProperty.json",
            Request.Method.POST, false),

    GET_CUSTOMER_CARD_PROPERTY("/sales/getCustomerProperyList.json",
            Request.Method.POST, false),

    ACTIVATE_CUSTOMER_CARD("/sales/getCardForCustomer.json",
            Request.Method.POST, false),

    UPDATE_CUSTOMER_EXTRA_PROPERTY("/sales/updateExtPropertyValue.json",
            Request.Method.POST, false),

    CHECK_CUSTOMER_EXIST("/sales/checkCustomerExist.json",
            Request.Method.POST, false),

    GET_CUSTOMER_LIST_BY_SALES("/sales/getCustomerListBySales.json",
            Request.Method.POST, false),
    /**
     * The comma after the last constant is legal Java, so a new entry can be added just above this
     * semicolon without editing the line before it.
     */
    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    /**
     * The three private fields are assigned only here, once per constant, so each constant's path,
     * method and flag stay as declared.
     */
    CustomerHttpAction(String value, int method, boolean isSessionRequest) {
        this.mValue = value;
        mIsSessionRequest = isSessionRequest;
        mHttpMethod = method;
    }

    @Override
    public int getHttpMethod() {
        return mHttpMethod;
    }

    @Override
    public boolean isSessionRequest() {
        return mIsSessionRequest;
    }

    @Override
    public int getRetryCount() {
        // Zero for every constant, since it reads none of the stored fields.
        return 0;
    }

    @Override
    public String getUrl() {
        return BASE_URL + mValue;
    }
}
