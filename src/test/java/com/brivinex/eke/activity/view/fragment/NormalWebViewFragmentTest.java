/*
 * Opens NormalWebViewFragment inside WebViewUIActivity on a test page and feeds bridge messages
 * straight into its BridgeWebView to check what each handler does. openPage saves a login first.
 * Before the activity starts, it also registers a WebviewService binder with the shadow
 * application, because the page binds that service. call wraps one handler name and its data as a
 * one-message JSON array, then idles the main looper so the handler's posted work is done before
 * the test asserts. grid finds the visible grid that a share dialog adds to the window, which the
 * sharing tests then click.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.brivinex.eke.activity.service.WebviewService;
import com.qiakr.lib.manager.common.jsbridge.BridgeWebView;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.BackendServer;

/** A web page's bridge calls, as the bridge web view receives them, and sharing through WebviewService. */
@RunWith(RobolectricTestRunner.class)
public class NormalWebViewFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private WebViewUIActivity page;
    private BridgeWebView web;

    @Before
    public void openPage() {
        // The login must be saved before the activity starts, so the page has a token and the
        // password that updateToken later sends again.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"t-1\",\"sales\":{\"id\":1001}}",
                "13800000000", "123456", 0);
        // Android binds the page to WebviewService; the host hands over that service's binder.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, WebviewService.class),
                Robolectric.buildService(WebviewService.class).create().get().onBind(new Intent()));
        // The name extra picks the fragment by its simple name, and data carries the page URL that
        // the web view loads.
        page = (WebViewUIActivity) AppHost.start(new Intent(context, WebViewUIActivity.class)
                .putExtra("name", NormalWebViewFragment.class.getSimpleName())
                .putExtra("data", "https://mall.example/mall5/page.html"));
        web = (BridgeWebView) page.findViewById(R.id.web_view);
    }

    private void call(String handler, String data) {
        // JSONObject.quote makes the data a JSON string literal with its quotes escaped, so JSON
        // text is passed as a string; empty data becomes an empty quoted string.
        web.handleMessages("[{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data) + "}]");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first shown GridView, or null when none is found; for a
     * view that is not a ViewGroup the loop condition fails at once.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bridgeCallsReachTheirHandlers() {
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://mall.example/mall5/page.html"));
        // setMenu puts its text into the title bar's right text view.
        call("setMenu", "{\"text\":\"商品数据\",\"action\":\"showMenu\"}");
        assertEquals("商品数据", ((TextView) page.findViewById(R.id.right_text_view)).getText().toString());

        // deliverPhoneEv stores the phone in preferences under customer_card_phone_number.
        call("deliverPhoneEv", "{\"phone\":\"13900000042\"}");
        assertEquals("13900000042", PreferenceUtils.getString(context, "customer_card_phone_number"));

        // appLogin finishes the page with RESULT_OK.
        call("appLogin", "");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void updateTokenLogsInAgainAndReloadsThePage() throws Exception {
        // Only this test makes a network call, so it starts its own server; the finally block
        // clears the property and stops the server even when an assertion fails.
        BackendServer backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        try {
            call("updateToken", "");
            // updateToken logs in again with the saved password, stores the new token in
            // GuideAppLike and reloads the web view exactly once.
            AppHost.waitFor(() -> shadowOf(web).getReloadInvocations() > 0);
            assertEquals("123456", backend.lastRequest("/roleLogin.json").params.get("password"));
            assertEquals(backend.token(), GuideAppLike.getInstance().getToken());
            assertEquals(1, shadowOf(web).getReloadInvocations());
        } finally {
            System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void shareThroughTheServiceReportsWhetherWeChatTookIt() throws Exception {
        // No activity yet handles text/plain ACTION_SEND under the share target's package, so the
        // first of the six channels reports that app as missing.
        call("QKJSBridgeDistributionShareLink", "{\"url\":\"https://shop.example/a\",\"title\":\"新品\",\"text\":\"春装上新\",\"image\":\"\"}");
        GridView channels = grid(page.getWindow().getDecorView());
        assertEquals(6, channels.getAdapter().getCount());
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.please_input_wechat), ShadowToast.getTextOfLatestToast());

        // Registering an activity with this filter under that package makes the same channel
        // report success; the grid is looked up again because the second call shows a new dialog.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.Share"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.tencent.mm", "com.tencent.mm.Share"), send);
        call("QKJSBridgeDistributionShareLink", "{\"url\":\"https://shop.example/a\",\"title\":\"新品\",\"text\":\"春装上新\",\"image\":\"\"}");
        channels = grid(page.getWindow().getDecorView());
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageImageIsSavedIntoTheCameraFolderBeforeItIsReportedSaved() throws Exception {
        // The image arrives as a base64 data URI; the file saved under DCIM/Camera is compared
        // byte for byte with the PNG signature before the saved toast is checked, and a missing
        // folder counts as zero files.
        call("QKJSBridgeDistributionDownloadImage", "{\"image\":\"data:image/png;base64,iVBORw0KGgo=\",\"type\":\"0\"}");
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Files.readAllBytes(saved[0].toPath()));
        assertEquals("图片已保存在相册中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAProductWithoutStockDoesNothing() {
        // The product carries a price but no stock data, and clicking the first share item must
        // start no activity.
        call("shareProducts", "{\"productInfo\":{\"minSkuPrice\":99}}");
        GridView items = grid(page.getWindow().getDecorView());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
