package com.welrefen.activity.http;

import com.qiakr.lib.manager.http.HttpAction;

/**
 * Chat and batch-messaging endpoints. All use method code 1, no session and zero retries.
 */
public enum MessageHttpAction implements HttpAction {

    SEND_MSG(
            "/sendMsg.json",
            1, false),

    DISABLE_MSG(
            "/disableChatLog.json",
            1, false),

    GET_CHAT_LOG(
            "/getChatLog.json",
            1, false),

    /**
     * Batch send keyed by tag name; SEND_MORE_CUSTOMER below uses the plain batch path.
     */
    SEND_MORE_CUSTOMER_BY_TAG(
            "/batchSendMsgByTagName.json",
            1, false),

    SEND_MORE_CUSTOMER(
            "/batchSendMsg.json",
            1, false),

    /**
     * Shares its path with MateHttpAction.GET_GROUP_CHAT_LOG. Editing one path does not change the
     * other.
     */
    GET_GROUP_CHAT_LOG(
            "/getGroupChatLog.json",
            1, false),

    GET_PRESET_PHRASE(
            "/getReplayPhrase.json",
            1, false),

    FILTER_BATCH_SEND_MSG(
            "/filterBatchSendMsg.json",
            1, false),
    SELECT_BATCH_SEND_MSG(
            "/selectBatchSendMsg.json",
            1, false),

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
        return BASE_URL + mValue;
    }
}
