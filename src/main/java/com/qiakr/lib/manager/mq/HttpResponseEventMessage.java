package com.qiakr.lib.manager.mq;

import android.os.Bundle;

/**
 * The answer to a request, posted on EventBus on the main thread. eventType is an EventStatusEnum
 * ordinal; obj is the envelope's result on SUCCESS, the whole body on NOT_ZERO and an error text on
 * FAIL or ERROR; getData() is the caller's Bundle.
 */
public class HttpResponseEventMessage {

    public long msgId;
    public Object actionEnum;
    public int eventType;
    public Object obj;
    private Bundle data;

    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
