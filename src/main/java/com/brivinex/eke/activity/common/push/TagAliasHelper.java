package com.brivinex.eke.activity.common.push;

import android.content.Context;

import com.qiakr.lib.manager.common.utils.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations. The app sets none of them
 * itself, so the results are only logged.
 */
public class TagAliasHelper {

    private static final String TAG = "TagAliasHelper";
    private static final TagAliasHelper INSTANCE = new TagAliasHelper();

    public static TagAliasHelper getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "tag result " + message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "check tag result " + message);
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "alias result " + message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "mobile number result " + message);
    }
}
