/*
 * Lists goods, category and stock endpoints for use wherever an HttpAction is expected. Constants
 * differ only in their path string. The four interface methods either read a stored value back
 * unchanged or, in getUrl, concatenate it onto BASE_URL.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Goods and stock endpoints. All are POSTs with no session, so nothing but the path tells
 * them apart.
 */
public enum GoodsHttpAction implements HttpAction {
    STOCK_FOR_SALES("/getStockListForSales.json",
            Request.Method.POST, false),

    GET_CATEGORY_FAMIRY_LIST_AND_BRAND_LIST_BY_STORE_ID(
            "/getCategoryFamilyListAndBrandListByStoreId.json",
            Request.Method.POST, false),

    QUERY_STOCK_INFO(
            "/getStockInfoList.json",
            Request.Method.POST, false),

    GET_STOCK_BY_SHAPE_CODE(
            "/getStockIdByShapeCodeAndStoreId.json",
            Request.Method.POST, false),

    CREATE_STORE_STOCK(
            "/createStoreStock.json",
            Request.Method.POST, false),

    UPDATE_STORE_STOCK(
            "/updateStoreStock.json",
            Request.Method.POST, false),

    UPDATE_SUPPLIER_STOCK_PIC(
            "/updateSupplierStockPic.json",
            Request.Method.POST, false),

    GET_ALL_CATEGORY(
            "/getAllCategoryFamily.json",
            Request.Method.POST, false),

    GET_ALL_CATEGORY_BY_FAMILY_ID(
            "/getCategoryListByFamilyId.json",
            Request.Method.POST, false),

    GET_CATEGORY_BY_ID(
            "/getCategoryById.json",
            Request.Method.POST, false),

    GET_CATEGORY_FAMILY_LIST_BY_STORE_ID(
            "/getCategoryFamilyListByStoreId.json",
            Request.Method.POST, false),

    /**
     * This constant, not QUERY_STOCK_INFO, maps to "/getStockInfo.json"; QUERY_STOCK_INFO uses
     * "/getStockInfoList.json", so match endpoints by path rather than by name.
     */
    REQUEST_SKU_LIST(
            "/getStockInfo.json",
            Request.Method.POST, false),

    DELETE_STORE_STOCK(
            "/deleteStoreStock.json",
            Request.Method.POST, false),

    GET_DEFAULT_NORMS_BY_CATEGORYID(
            "/getDefaultNormsByCategoryId.json",
            Request.Method.POST, false),

    UPDATE_SKU_COUNT_BY_STOCK_SKU(
            "/updateSkuCountByStockSku.json",
            Request.Method.POST, false),

    /**
     * The only entry in this enum under "/sales/"; its URL is BASE_URL +
     * "/sales/getPriceChangeDetail.json".
     */
    GET_GOODS_LOW_PRICE("/sales/getPriceChangeDetail.json",Request.Method.POST, false)

    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    /**
     * Each constant's three arguments are stored here once, when the enum initialises; the private
     * fields are not written anywhere else.
     */
    GoodsHttpAction(String value, int method, boolean isSessionRequest) {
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
        return 0;
    }

    @Override
    public String getUrl() {
        // This is plain string concatenation, so a path without a leading "/" would run straight
        // into BASE_URL; STOCK_FOR_SALES gives BASE_URL + "/getStockListForSales.json".
        return BASE_URL + mValue;
    }

}
