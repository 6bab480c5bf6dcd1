package com.qiakr.lib.manager.common.jsbridge;

/**
 * Answers a page's call that names no handler: its data comes back as the answer.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
