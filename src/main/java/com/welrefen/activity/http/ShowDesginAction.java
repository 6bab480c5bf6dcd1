/*
 * Maps sixteen share-photo endpoint paths to HttpAction request settings, and every constant
 * passes true as its session flag, so isSessionRequest returns true for each one. getUrl prefixes
 * BASE_URL to the path, getHttpMethod returns POST for each entry, and getRetryCount returns zero.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

public enum ShowDesginAction implements HttpAction {
    INSERT("/insertSharePhoto.json",Request.Method.POST,true),     //插入设计师风采
    DELETE("/deleteSharePhoto.json",Request.Method.POST,true),  //删除设计师风采
    QUERY("/getAllSharePhotoList.json",Request.Method.POST,true),
    /**
     * QUERY_SALES_DESIGN_LIST and QUERY_MY share the path "/getMyselfSharePhotoList.json", so both
     * produce the same URL and the same settings.
     */
    QUERY_SALES_DESIGN_LIST("/getMyselfSharePhotoList.json",Request.Method.POST,true),  //查询导购设计列表
    QUERY_SALES_PRAISED_DESIGN("/getPraiseOtherSharePhotoList.json",Request.Method.POST,true),  //查询导购点赞的设计列表
    QUERY_CUSTOMER_PRAISED_DESIGN("/getCustomerPraiseSharePhotoList.json",Request.Method.POST,true),  //查询会员点赞的设计列表
    PRAISE("/insertSharePhotoPraise.json",Request.Method.POST,true),  //点赞
    CANCEL_PRAISE("/deleteSharePhotoPraise.json",Request.Method.POST,true),  //删除赞
    STATUS("/getMyselfSharePhotoStatInfo.json",Request.Method.POST,true),  //导购点赞统计
    QUERY_MY("/getMyselfSharePhotoList.json",Request.Method.POST,true),  //导购自己设计列表
    DETAIL("/getSharePhotoInfo.json",Request.Method.POST,true),  //设计详情
    COMMENT("/insertSharePhotoComment.json",Request.Method.POST,true),  //设计评论
    DELETE_COMMENT("/deleteSharePhotoComment.json",Request.Method.POST,true),  //删除评论
    QUERY_COMMENT("/getSharePhotoCommentList.json",Request.Method.POST,true),  //查询评论列表
    QUERY_PRAISE("/getSharePhotoPraiseList.json",Request.Method.POST,true),  //查询赞列表
    HOT_TAG("/getHotTagsForSharePhote.json",Request.Method.POST,true),  //查询热门标签列表

    /**
     * This semicolon after the trailing comma ends the constant list; the fields and methods below
     * belong to every constant.
     */
    ;
    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    ShowDesginAction(String value, int method, boolean isSessionRequest) {
        this.mValue = value;
        mIsSessionRequest = isSessionRequest;
        // The three private fields are written only here, once per constant, so each constant's
        // path, POST code and true flag stay fixed.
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
        // For HOT_TAG this returns BASE_URL + "/getHotTagsForSharePhote.json"; the path is
        // appended exactly as written, with no separator added.
        return BASE_URL + mValue;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
