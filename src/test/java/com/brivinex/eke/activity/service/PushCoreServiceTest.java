/*
 * Follows IM frames through to PushCoreService's effects. setUp starts BackendServer and ImServer,
 * points VolleyManager and RemoteServerService at them through system properties, saves a login,
 * and starts the services the login requested so the IM connection reaches the server. Each push
 * makes the ImServer send a frame, waits for the connection to start a service with
 * ACTION_IM_MESSAGE, and starts that intent through AppHost, because Robolectric records service
 * starts without running them. Tests then wait on database rows, preferences, local broadcasts,
 * notifications or dialogs, and tearDown destroys the started services before clearing both
 * properties and stopping both servers.
 */
package com.brivinex.eke.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.dao.GroupMemberQuery;
import com.brivinex.eke.activity.common.dao.NotifyDetailDaoHelper;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.welrefen.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.ImServer;

/** Messages pushed into the IM stand-in reach PushCoreService through the IM connection that the login starts. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreServiceTest {

    /**
     * Login for sales 1001 at store 31, which the frames below address with to 1001 and group 31.
     */
    private static final String LOGIN = "{\"token\":\"c2FsZXMtMTAwMS10b2tlbg\",\"loginRole\":2,"
            + "\"sales\":{\"id\":1001},\"storeSales\":{\"storeId\":31},\"store\":{\"id\":31}}";

    private final Application context = RuntimeEnvironment.getApplication();
    private final GuideAppLike app = GuideAppLike.getInstance();
    /**
     * Collects every local broadcast of the three actions registered in setUp; tests wait for it
     * to become non-empty.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private BackendServer backend;
    private ImServer im;
    private List<Service> started;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        im = ImServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        // Both properties are set before the services start at the end of setUp, since the
        // connection and the requests read them.
        System.setProperty(RemoteServerService.IM_SERVER_PROPERTY, im.address());
        CommonUtils.saveLoginInfo(context, app, LOGIN, "13800000000", "123456", 0);
        // The receiver is registered before the services start, so a broadcast caused by the first
        // frame cannot be missed.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"com.qiakr.guide.user_message", "com.qiakr.guide.service_neworder",
                "com.qiakr.guide.service_loginask"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        started = AppHost.startRequestedServices(); // the IM connection that the login asked for
        // Blocks until the ImServer sees a connected client, because a frame pushed earlier would
        // reach no one.
        AppHost.waitFor(() -> im.clientCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // The test started these services directly, so it destroys them itself; this closes the IM
        // connection before the server stops.
        for (Service service : started) {
            service.onDestroy();
        }
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        System.clearProperty(RemoteServerService.IM_SERVER_PROPERTY);
        im.stop();
        backend.stop();
    }

    /** Pushes a frame and hands the message service the intent the IM connection starts it with. */
    private void push(int type, String content) throws Exception {
        im.push(type, content);
        Intent[] started = new Intent[1];
        // Other service starts are discarded until the ACTION_IM_MESSAGE one appears; the
        // one-element array lets the lambda hand the intent out.
        AppHost.waitFor(() -> (started[0] = shadowOf(context).getNextStartedService()) != null
                && RemoteServerService.ACTION_IM_MESSAGE.equals(started[0].getAction()));
        AppHost.startService(started[0]);
    }

    @Test
    public void customerChatGivesItsConversationRowUnreadCountAndBroadcast() throws Exception {
        // A customer chat from 42: the stored row gets the customer's name from the backend, the
        // sales' new_group_chat_count becomes 1, and the user_message broadcast is sent.
        push(13, "{\"from\":42,\"to\":1001,\"type\":13,\"fromRole\":1,\"contentType\":0,"
                + "\"content\":\"这件有M码吗\",\"sendTime\":1765846800000,\"msgId\":5001}");
        AppHost.waitFor(() -> !broadcasts.isEmpty());

        List<CustomerChatRecord> rows = app.getDaoSession().getCustomerChatRecordDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("这件有M码吗", rows.get(0).getContent());
        assertEquals("李女士", rows.get(0).getOtherName());
        // The detail request carries the sender id as customerIds, so the stored name came from
        // this lookup and not from the frame.
        assertEquals("42", backend.lastRequest("/getCustomerDetail.json").params.get("customerIds"));
        assertEquals(1, CommonUtils.getUnreadCount(context, 1001L, "new_group_chat_count"));
        assertEquals("com.qiakr.guide.user_message", broadcasts.get(0).getAction());
    }

    @Test
    public void colleaguesGroupMessageIsSavedWithTheMemberAndNotifiedUnderTheName() throws Exception {
        // Group message from member 77 with role 2 in group 31; the frame has no name, yet one
        // ends up stored as a GroupMember and used in the notification text.
        push(12, "{\"from\":77,\"to\":1001,\"type\":12,\"fromRole\":2,\"groupId\":31,\"contentType\":0,"
                + "\"content\":\"新款到店了\",\"sendTime\":1765846800000,\"msgId\":5002}");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is derived from group id 31 by CommonUtils.toNotificationId, and the
        // wait polls for that id.
        int id = CommonUtils.toNotificationId(31L);
        AppHost.waitFor(() -> shadowOf(manager).getNotification(id) != null);

        assertEquals("王店员", GroupMemberQuery.find(app.getDaoSession(), 77L, 2).getName());
        assertEquals("新款到店了", app.getDaoSession().getChatInfoDao().loadAll().get(0).getContent());
        // The notification text joins the member's name and the message with a space, colon and
        // space.
        assertEquals("王店员 : 新款到店了",
                shadowOf(manager).getNotification(id).extras.getCharSequence("android.text").toString());
    }

    @Test
    public void serviceNoticeOfANewOrderGivesItsNoticeFlagAndBroadcast() throws Exception {
        // A notice with content type 5 whose content is JSON text: it is stored as a NotifyDetail
        // for sales 1001, sets new_order_index and sends the new-order broadcast.
        push(14, "{\"to\":1001,\"type\":14,\"contentType\":5,\"content\":\"{\\\"orderId\\\":9}\",\"sendTime\":1}");
        // Waits on both the broadcast and the stored row, because seeing one does not mean the
        // other has landed yet.
        AppHost.waitFor(() -> !broadcasts.isEmpty() && !NotifyDetailDaoHelper.query(app, 1001L).list().isEmpty());

        assertEquals("com.qiakr.guide.service_neworder", broadcasts.get(0).getAction());
        assertTrue(PreferenceUtils.getBooleanForSales(context, "new_order_index", 1001L));
        assertEquals(1, NotifyDetailDaoHelper.query(app, 1001L).list().size());
    }

    @Test
    public void appConfigPatchIsDownloadedAndHandedToTinker() throws Exception {
        // Type 100 is started directly as an IM message intent without going through the ImServer.
        AppHost.startService(new Intent(RemoteServerService.ACTION_IM_MESSAGE).setPackage(context.getPackageName())
                .putExtra("type", 100));
        // The wait ends once used_patch_ver reaches 3, and the zip under files/patch must exist by
        // then.
        AppHost.waitFor(() -> PreferenceUtils.getInt(context, "used_patch_ver") == 3);

        assertEquals(3, PreferenceUtils.getInt(context, "used_patch_ver"));
        assertTrue(new java.io.File(context.getFilesDir(), "patch/qiakr-patch.zip").exists());
    }

    @Test
    public void kickOffReachesTheMainTabsDialog() throws Exception {
        // The main tabs must already run when the kick-off frame arrives, because the dialog it
        // raises appears on them.
        AppHost.start(new Intent(context, SaleMainTabActivity.class));
        push(111, "{\"to\":1001,\"type\":111,\"content\":\"\"}");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.kick_off_hint), dialog.getContentView().getText().toString());
        // The flag's key is prefixed with the sales id 1001.
        assertTrue(PreferenceUtils.getBoolean(context, "1001_kick_off_status", false));
    }

    @Test
    public void statusFramesForceReLoginOrSetTheServerTimeDifference() throws Exception {
        // Status 4001 sends the login-ask broadcast and sets the per-sales force re-login flag.
        push(2, "{\"to\":1001,\"type\":2,\"content\":\"{\\\"status\\\":4001}\"}");
        AppHost.waitFor(() -> !broadcasts.isEmpty());
        assertEquals("com.qiakr.guide.service_loginask", broadcasts.get(0).getAction());
        assertTrue(PreferenceUtils.getBoolean(context, "1001_force_re_login", false));

        // The server time is set one minute ahead; the stored difference is that time minus the
        // local clock at handling, so it falls slightly below 60000, and the lower bound of 50000
        // allows up to ten seconds of delay.
        long serverTime = System.currentTimeMillis() + 60_000L;
        push(2, "{\"to\":1001,\"type\":2,\"content\":\"{\\\"status\\\":0,\\\"currentTime\\\":" + serverTime + "}\"}");
        AppHost.waitFor(() -> PreferenceUtils.getLong(context, "time_diff_with_server") > 0);
        long diff = PreferenceUtils.getLong(context, "time_diff_with_server");
        assertTrue(String.valueOf(diff), diff > 50_000L && diff <= 60_000L);
    }
}
