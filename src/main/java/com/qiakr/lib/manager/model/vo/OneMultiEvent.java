package com.qiakr.lib.manager.model.vo;

import android.os.Bundle;

import java.util.Map;

/**
 * What a hosted fragment asks its host for: a request (actionEnum with its params) or a call of the
 * host's public method methodName(Bundle). The bundle comes back with the answer.
 */
public class OneMultiEvent {

    private Map<String, String> httpRequestParams;
    private Bundle bundle;
    private Object actionEnum;
    private String methodName;

    public Map<String, String> getHttpRequestParams() {
        return httpRequestParams;
    }

    public void setHttpRequestParams(Map<String, String> httpRequestParams) {
        this.httpRequestParams = httpRequestParams;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Object getActionEnum() {
        return actionEnum;
    }

    public void setActionEnum(Object actionEnum) {
        this.actionEnum = actionEnum;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
