/*
 * Maps two group-notice endpoint paths to request settings read through HttpAction. Each constant
 * stores a path, a Volley method code and a session flag, and getUrl puts the shared BASE_URL in
 * front of the path.
 */
package com.welrefen.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

public enum BossHttpAction implements HttpAction {


    PUBLISH_GROUP_NOTICE("/boss/publishGroupNotice.json",
            Request.Method.POST, false),

    GET_LATEST_GROUP_NOTICE("/getLastGroupNotice.json",
            Request.Method.POST, false)
    ;

    private static final String BASE_URL = "https://mall.example";
    private String mValue;
    private boolean mIsSessionRequest;
    private int mHttpMethod;

    BossHttpAction(String value, int method, boolean isSessionRequest) {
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
        // No separator is added here, so each path must begin with "/"; GET_LATEST_GROUP_NOTICE
        // yields BASE_URL followed by "/getLastGroupNotice.json".
        return BASE_URL + mValue;
    }

}
