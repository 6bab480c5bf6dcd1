/*
 * Each constant stores a path, a Volley method code and a session flag for consumers of
 * HttpAction. getUrl joins BASE_URL to the path with no separator, and the remaining getters hand
 * back the stored values or zero.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Chat and batch-messaging endpoints. All are POSTs, with no session and zero retries.
 */
public enum MessageHttpAction implements HttpAction {

    SEND_MSG(
            "/sendMsg.json",
            Request.Method.POST, false),

    DISABLE_MSG(
            "/disableChatLog.json",
            Request.Method.POST, false),

    GET_CHAT_LOG(
            "/getChatLog.json",
            Request.Method.POST, false),

    SEND_MORE_CUSTOMER_BY_TAG(
            "/batchSendMsgByTagName.json",
            Request.Method.POST, false),

    SEND_MORE_CUSTOMER(
            "/batchSendMsg.json",
            Request.Method.POST, false),

    /**
     * This has the same path as MateHttpAction.GET_GROUP_CHAT_LOG, so both produce an identical
     * URL. They are still constants of different enum types, so one cannot stand in for the other
     * where a specific enum type is expected.
     */
    GET_GROUP_CHAT_LOG(
            "/getGroupChatLog.json",
            Request.Method.POST, false),

    GET_PRESET_PHRASE(
            "/getReplayPhrase.json",
            Request.Method.POST, false),

    FILTER_BATCH_SEND_MSG(
            "/filterBatchSendMsg.json",
            Request.Method.POST, false),
    SELECT_BATCH_SEND_MSG(
            "/selectBatchSendMsg.json",
            Request.Method.POST, false),

    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    MessageHttpAction(String value, int method, boolean isSessionRequest) {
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
        // SEND_MORE_CUSTOMER gives BASE_URL + "/batchSendMsg.json", and SEND_MORE_CUSTOMER_BY_TAG
        // gives BASE_URL + "/batchSendMsgByTagName.json".
        return BASE_URL + mValue;
    }
}
