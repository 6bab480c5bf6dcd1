/*
 * Registered BridgeHandlers answer the page's calls and CallBackFunctions carry answers both ways.
 * BridgeWebViewClient catches the bridge URLs and feeds the fetched queue to handleMessages, which
 * routes each message either to a pending callback by responseId or to a handler by handlerName.
 * Calls and answers to the page all leave through sendToPage.
 */
package com.qiakr.lib.manager.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that speaks the WebViewJavascriptBridge protocol: a page queues its calls and signals
 * yy://__QUEUE_MESSAGE__/, the view fetches the queue, which comes back as
 * yy://return/_fetchQueue/[messages]; each message {handlerName, data, callbackId} goes to its
 * handler, and answers go back through WebViewJavascriptBridge._handleMessageFromNative.
 */
public class BridgeWebView extends WebView {

    private static final String SCHEME = "yy://";
    private static final String QUEUE_HAS_MESSAGE = "yy://__QUEUE_MESSAGE__/";
    private static final String RETURN_FETCH_QUEUE = "yy://return/_fetchQueue/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks waiting for the page's answer, keyed by callbackId; each is removed when its
     * answer arrives, so one that never gets an answer stays.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> canLoadUrlList = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // JavaScript must be on for the javascript: URLs that fetch the queue and deliver
        // messages.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Only URLs that start with one of these load; an empty list lets every URL load.
     */
    public void setCanLoadUrlList(List<String> urls) {
        canLoadUrlList.clear();
        canLoadUrlList.addAll(urls);
    }

    public boolean canLoad(String url) {
        if (canLoadUrlList.isEmpty()) {
            return true;
        }
        for (String allowed : canLoadUrlList) {
            if (url.startsWith(allowed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the page's handler; its answer reaches callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callback != null) {
            // The counter only grows, so ids run JAVA_CB_1, JAVA_CB_2 and so on within this view.
            String callbackId = "JAVA_CB_" + (++callbackCount);
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        sendToPage(message);
    }

    /**
     * The bridge's entry for what a page sends: the fetched queue, a JSON array of messages.
     */
    public void handleMessages(String messagesJson) {
        JSONArray messages = JSON.parseArray(messagesJson);
        // The null check lets a parse that yields no array skip the loop.
        for (int i = 0; messages != null && i < messages.size(); i++) {
            handleMessage(messages.getJSONObject(i));
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.getString("responseId");
        // A responseId marks the page's answer to callHandler; its callback is removed first so it
        // fires at most once, and an unknown id is dropped.
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.getString("responseData"));
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        // Without a callbackId the handler gets null and must not call back; with one, its answer
        // goes back as {responseId, responseData}.
        CallBackFunction function = callbackId == null ? null : new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                sendToPage(response);
            }
        };
        String handlerName = message.getString("handlerName");
        // The default handler serves only messages without a handlerName; a name with no
        // registered handler drops the message.
        BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler != null) {
            handler.handler(message.getString("data"), function);
        }
    }

    private void sendToPage(JSONObject message) {
        // The JSON sits inside a single-quoted JavaScript string, so backslashes are doubled
        // before quotes are escaped, or the backslash just added would be doubled too: it's
        // becomes it\'s.
        String json = message.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(RETURN_FETCH_QUEUE)) {
                // The queue arrives URL-encoded after the prefix and is decoded before parsing;
                // returning true keeps the WebView from navigating.
                handleMessages(android.net.Uri.decode(url.substring(RETURN_FETCH_QUEUE.length())));
                return true;
            }
            if (url.startsWith(QUEUE_HAS_MESSAGE)) {
                loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
                return true;
            }
            return url.startsWith(SCHEME) || !canLoad(url);
        }
    }
}
