/*
 * Defines the share-photo endpoints for posting, listing, praising and commenting. Each constant
 * holds a path, a method and a session flag that the HttpAction getters return unchanged, and
 * getUrl prefixes this enum's host constant to the path.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Every constant uses POST and passes true as the session flag, so isSessionRequest returns true
 * for each entry.
 */
public enum ShowDesginAction implements HttpAction {


    // 创建
    INSERT("/insertSharePhoto.json", Request.Method.POST, true),
    // 删除
    DELETE("/deleteSharePhoto.json", Request.Method.POST, true),
    // 查找最新所有的
    QUERY("/getAllSharePhotoList.json", Request.Method.POST, true),
    // 查找自己的
    QUERY_SALES_DESIGN_LIST("/getMyselfSharePhotoList.json", Request.Method.POST, true),
    // 点赞
    QUERY_SALES_PRAISED_DESIGN("/getPraiseOtherSharePhotoList.json", Request.Method.POST, true),
    // 会员点赞
  QUERY_CUSTOMER_PRAISED_DESIGN("/getCustomerPraiseSharePhotoList.json", Request.Method.POST, true),
    /**
     * PRAISE and the next constant differ only in the insert and delete prefix of their paths.
     */
    PRAISE("/insertSharePhotoPraise.json", Request.Method.POST, true),
    CANCEL_PRAISE("/deleteSharePhotoPraise.json", Request.Method.POST, true),
    // 获取删除、评论、查看、点赞、删除回复次数
    STATUS("/getMyselfSharePhotoStatInfo.json", Request.Method.POST, true),
    // 获取自己门店所有
    QUERY_MY("/getMyselfSharePhotoList.json", Request.Method.POST, true),
    // 获取详情
    DETAIL("/getSharePhotoInfo.json", Request.Method.POST, true),
    // 评论
    COMMENT("/insertSharePhotoComment.json", Request.Method.POST, true),
    //删除评论
    DELETE_COMMENT("/deleteSharePhotoComment.json", Request.Method.POST, true),
    // 查找评论列表
    QUERY_COMMENT("/getSharePhotoCommentList.json", Request.Method.POST, true),
    // 查找点赞列表
    QUERY_PRAISE("/getSharePhotoPraiseList.json", Request.Method.POST, true),
    // 获取热门标签
    HOT_TAG("/getHotTagsForSharePhote.json",Request.Method.POST,true),
    /**
     * QUERY_MY and QUERY_SALES_DESIGN_LIST share one path and thus one URL, yet they stay separate
     * enum values, so code that compares constants treats them as different. New entries go above
     * this semicolon.
     */
    ;

    ShowDesginAction(String value, int httpMethod, boolean isSessionRequest){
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
        return BASE_URL + mValue;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }
}
