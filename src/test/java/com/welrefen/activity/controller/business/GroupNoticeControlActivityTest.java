/*
 * Sets the app's token to the local BackendServer's one and opens GroupNoticeControlActivity,
 * which loads the latest notice on start. One test waits for the served notice in the content
 * view, then publishes a new text through the edit box and button. It then checks the shown text,
 * the success toast, and the content and token the server received on PUBLISH. The other test
 * checks that blank input is refused on the device with no request sent. It also checks that, with
 * a token the server rejects, the server's message shows as a toast and the typed text stays in
 * the edit box.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The group notice: the latest one shown, a new one published, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeControlActivityTest {

    /**
     * lastRequest on this path returns null until the server has been hit, which the empty-notice
     * test relies on.
     */
    private static final String PUBLISH = "/boss/publishGroupNotice.json";

    private BackendServer backend;
    private Activity notice;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // Only the token is set here; the publish request is expected to carry it as its token
        // param.
        GuideAppLike.getInstance().setToken(backend.token());
        notice = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GroupNoticeControlActivity.class));
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    private String shown() {
        return ((TextView) notice.findViewById(R.id.notice_content_text_view)).getText().toString();
    }

    private void publish(String text) {
        ((EditText) notice.findViewById(R.id.notice_edit_text)).setText(text);
        notice.findViewById(R.id.publish_button).performClick();
    }

    @Test
    public void latestNoticeShownAndNewOnePublished() throws Exception {
        AppHost.waitFor(() -> "本周六店庆，全场九折".equals(shown()));
        assertEquals("本周六店庆，全场九折", shown());

        publish("明天早会九点开始");
        AppHost.waitFor(() -> "明天早会九点开始".equals(shown()));
        assertEquals("明天早会九点开始", shown());
        assertEquals(notice.getString(R.string.group_notice_published), ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = backend.lastRequest(PUBLISH);
        assertEquals("明天早会九点开始", sent.params.get("content"));
        assertEquals(backend.token(), sent.params.get("token"));
    }

    @Test
    public void emptyNoticeIsNotSentAndARefusalShowsTheServersMessage() throws Exception {
        // Whitespace alone counts as empty. The toast is checked at once with no wait, and no
        // request may reach the server.
        publish("  ");
        assertEquals(notice.getString(R.string.group_notice_empty), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest(PUBLISH));

        GuideAppLike.getInstance().setToken("expired");
        publish("明天早会九点开始");
        // Both conditions are awaited because the earlier empty-notice toast stays the latest
        // toast until the server's refusal arrives.
        AppHost.waitFor(() -> backend.lastRequest(PUBLISH) != null
                && "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("明天早会九点开始", ((EditText) notice.findViewById(R.id.notice_edit_text)).getText().toString());
    }
}
