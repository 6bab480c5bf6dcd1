/*
 * Bridges EventBus and Volley. post packs an action and its params into an
 * HttpRequestEventMessage, and the singleton's subscriber unpacks it, builds a StringRequest and
 * queues it. answer or fail then turns the outcome into an HttpResponseEventMessage that carries
 * the same msgId, the action and the caller's extra Bundle. Answers are classified by the status
 * field of the JSON envelope, and status 401 also sends a local broadcast. Only the constructor
 * registers the subscriber, so requests posted before getInstance is first called are not handled
 * here.
 */
package com.qiakr.lib.manager.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.model.vo.HttpRequestData;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpRequestEventMessage;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The request layer: runs every HttpRequestEventMessage posted on EventBus with Volley and posts its
 * HttpResponseEventMessage on the main thread.
 */
public class VolleyManager {

    /**
     * The local broadcast action sent when an envelope carries status 401.
     */
    public static final String ACTION_TOKEN_EXPIRED = "com.qiakr.lib.action.TOKEN_EXPIRED";
    /**
     * Setting: a base such as http://127.0.0.1:8080 that replaces the scheme and host of every
     * action's URL. Unset, the actions' URLs stand.
     */
    public static final String BACKEND_URL_PROPERTY = "backend.url";
    private static final int STATUS_TOKEN_EXPIRED = 401;

    private static VolleyManager instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private VolleyManager(Context context) {
        // The application context is kept so that the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
        // This registration is what makes onHttpRequestEvent receive every HttpRequestEventMessage
        // posted on the default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * synchronized so that concurrent first calls build a single instance; the context passed in
     * later calls is ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        // Requests added directly also get the backend.url rewrite: setRedirectUrl makes Volley's
        // getUrl return the rewritten address.
        request.setRedirectUrl(resolve(request.getUrl()));
        requestQueue.add(request);
    }

    /**
     * Posts a request for the action, its id kept in sentIds so that the sender knows its answer.
     */
    public static long post(Map<Long, Boolean> sentIds, Object sender, Map<String, String> params,
                            HttpAction action, Bundle extra) {
        HttpRequestEventMessage message = HttpRequestEventMessage.obtain();
        // onHttpRequestEvent does not check this event type.
        message.eventType = 2;
        message.actionEnum = action;
        // The id is the current time in milliseconds plus the two hash codes, so time 1000 with
        // hashes 5 and 7 gives 1012. It goes into sentIds before the post so the sender can
        // recognise the answer whenever it arrives.
        long msgId = System.currentTimeMillis() + sender.hashCode() + action.hashCode();
        sentIds.put(msgId, true);
        Bundle data = new Bundle();
        // The "type" entry and the JSON of HttpRequestData under "data" are the layout
        // onHttpRequestEvent reads back from the Bundle.
        data.putInt("type", 1);
        data.putString("data", JSON.toJSONString(new HttpRequestData(msgId, action.getHttpMethod(), true,
                action.getUrl(), action.getRetryCount(), params)));
        message.msgId = msgId;
        message.setData(data);
        message.setExtra(extra);
        // With ThreadMode.POSTING the subscriber runs on this same thread before post returns, so
        // the request is already queued by the time the id is returned.
        EventBus.getDefault().post(message);
        return msgId;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onHttpRequestEvent(final HttpRequestEventMessage message) {
        // Only the "data" string is read; the "type" entry is not consulted.
        HttpRequestData data = JSON.parseObject(message.getData().getString("data"), HttpRequestData.class);
        // A null params map becomes an empty one, so neither getParams nor withQuery ever sees
        // null.
        final Map<String, String> params = data.getParams() == null
                ? new HashMap<String, String>() : data.getParams();
        String url = resolve(data.getUrl());
        if (data.getHttpMethod() == Request.Method.GET) {
            // GET carries no body, so its params go into the query string; for other methods
            // Volley sends getParams as a form body.
            url = withQuery(url, params);
        }
        StringRequest request = new StringRequest(data.getHttpMethod(), url,
                body -> answer(message, body), error -> fail(message, error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Uses a 10-second initial timeout and retryCount retries, with the default backoff
        // multiplier making each retry's timeout longer.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, data.getRetryCount(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so that every post reaches the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private void answer(HttpRequestEventMessage request, String body) {
        HttpResponseEventMessage response = responseTo(request);
        try {
            Object parsed = JSON.parse(body);
            // A body that parses to something other than a JSON object, such as an array or a bare
            // string, is treated the same as one without an envelope.
            JSONObject envelope = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (envelope == null || !envelope.containsKey("status")) {
                // a plain file, served without the envelope
                response.eventType = EventStatusEnum.SUCCESS.ordinal();
                response.obj = body;
            } else if (envelope.getIntValue("status") == 0) {
                Object result = envelope.get("result");
                response.eventType = EventStatusEnum.SUCCESS.ordinal();
                // A result that is not a string is serialised back to JSON text, so obj is either
                // a String or null. For example the object {"id":3} becomes the text {"id":3},
                // while "ok" stays "ok".
                response.obj = result == null || result instanceof String ? result : JSON.toJSONString(result);
            } else {
                response.eventType = EventStatusEnum.NOT_ZERO.ordinal();
                // The whole body is handed back so the caller can read both the status and any
                // message in it.
                response.obj = body;
                // A 401 reaches the caller as NOT_ZERO and is also broadcast to any listener for
                // token expiry.
                if (envelope.getIntValue("status") == STATUS_TOKEN_EXPIRED) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_TOKEN_EXPIRED));
                }
            }
        } catch (RuntimeException e) {
            // If parsing throws, the result is ERROR with the exception's message as obj.
            response.eventType = EventStatusEnum.ERROR.ordinal();
            response.obj = e.getMessage();
        }
        EventBus.getDefault().post(response);
    }

    private void fail(HttpRequestEventMessage request, VolleyError error) {
        HttpResponseEventMessage response = responseTo(request);
        response.eventType = EventStatusEnum.FAIL.ordinal();
        // obj can be null on FAIL when the VolleyError carries no message.
        response.obj = error.getMessage();
        EventBus.getDefault().post(response);
    }

    private static HttpResponseEventMessage responseTo(HttpRequestEventMessage request) {
        HttpResponseEventMessage response = new HttpResponseEventMessage();
        response.msgId = request.msgId;
        response.actionEnum = request.actionEnum;
        // The caller's extra Bundle comes back as the response data; if it was null, the
        // response's getData creates an empty Bundle.
        response.setData(request.getExtra());
        return response;
    }

    /**
     * The URL with the scheme and host of the setting backend.url, when it is set.
     */
    public static String resolve(String url) {
        // The property is read on every call, so a change to it applies from the next request
        // onwards.
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        int hostStart = url.indexOf("://");
        // A URL without "://", and any URL while backend.url is unset or empty, is returned
        // unchanged.
        if (TextUtils.isEmpty(backend) || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return backend.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String withQuery(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys and values are form-encoded as UTF-8, and a null value becomes the text
                // "null".
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Joins with & when the URL already has a query, so "/list?p=1" with {q: "a b"} becomes
        // "/list?p=1&q=a+b". With no params the URL is left as it is.
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
