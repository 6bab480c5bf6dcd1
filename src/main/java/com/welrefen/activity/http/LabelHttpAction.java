/*
 * Keeps sixteen endpoint constants that callers pass as HttpAction values to code typed against
 * that interface. Nothing is computed beyond joining two strings, and every getter reads state
 * fixed when the constant was built.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Tag endpoints for sales staff and customers. Each URL is BASE_URL plus the entry's path; each
 * is a POST, with no session and zero retries.
 */
public enum LabelHttpAction implements HttpAction {

    // 添加导购标签
    ADD_SALES_TAG("/addSalesTag.json",
            Request.Method.POST, false),

    // 移除导购标签
    REMOVE_SALES_TAG("/removeSalesTag.json",
            Request.Method.POST, false),

    // 批量添加导购标签
    ADD_SALES_TAGS("/addSalesTags.json",
            Request.Method.POST, false),

    // 获取部分会员标签
    GET_CUSTOMER_TAGS("/getCustomerTags.json",
            Request.Method.POST, false),

    // 获取会员标签
    GET_CUSTOMER_LABELS("/getTagsOfCustomer.json",
            Request.Method.POST, false),

    // 为会员打标签
    ADD_CUSTOMER_LABEL("/addTagOfCustomer.json",
            Request.Method.POST, false),

    // 为会员去除标签
    REMOVE_CUSTOMER_LABEL("/removeTagOfCustomer.json",
            Request.Method.POST, false),

    // 获取导购标签
    GET_SALES_TAGS("/getSalesTags.json",
            Request.Method.POST, false),

    // 更新会员标签
    UPDATE_CUSTOMER_TAGS("/updateCustomerTags.json",
            Request.Method.POST, false),

    // 获取会员标签数
    GET_CUSTOMER_TAG_COUNT("/getCustomerTagCount.json",
            Request.Method.POST, false),

    // 为多个会员添加标签
    ADD_CUSTOMERS_TO_LABEL("/addCustomerTagByCuntomer.json",
            Request.Method.POST, false),

    // 从会员中删除标签
    REMOVE_CUSTOMER_TAG_BY_CUSTOMER("/removeCustomerTagByCustomer.json",
            Request.Method.POST, false),

    // 从所有会员中删除标签
    REMOVE_CUSTOMER_TAG_BY_ALL_CUSTOMER("/removeCustomerTagByAllCustomer.json",
            Request.Method.POST, false),

    // 获取标签的会员
    GET_CUSTOMERS_BY_TAG("/getCustomersByTag.json",
            Request.Method.POST, false),

    // 修改会员标签
    MODIFY_CUSTOMER_TAG_BY_CUSTOMER("/modifyCustomerTagByCuntomer.json",
            Request.Method.POST, false),

    // 按门店导购获取标签
    GET_TAGS_BY_STORE_SALSE("/getTagsByStoreSales.json",
            Request.Method.POST, false)
    ;

    /**
     * Shared static prefix for all sixteen constants, so one change here moves every URL in this
     * enum.
     */
    private static final String BASE_URL = "https://mall.example";
    /**
     * Path part of the URL; it starts with "/" because getUrl adds no separator.
     */
    private String mValue;
    private boolean mIsSessionRequest;
    /**
     * Volley Request.Method code, returned unchanged by getHttpMethod.
     */
    private int mHttpMethod;

    /**
     * Runs once per constant when the enum class is initialised; these are the only writes to the
     * three private fields.
     */
    LabelHttpAction(String value, int method, boolean isSessionRequest) {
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
        // A fixed zero that ignores the stored fields, so no constant can carry its own retry
        // count through this method.
        return 0;
    }

    @Override
    public String getUrl() {
        // For GET_CUSTOMER_TAG_COUNT this gives BASE_URL + "/getCustomerTagCount.json".
        return BASE_URL + mValue;
    }
}
