package com.welrefen.activity.http;

import com.qiakr.lib.manager.http.HttpAction;

/**
 * Goods and stock endpoints. All use method code 1 and no session, so nothing but the path tells
 * them apart.
 */
public enum GoodsHttpAction implements HttpAction {
    STOCK_FOR_SALES("/getStockListForSales.json",
            1, false),

    GET_CATEGORY_FAMIRY_LIST_AND_BRAND_LIST_BY_STORE_ID(
            "/getCategoryFamilyListAndBrandListByStoreId.json",
            1, false),

    QUERY_STOCK_INFO(
            "/getStockInfoList.json",
            1, false),

    GET_STOCK_BY_SHAPE_CODE(
            "/getStockIdByShapeCodeAndStoreId.json",
            1, false),

    CREATE_STORE_STOCK(
            "/createStoreStock.json",
            1, false),

    UPDATE_STORE_STOCK(
            "/updateStoreStock.json",
            1, false),

    UPDATE_SUPPLIER_STOCK_PIC(
            "/updateSupplierStockPic.json",
            1, false),

    GET_ALL_CATEGORY(
            "/getAllCategoryFamily.json",
            1, false),

    GET_ALL_CATEGORY_BY_FAMILY_ID(
            "/getCategoryListByFamilyId.json",
            1, false),

    GET_CATEGORY_BY_ID(
            "/getCategoryById.json",
            1, false),

    GET_CATEGORY_FAMILY_LIST_BY_STORE_ID(
            "/getCategoryFamilyListByStoreId.json",
            1, false),

    REQUEST_SKU_LIST(
            "/getStockInfo.json",
            1, false),

    DELETE_STORE_STOCK(
            "/deleteStoreStock.json",
            1, false),

    GET_DEFAULT_NORMS_BY_CATEGORYID(
            "/getDefaultNormsByCategoryId.json",
            1, false),

    UPDATE_SKU_COUNT_BY_STOCK_SKU(
            "/updateSkuCountByStockSku.json",
            1, false),

    GET_GOODS_LOW_PRICE("/sales/getPriceChangeDetail.json",1, false)

    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    /**
     * Parameter order differs from field declaration order: the int method code comes before the
     * boolean session flag.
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
        return BASE_URL + mValue;
    }

}
