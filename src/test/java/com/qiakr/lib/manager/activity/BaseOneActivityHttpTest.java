/*
 * Starts a local BackendServer and points VolleyManager at it through a system property. It then
 * builds a RequestingActivity that keeps every HTTP answer the base class does not consume itself.
 * Each test sends GET_LATEST_GROUP_NOTICE through send, which pumps the main looper until one
 * answer arrives. It then checks the event status, the action, the bundle passed in with the
 * request and the raw body. The three cases are a success, a non-zero status that also fires a
 * token-expiry broadcast, and a transport failure after the server has been stopped.
 */
package com.qiakr.lib.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.http.BossHttpAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/** A base activity's request goes to the backend stand-in and its answer comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class BaseOneActivityHttpTest {

    /**
     * Keeps only the response events the base implementation returned false for, so the list holds
     * what a subclass would be given. Returning true afterwards reports every event as handled.
     */
    public static class RequestingActivity extends BaseOneActivity<QiakrApp> {
        final List<HttpResponseEventMessage> answers = new ArrayList<>();

        @Override
        public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
            if (!super.onReceiveHttpResponseEvent(event)) {
                answers.add(event);
            }
            return true;
        }
    }

    private BackendServer backend;
    private RequestingActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Set before getInstance and before the activity is built, so the manager and the
        // activity's requests can use the local server's url.
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        VolleyManager.getInstance(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(RequestingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not inherit this server's url.
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    private HttpResponseEventMessage send(String token) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Bundle extra = new Bundle();
        extra.putString("page", "notice");
        // The extra bundle carries page=notice along with the request, and the tests expect the
        // same key back in the answer's data.
        activity.sendRequest(params, BossHttpAction.GET_LATEST_GROUP_NOTICE, extra);
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each round so a
        // response posted to the main thread is delivered. The exactly-one assertion afterwards
        // also catches a duplicate delivery.
        for (int i = 0; i < 200 && activity.answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.answers.size());
        return activity.answers.get(0);
    }

    @Test
    public void answerReachesTheSenderWithItsBundle() throws Exception {
        HttpResponseEventMessage answer = send(backend.token());

        assertEquals(EventStatusEnum.SUCCESS.ordinal(), answer.eventType);
        assertEquals(BossHttpAction.GET_LATEST_GROUP_NOTICE, answer.actionEnum);
        assertEquals("notice", answer.getData().getString("page"));
        // The body arrives as the raw JSON string in obj, and the server is expected to return
        // groupNotice.id 7.
        assertEquals(7, JSON.parseObject((String) answer.obj).getJSONObject("groupNotice").getIntValue("id"));
        // Confirms that the token from params actually reached the server on that path.
        assertEquals(backend.token(), backend.lastRequest("/getLastGroupNotice.json").params.get("token"));
    }

    @Test
    public void nonZeroStatusArrivesWithTheBodyAndAnExpiredTokenIsBroadcast() throws Exception {
        final List<Intent> expired = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expired.add(intent);
            }
        }, new IntentFilter(VolleyManager.ACTION_TOKEN_EXPIRED));

        // A token the server does not accept is expected to come back with status 401 and an
        // errmsg in the body. The event is typed NOT_ZERO rather than FAIL, and one
        // ACTION_TOKEN_EXPIRED local broadcast is expected.
        HttpResponseEventMessage answer = send("stale-token");

        assertEquals(EventStatusEnum.NOT_ZERO.ordinal(), answer.eventType);
        assertEquals(401, JSON.parseObject((String) answer.obj).getIntValue("status"));
        assertTrue(JSON.parseObject((String) answer.obj).containsKey("errmsg"));
        assertEquals(1, expired.size());
    }

    @Test
    public void transportFailureArrivesAsFail() throws Exception {
        // Stopping the server before sending makes the connection fail. The bundle must still come
        // back attached to the FAIL event.
        backend.stop();

        HttpResponseEventMessage answer = send(backend.token());

        assertEquals(EventStatusEnum.FAIL.ordinal(), answer.eventType);
        assertEquals("notice", answer.getData().getString("page"));
    }
}
