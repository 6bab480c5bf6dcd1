package com.qiakr.lib.manager.common.jsbridge;

/**
 * Answers one named call from a page; function (may be null) carries the answer back to it.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
