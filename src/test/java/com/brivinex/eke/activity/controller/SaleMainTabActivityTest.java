package com.brivinex.eke.activity.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.OneMultiControlActivity;
import com.welrefen.activity.view.fragment.group.GroupSentSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** The main tabs' notices, their reports to the IM server and the switch back to the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class SaleMainTabActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31},\"store\":{\"id\":31},"
                + "\"privileges\":[{\"code\":\"cashier_store_sales\"},{\"code\":\"net_pay\"},{\"code\":\"cash_pay\"}]}",
                "13800000000", "123456", 0);
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void privilegeChangeNoticeShowsWhatChanged() throws Exception {
        AppHost.start(new Intent(context, SaleMainTabActivity.class));
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.qiakr.guide.privilege.login_out").putExtra("data", 9L));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());

        String text = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(text, text.startsWith("新增权限："));
        assertTrue(text, text.contains("取消权限："));
        assertEquals(backend.token(), backend.lastRequest("/getSalesPrivileges.json").params.get("token"));
    }

    @Test
    public void homeAfterAGroupSendSwitchesToTheMessagesTab() {
        ViewPager pages = (ViewPager) AppHost.start(new Intent(context, SaleMainTabActivity.class)).findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the start selects the first tab after 200 ms
        pages.setCurrentItem(2);
        Activity sent = AppHost.start(new Intent(context, OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, GroupSentSuccessFragment.class.getName()));
        sent.findViewById(R.id.goto_home_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isFinishing());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void onlyLeavingTheAppAndComingBackAreReportedToTheImServer() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<SaleMainTabActivity> main = Robolectric.buildActivity(SaleMainTabActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        assertEquals("[]", imFrames().toString());

        main.pause().stop();
        main.restart().resume();
        assertEquals("[{\"contentType\":0,\"type\":18}, {\"contentType\":1,\"type\":18}]", imFrames().toString());
    }

    private List<String> imFrames() {
        List<String> frames = new ArrayList<>();
        for (Intent sent; (sent = shadowOf(context).getNextStartedService()) != null; ) {
            if (RemoteServerService.class.getName().equals(sent.getComponent().getClassName())
                    && sent.getIntExtra(RemoteServerService.EXTRA_COMMAND, 0) == 6) {
                frames.add(sent.getStringExtra(RemoteServerService.EXTRA_DATA));
            }
        }
        return frames;
    }

    @Test
    public void losingTheNetworkShowsTheErrorBar() {
        View bar = AppHost.launch().findViewById(R.id.network_error_linear_layout);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
