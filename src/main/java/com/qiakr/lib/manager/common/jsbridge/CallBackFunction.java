package com.qiakr.lib.manager.common.jsbridge;

/**
 * Carries an answer across the bridge.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
