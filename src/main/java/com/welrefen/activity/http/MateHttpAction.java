/*
 * Turns each constant into a request description for HttpAction consumers. getUrl prefixes
 * BASE_URL to the stored path, getHttpMethod and isSessionRequest return the constructor's values,
 * and getRetryCount returns zero.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Workmate and message-group endpoints. All are POSTs, with no session and zero retries.
 */
public enum MateHttpAction implements HttpAction {


    GET_MATE_LIST(
            "/getWorkmateList.json",
            Request.Method.POST, false),

    GET_MATE_DETAIL(

            "/getSalesDetailInfo.json",
            Request.Method.POST, false),

    GET_MSG_GROUP_LIST(
            "/getMsgGroupList.json",
            Request.Method.POST, false),

    GET_MSG_GROUP_MEMBER_LIST(
            "/getMsgGroupMemberList.json",
            Request.Method.POST, false),

    SEND_GROUP_MSG(
            "/sendGroupMsg.json",
            Request.Method.POST, false),

    /**
     * MessageHttpAction.GET_GROUP_CHAT_LOG has this same path, so both constants yield the same
     * URL; changing one path leaves the other as it is.
     */
    GET_GROUP_CHAT_LOG(
            "/getGroupChatLog.json",
            Request.Method.POST, false),

    CHANGE_GROUP_ALERT(
            "/changeGroupAlert.json",
            Request.Method.POST, false),


    GET_SALES_LIST_OF_STORE(
            "/getSalesListOfStore.json",
            Request.Method.POST, false),

    GET_MSG_GROUP_MEMBER_INFO_LIST("/getMsgGroupMemberInfoList.json", Request.Method.POST, false),

    GET_MSG_GROUP_MEMBER("/getMsgGroupMemberInfo.json",Request.Method.POST,false),

    /**
     * This semicolon follows a trailing comma after GET_MSG_GROUP_MEMBER, which Java accepts in an
     * enum constant list.
     */
    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    MateHttpAction(String value, int method, boolean isSessionRequest) {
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
        // GET_MATE_DETAIL resolves to BASE_URL + "/getSalesDetailInfo.json"; the path, not the
        // constant name, decides which endpoint is reached.
        return BASE_URL + mValue;
    }
}
