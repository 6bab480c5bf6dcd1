package com.qiakr.lib.manager.mq;

import android.os.Bundle;

/**
 * A request posted on EventBus: data holds {type: 1, data: HttpRequestData as JSON}, extra is the
 * caller's Bundle, handed back with the answer.
 */
public class HttpRequestEventMessage {

    public int eventType;
    public long msgId;
    public Object actionEnum;
    private Bundle data;
    private Bundle extra;

    public static HttpRequestEventMessage obtain() {
        return new HttpRequestEventMessage();
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }
}
