package com.welrefen.activity.http;

import com.qiakr.lib.manager.http.HttpAction;

/**
 * Endpoints for grabbing orders and chats. All are under "/sales/" and use method code 1, no
 * session and no retries.
 */
public enum GrabHttpAction implements HttpAction {

    GRAB_ORDER_LIST("/sales/getRobOrderActionList.json",
            1, false),

    GRAB_CONSULT_LIST("/sales/getChatActionList.json",
            1, false),

    GRAB_ORDER("/sales/robOrderAction.json",
            1, false),

    GRAB_CONSULT("/sales/robChatAction.json",
            1, false)

    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    GrabHttpAction(String value, int method, boolean isSessionRequest) {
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
