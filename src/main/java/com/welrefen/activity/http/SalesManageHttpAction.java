/*
 * Provides the staff-management endpoint constants as HttpAction values. The constructor stores
 * the path, Volley method code and session flag, getUrl prefixes BASE_URL to the path, and the
 * other getters return the stored method, the stored flag and zero. Every constant's values are
 * fixed when the enum initialises, so callers need no setup or call order.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Staff management and performance endpoints, all under "/sales/". Each is a POST, with no
 * session and zero retries.
 */
public enum SalesManageHttpAction implements HttpAction {
    /**
     * 查询导购绩效统计参数
     */
    GET_SALES_WORK_PATTERN("/sales/getSalesWorkPattern.json", Request.Method.POST, false),
    /**
     * 添加导购绩效统计参数
     */
    ADD_SALES_WORK_PATTERN("/sales/addSalesWorkPattern.json", Request.Method.POST, false),
    /**
     * 修改导购绩效统计参数
     */
    UPDATE_SALES_WORK_PATTERN("/sales/updateSalesWorkPattern.json", Request.Method.POST, false),
    /**
     * 删除导购绩效统计参数
     */
    DELETE_SALES_WORK_PATTERN("/sales/deleteSalesWorkPattern.json", Request.Method.POST, false),
    /**
     * 获取导购绩效列表信息
     */
    GET_SALES_WORK_LIST("/sales/getSalesWorkList.json", Request.Method.POST, false),
    /**
     * 修改导购员工单日绩效
     */
    UPDATE_SALES_WORK("/sales/updateSalesWork.json", Request.Method.POST, false),
    /**
     * 获取导购员工绩效信息
     */
    GET_SALES_WORK("/sales/getSalesWork.json", Request.Method.POST, false),
    /**
     * 新增员工
     */
    ADD_SALES("/sales/addSales.json", Request.Method.POST, false),
    /**
     * 查询导购默认绑定的会员数量
     */
    COUNT_BIND_CUSTOMER("/sales/countBindCustomer.json", Request.Method.POST, false),
    /**
     * 导购离职
     */
    DI_MISSION_SALES("/sales/dimissionSales.json", Request.Method.POST, false),
    /**
     * 查询导购默认绑定的会员列表
     */
    GET_BIND_CUSTOMER_LIST("/sales/getBindCustomerList.json", Request.Method.POST, false),
    /**
     * 编辑导购信息
     */
    UPDATE_SALES("/sales/updateSales.json", Request.Method.POST, false),
    /**
     * 导购转移会员
     */
    SHARE_CUSTOMER_OF_SALES("/sales/shareCustomerOfSales.json", Request.Method.POST, false),
    /**
     * 获取导购list
     */
    GET_SALE_VO_LIST("/sales/getSaleVoList.json", Request.Method.POST, false),
    /**
     * 查询导购
     */
    GET_SALE_INFO("/sales/getSales.json", Request.Method.POST, false),
    /**
     * 获取门店工作日统计列表
     */
    GET_STORE_WORK_DAY_COUNT_LIST("/sales/getStoreWorkDayCountList.json", Request.Method.POST, false),
    /**
     * The constant list ends with a trailing comma after GET_STORE_WORK_DAY_COUNT_LIST, which Java
     * allows, so new entries go directly above this semicolon.
     */
    ;

    /**
     * Static and shared by all sixteen constants, so it is the single place that sets the prefix
     * of every URL here.
     */
    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    /**
     * Only writer of the three private fields, run once per constant, so each constant's values
     * stay as declared.
     */
    SalesManageHttpAction(String value, int method, boolean isSessionRequest) {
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
    public String getUrl() {
        // GET_SALE_INFO returns BASE_URL + "/sales/getSales.json". Nothing is inserted between the
        // two strings, so the leading "/" in each path is required.
        return BASE_URL + mValue;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
