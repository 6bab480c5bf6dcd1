/*
 * Maps each chat-messaging operation to a constant whose path, HTTP method and session flag are
 * returned unchanged by the HttpAction getters. getUrl joins this enum's host constant to the
 * path. Every constant is a POST with the session flag false and zero retries, and no getter
 * changes state, so they can be called in any order.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Endpoint paths for chat messaging. Each constant pairs a path with the HTTP method and session
 * flag passed to the request layer.
 */
public enum MessageHttpAction
    implements
        HttpAction {

    // 发消息
    SEND_MSG("/sendMsg.json", Request.Method.POST, false),
    // 屏蔽消息
    DISABLE_MSG("/disableChatLog.json", Request.Method.POST, false),
    // 获取聊天消息
    GET_CHAT_LOG("/getChatLog.json", Request.Method.POST, false),
    // 一键推荐  根据客户关联标签进行推荐
    SEND_MORE_CUSTOMER_BY_TAG("/batchSendMsgByTagName.json", Request.Method.POST, false),
    // 一键推荐 新的推荐方式 补全数量
    SEND_MORE_CUSTOMER("/batchSendMsg.json",Request.Method.POST,false),
    //获取分享的群消息
    GET_GROUP_CHAT_LOG("/getGroupChatLog.json",Request.Method.POST,false),
    // 获取预设语句
    GET_PRESET_PHRASE("/getReplayPhrase.json", Request.Method.POST, false),
    // 批量发消息
    FILTER_BATCH_SEND_MSG("/filterBatchSendMsg.json", Request.Method.POST, false),
    SELECT_BATCH_SEND_MSG("/selectBatchSendMsg.json", Request.Method.POST, false),


    /**
     * New constants go above this semicolon. The comma after the last entry is legal Java and lets
     * an entry be appended without touching the previous line.
     */
    ;


    MessageHttpAction(String value, int httpMethod, boolean isSessionRequest){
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

    @Override
    public int getRetryCount() {
        return 0;
    }

    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // The host and path are joined with no separator, so each path must begin with a slash:
        // SEND_MSG yields the host followed by /sendMsg.json.
        return BASE_URL + mValue;
    }
}
