/*
 * Maps four endpoint constants to URLs and request settings for code that consumes HttpAction.
 * getUrl joins BASE_URL to each path, and the other getters return the stored Volley method, the
 * stored session flag and a constant zero.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

/**
 * Endpoints for grabbing orders and chats. All are under "/sales/" and are POSTs, with no
 * session and no retries.
 */
public enum GrabHttpAction implements HttpAction {

    GRAB_ORDER_LIST("/sales/getRobOrderActionList.json",
            Request.Method.POST, false),

    GRAB_CONSULT_LIST("/sales/getChatActionList.json",
            Request.Method.POST, false),

    GRAB_ORDER("/sales/robOrderAction.json",
            Request.Method.POST, false),

    GRAB_CONSULT("/sales/robChatAction.json",
            Request.Method.POST, false)

    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    /**
     * This constructor is the only writer of the three private fields and runs once per constant.
     */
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
        // For GRAB_CONSULT this returns BASE_URL + "/sales/robChatAction.json"; the "/sales/"
        // segment comes from the path itself.
        return BASE_URL + mValue;
    }
}
