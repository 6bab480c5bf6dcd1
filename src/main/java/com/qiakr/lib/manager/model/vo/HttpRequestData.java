/*
 * A plain bean for one request. VolleyManager.post turns it into JSON and onHttpRequestEvent
 * parses it back, and fastjson rebuilds it through the no-argument constructor and the setters.
 */
package com.qiakr.lib.manager.model.vo;

import java.util.Map;

/**
 * What the request layer needs to run one request; travels as JSON in the request message.
 */
public class HttpRequestData {

    /**
     * Links the answer to its request, because onHttpRequestEvent gives it back as the msgId of
     * the response.
     */
    private long requestId;
    /**
     * Holds a Volley Request.Method code. For GET the params are put into the query string, and
     * for other methods they are sent as a form body.
     */
    private int httpMethod;
    private boolean shouldCache;
    private String url;
    /**
     * Passed as the max retries of DefaultRetryPolicy, so 0 means a single attempt.
     */
    private int retryCount;
    /**
     * May be null, in which case the request side uses an empty map.
     */
    private Map<String, String> params;

    public HttpRequestData() {
    }

    public HttpRequestData(long requestId, int httpMethod, boolean shouldCache, String url, int retryCount,
                           Map<String, String> params) {
        this.requestId = requestId;
        this.httpMethod = httpMethod;
        this.shouldCache = shouldCache;
        this.url = url;
        this.retryCount = retryCount;
        this.params = params;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
