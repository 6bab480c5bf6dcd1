package com.qiakr.lib.manager.http;

/**
 * One backend endpoint: the app's *HttpAction enums implement it, and the request layer reads the
 * method (Volley's Request.Method codes), the full URL and the retry count from it.
 */
public interface HttpAction {

    int getHttpMethod();

    boolean isSessionRequest();

    int getRetryCount();

    String getUrl();
}
